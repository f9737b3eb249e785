/*
 * One recorded sighting of a noted item; timestamp is ISO-8601 Instant text.
 */
package com.meldanex.common;

public final class LocationEntry {
    public String timestamp;
    public LocationType type;
    public String dimension;
    public BlockPosition position;
    public int slot;
    public String title;
    public String description;
}
