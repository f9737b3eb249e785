/*
 * How a note's item was identified: storageName is the text kept in NoteEntry.matchMode,
 * displayName the label shown.
 */
package com.meldanex.common;

public enum MatchMode {
    FINGERPRINT("fingerprint", "Fingerprint"),
    STABLE_ID("stable_id", "Stable ID");

    private final String storageName;
    private final String displayName;

    MatchMode(String storageName, String displayName) {
        this.storageName = storageName;
        this.displayName = displayName;
    }

    public String storageName() {
        return storageName;
    }

    public String displayName() {
        return displayName;
    }

    /**
     * Any name not listed, null included, falls back to FINGERPRINT, so an unknown stored value
     * still loads.
     */
    public static MatchMode fromStorageName(String name) {
        for (MatchMode mode : values()) {
            if (mode.storageName.equals(name)) {
                return mode;
            }
        }
        return FINGERPRINT;
    }
}
