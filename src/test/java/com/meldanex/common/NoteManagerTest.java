/*
 * Tests NoteManager against a real notes.json in a temporary folder: search matching and order,
 * blank notes deleting, and a note under an older fingerprint being found and moved to the current
 * key on re-signing.
 */
package com.meldanex.common;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

class NoteManagerTest {
    @TempDir
    Path folder;

    /**
     * Each call builds a new storage and reads the file, so a second manager sees only what the
     * first saved to disk.
     */
    private NoteStorage storage() {
        NoteStorage storage = new NoteStorage(folder.resolve("notes.json"));
        storage.load();
        return storage;
    }

    private static ItemIdentity identity(String key) {
        return new ItemIdentity(key, MatchMode.FINGERPRINT, "test");
    }

    private static ItemSnapshot item(String id, String name) {
        return new ItemSnapshot(id, 1, 0, name, null);
    }

    @Test
    void searchMatchesNoteNameOrIdIgnoringCaseNewestFirst() {
        NoteManager notes = new NoteManager(storage());
        notes.setNote("s", identity("a"), item("minecraft:stick", "Wand"), "first note");
        notes.setNote("s", identity("b"), item("minecraft:diamond", "Gem"), "second");
        notes.setNote("s", identity("c"), item("minecraft:dirt", "Dirt"), "THIRD");
        notes.setNote("other", identity("d"), item("minecraft:stick", "Wand"), "elsewhere");
        // " " trims to an empty query, which lists every note on "s", newest first; the note on
        // "other" stays out.
        assertEquals(List.of("c", "b", "a"), keys(notes.search("s", " ")));
        // "third" finds "THIRD", "GEM" finds the name "Gem", and the item id finds a but not d,
        // which is on another server.
        assertEquals(List.of("c"), keys(notes.search("s", "third")));
        assertEquals(List.of("b"), keys(notes.search("s", "GEM")));
        assertEquals(List.of("a"), keys(notes.search("s", "minecraft:stick")));
    }

    @Test
    void blankNoteRemovesTheItemsNote() {
        NoteManager notes = new NoteManager(storage());
        notes.setNote("s", identity("a"), item("minecraft:stick", "Wand"), "note");
        notes.setNote("s", identity("a"), item("minecraft:stick", "Wand"), "  ");
        assertFalse(notes.hasAny("s"));
        // A fresh manager from disk shows the removal was saved.
        assertFalse(new NoteManager(storage()).hasAny("s"));
    }

    @Test
    void noteUnderAnOlderFingerprintIsFoundAndResigningLeavesOneNote() {
        Settings settings = new Settings();
        ItemSnapshot item = ItemIdentityTest.snapshot(1, 0, ItemIdentityTest.codec("{\"color\":\"red\"}"));
        ItemIdentity identity = new ItemIdentityResolver().resolve(item, settings);
        String olderKey = ItemFingerprint.legacyFingerprintKey(item, settings);
        // The legacy key must differ, or the test would show no move between keys.
        assertNotEquals(identity.key(), olderKey);
        NoteManager notes = new NoteManager(storage());
        notes.setNote("s", identity(olderKey), item, "old");
        String created = notes.find("s", identity(olderKey)).orElseThrow().createdAt;
        // The current identity's candidates include the older key, so that key is the one found.
        assertEquals(olderKey, notes.primaryKey("s", identity));
        notes.setNote("s", identity, item, "new");
        List<Map.Entry<String, NoteEntry>> all = new NoteManager(storage()).search("s", "");
        // Re-signing leaves a single note, now under the current key, with the old createdAt.
        assertEquals(List.of(identity.key()), keys(all));
        assertEquals(created, all.get(0).getValue().createdAt);
    }

    private static List<String> keys(List<Map.Entry<String, NoteEntry>> entries) {
        return entries.stream().map(Map.Entry::getKey).toList();
    }
}
