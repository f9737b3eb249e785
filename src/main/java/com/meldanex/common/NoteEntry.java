/*
 * One saved note; createdAt and updatedAt are ISO-8601 Instant text.
 */
package com.meldanex.common;

public final class NoteEntry {
    public String note;
    public String itemName;
    public String itemId;
    public String matchMode;
    public String createdAt;
    public String updatedAt;
}
