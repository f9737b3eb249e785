/*
 * Tests ConfigManager over whole data folders, each test in its own @TempDir. It checks that
 * exporting one folder and importing into another reproduces notes, locations and settings, that a
 * broken import throws and leaves notes as they were, and that bad settings values fall back to
 * defaults.
 */
package com.meldanex.common;

import com.google.gson.Gson;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ConfigManagerTest {
    /**
     * Data classes are compared as Gson JSON text, since they have no equals().
     */
    private static final Gson GSON = new Gson();

    @TempDir
    Path folder;

    @Test
    void exportImportsUnchanged() {
        ConfigManager source = ConfigManager.create(folder.resolve("a"));
        ItemIdentity identity = new ItemIdentity("k", MatchMode.STABLE_ID, "test");
        source.noteManager().setNote("s", identity, new ItemSnapshot("minecraft:stick", 1, 0, "Stick", null), "note");
        // Recorded because identity "k" already has a note on server "s"; the nether dimension is
        // stored with it.
        source.locationTracker().recordIfTracked(new LocationObservation(Instant.now(), new ServerContext("s", "", "minecraft:the_nether"),
            LocationType.CONTAINER_BLOCK, new BlockPosition(1, 2, 3), 4, "Chest", "Chest at 1 2 3, slot 4", null, identity));
        // Changed in memory only, so the last assertion expects exportAll() to carry these values.
        source.settings().historyLimit = 35;
        source.settings().stableIdKeys = List.of("serial");

        ConfigManager target = ConfigManager.create(folder.resolve("b"));
        target.importBundle(source.exportAll());
        target.reload();
        assertEquals(GSON.toJson(source.noteStorage().data()), GSON.toJson(target.noteStorage().data()));
        assertEquals(GSON.toJson(source.locationStorage().data()), GSON.toJson(target.locationStorage().data()));
        assertEquals(GSON.toJson(source.settings()), GSON.toJson(target.settings()));
    }

    @Test
    void brokenImportFailsAndLeavesTheData() throws Exception {
        ConfigManager config = ConfigManager.create(folder);
        config.noteManager().setNote("s", new ItemIdentity("k", MatchMode.FINGERPRINT, "test"), new ItemSnapshot("minecraft:stick", 1, 0, "Stick", null), "kept");
        // Truncated JSON that cannot be parsed.
        Path broken = Files.writeString(folder.resolve("import.json"), "{\"notes\": {\"servers\": ");
        assertThrows(IllegalStateException.class, () -> config.importBundle(broken));
        // Reload rereads the files, so finding "kept" shows the failed import did not overwrite
        // the notes.
        config.reload();
        assertEquals("kept", config.noteManager().search("s", "").get(0).getValue().note);
    }

    @Test
    void settingsOutOfRangeOrMissingTakeDefaults() throws Exception {
        Files.createDirectories(folder);
        // Expected after load: 500 becomes 20, "middle" top_left, width 0 becomes 80, margin -4
        // becomes 8, null keys the default list; showLastSeen false is valid and kept.
        Files.writeString(folder.resolve("settings.json"), "{\"historyLimit\": 500, \"optionsButtonPosition\": \"middle\","
            + " \"optionsButtonWidth\": 0, \"optionsButtonMarginY\": -4, \"stableIdKeys\": null, \"showLastSeenInTooltips\": false}");
        Settings settings = ConfigManager.create(folder).settings();
        Settings defaults = new Settings();
        defaults.showLastSeenInTooltips = false;
        assertEquals(GSON.toJson(defaults), GSON.toJson(settings));
    }
}
