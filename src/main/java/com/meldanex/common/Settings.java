/*
 * Player options as stored in the settings file, each public field holding its default. Gson
 * builds the object through the implicit no-arg constructor, so fields absent from a file keep
 * these values; normalize() then repairs values a file brings in out of range, and
 * resetGuiDefaults() restores only the options-button fields.
 */
package com.meldanex.common;

import java.util.ArrayList;
import java.util.List;

public final class Settings {
    private static final int DEFAULT_HISTORY_LIMIT = 20;
    private static final String DEFAULT_BUTTON_POSITION = "top_left";
    private static final int DEFAULT_BUTTON_WIDTH = 80;
    private static final int DEFAULT_BUTTON_HEIGHT = 20;
    private static final int DEFAULT_BUTTON_MARGIN = 8;
    // In priority order; no plain "id", so a vanilla item's "id": "minecraft:..." falls back to a fingerprint.
    private static final List<String> DEFAULT_STABLE_ID_KEYS = List.of("itemnotes:id", "item_uuid", "uuid", "custom_id", "plugin_id");

    public boolean showNotesInTooltips = true;
    public boolean showLastSeenInTooltips = true;
    public boolean debugIdentityInTooltip = false;
    public boolean ignoreCountInFingerprint = true;
    public boolean includeDamageInFingerprint = false;
    public boolean enableMiddleClickSigning = true;
    public boolean showOptionsButton = true;
    /**
     * Kept between 5 and 100 by normalize(); LocationTracker trims each history to it.
     */
    public int historyLimit = DEFAULT_HISTORY_LIMIT;
    public String optionsButtonPosition = DEFAULT_BUTTON_POSITION;
    public int optionsButtonWidth = DEFAULT_BUTTON_WIDTH;
    public int optionsButtonHeight = DEFAULT_BUTTON_HEIGHT;
    public int optionsButtonMarginX = DEFAULT_BUTTON_MARGIN;
    public int optionsButtonMarginY = DEFAULT_BUTTON_MARGIN;
    /**
     * A mutable copy, so edits to this list never reach the shared default, which List.of made
     * unmodifiable.
     */
    public List<String> stableIdKeys = new ArrayList<>(DEFAULT_STABLE_ID_KEYS);

    // Values missing or out of range, as in a hand-edited or imported file, take their defaults.
    public void normalize() {
        // Outside 5..100 resets to 20: 500 or 4 becomes 20, while 5 and 100 stay.
        if (historyLimit < 5 || historyLimit > 100) {
            historyLimit = DEFAULT_HISTORY_LIMIT;
        }
        if (!"top_left".equals(optionsButtonPosition) && !"top_right".equals(optionsButtonPosition)) {
            optionsButtonPosition = DEFAULT_BUTTON_POSITION;
        }
        // Width and height must be positive, margins only not negative, so a margin of 0 is kept.
        if (optionsButtonWidth <= 0) {
            optionsButtonWidth = DEFAULT_BUTTON_WIDTH;
        }
        if (optionsButtonHeight <= 0) {
            optionsButtonHeight = DEFAULT_BUTTON_HEIGHT;
        }
        if (optionsButtonMarginX < 0) {
            optionsButtonMarginX = DEFAULT_BUTTON_MARGIN;
        }
        if (optionsButtonMarginY < 0) {
            optionsButtonMarginY = DEFAULT_BUTTON_MARGIN;
        }
        // Only null is replaced; an empty list stays empty.
        if (stableIdKeys == null) {
            stableIdKeys = new ArrayList<>(DEFAULT_STABLE_ID_KEYS);
        }
    }

    /**
     * Changes memory only; nothing is written or normalized here.
     */
    public void resetGuiDefaults() {
        showOptionsButton = true;
        optionsButtonPosition = DEFAULT_BUTTON_POSITION;
        optionsButtonWidth = DEFAULT_BUTTON_WIDTH;
        optionsButtonHeight = DEFAULT_BUTTON_HEIGHT;
        optionsButtonMarginX = DEFAULT_BUTTON_MARGIN;
        optionsButtonMarginY = DEFAULT_BUTTON_MARGIN;
    }
}
