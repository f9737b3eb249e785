/*
 * Tests LocationTracker through a ConfigManager on a temporary folder: how long a history may
 * grow, that a repeated place is not written again, and that items without a note leave no history
 * and no file.
 */
package com.meldanex.common;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

class LocationTrackerTest {
    private static final ServerContext SERVER = new ServerContext("s", "", "minecraft:overworld");

    @TempDir
    Path folder;

    /**
     * Type, title, dimension and null position stay fixed, so only slot decides whether two
     * sightings are the same place.
     */
    private static LocationObservation seen(ItemIdentity identity, int slot) {
        return new LocationObservation(Instant.now(), SERVER, LocationType.PLAYER_INVENTORY, null, slot, "Inventory",
            "Player inventory slot " + slot, null, identity);
    }

    @Test
    void historyKeepsTheLimitAndWritesOnlyWhenAnEntryIsAdded() throws Exception {
        ConfigManager config = ConfigManager.create(folder);
        ItemIdentity signed = new ItemIdentity("signed", MatchMode.FINGERPRINT, "test");
        config.noteManager().setNote("s", signed, new ItemSnapshot("minecraft:stick", 1, 0, "Stick", null), "note");
        // Changed in memory; recordIfTracked reads the limit on each call.
        config.settings().historyLimit = 5;
        for (int slot = 0; slot < 7; slot++) {
            config.locationTracker().recordIfTracked(seen(signed, slot));
        }
        assertEquals(5, config.locationTracker().history("s", "signed").size());
        // Seven places, slots 0 to 6, trimmed to the newest five, slots 6 down to 2.
        assertEquals(6, config.locationTracker().lastSeen("s", "signed").slot);
        Path file = folder.resolve("locations.json");
        String written = Files.readString(file);
        // Slot 6 again is the same place: the newest entry is replaced in memory and the file
        // stays byte for byte the same.
        config.locationTracker().recordIfTracked(seen(signed, 6));
        assertEquals(written, Files.readString(file));
        assertEquals(5, config.locationTracker().history("s", "signed").size());
    }

    @Test
    void itemsWithoutANoteAreNotRecorded() {
        ConfigManager config = ConfigManager.create(folder);
        ItemIdentity unsigned = new ItemIdentity("unsigned", MatchMode.FINGERPRINT, "test");
        config.locationTracker().recordIfTracked(seen(unsigned, 0));
        assertNull(config.locationTracker().lastSeen("s", "unsigned"));
        // No note means no entry and no locations.json at all.
        assertFalse(Files.exists(folder.resolve("locations.json")));
    }
}
