/*
 * Holds the mod's ID and name constants and creates a loaded ConfigManager for a directory.
 */
package com.meldanex.common;

import java.nio.file.Path;

public final class ItemNotesMod {
    public static final String MOD_ID = "itemnotes";
    public static final String MOD_NAME = "ItemNotes";

    private ItemNotesMod() {
    }

    public static ConfigManager createConfigManager(Path configDirectory) {
        return ConfigManager.create(configDirectory);
    }
}
