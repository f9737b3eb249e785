/*
 * Reads and changes the notes in NoteStorage, one map of item keys per server. Every lookup goes
 * through findMatch, which tries the identity's candidate keys in order, so a note saved under an
 * older fingerprint still matches; setNote then moves such a note to the current key. Each change
 * writes the whole file through storage.save().
 */
package com.meldanex.common;

import java.time.Instant;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

public final class NoteManager {
    private final NoteStorage storage;

    public NoteManager(NoteStorage storage) {
        this.storage = storage;
    }

    public boolean hasAny(String serverKey) {
        NoteFile.ServerNotes notes = storage.data().servers.get(serverKey);
        return notes != null && !notes.items.isEmpty();
    }

    // The first candidate key (current key, then older fingerprint forms) that has a note on that server.
    public Optional<Map.Entry<String, NoteEntry>> findMatch(String serverKey, ItemIdentity identity) {
        NoteFile.ServerNotes notes = storage.data().servers.get(serverKey);
        // A null identity gives no match rather than an exception.
        if (notes == null || identity == null) {
            return Optional.empty();
        }
        return identity.candidateKeys().stream()
            .filter(notes.items::containsKey)
            .findFirst()
            .map(key -> Map.entry(key, notes.items.get(key)));
    }

    public Optional<NoteEntry> find(String serverKey, ItemIdentity identity) {
        return findMatch(serverKey, identity).map(Map.Entry::getValue);
    }

    public String primaryKey(String serverKey, ItemIdentity identity) {
        return findMatch(serverKey, identity).map(Map.Entry::getKey).orElse(null);
    }

    // Notes whose text, item name or item id contains the query, case left aside; most recently updated first.
    public List<Map.Entry<String, NoteEntry>> search(String serverKey, String query) {
        NoteFile.ServerNotes notes = storage.data().servers.get(serverKey);
        if (notes == null) {
            return List.of();
        }
        // A null or blank query becomes "", which keeps every note; " " trims to "" this way.
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        return notes.items.entrySet().stream()
            .filter(entry -> needle.isEmpty() || contains(entry.getValue(), needle))
            .sorted(Comparator.comparing((Map.Entry<String, NoteEntry> entry) -> updatedAt(entry.getValue())).reversed()
                .thenComparing(Map.Entry::getKey))
            .map(entry -> Map.entry(entry.getKey(), entry.getValue()))
            .toList();
    }

    public void setNote(String serverKey, ItemIdentity identity, ItemSnapshot snapshot, String text) {
        Optional<Map.Entry<String, NoteEntry>> existing = findMatch(serverKey, identity);
        // Blank text means delete: the matched note, under whichever candidate key, is removed and
        // saved.
        if (text == null || text.isBlank()) {
            existing.ifPresent(entry -> remove(serverKey, entry.getKey()));
            return;
        }
        NoteFile.ServerNotes notes = storage.data().servers.computeIfAbsent(serverKey, key -> new NoteFile.ServerNotes());
        String now = Instant.now().toString();
        NoteEntry entry = new NoteEntry();
        entry.note = text;
        entry.itemName = snapshot.displayName();
        entry.itemId = snapshot.itemId();
        entry.matchMode = identity.matchMode().storageName();
        // An edited note keeps its first createdAt; only a new note takes now.
        entry.createdAt = existing.map(match -> match.getValue().createdAt).orElse(now);
        entry.updatedAt = now;
        // Removing the match before the put leaves one note: an older-key note moves to
        // identity.key(), and a same-key note is re-added at the end of insertion order.
        existing.ifPresent(match -> notes.items.remove(match.getKey()));
        notes.items.put(identity.key(), entry);
        storage.save();
    }

    public boolean remove(String serverKey, String key) {
        NoteFile.ServerNotes notes = storage.data().servers.get(serverKey);
        // False when the server or key is missing, and then nothing is written.
        if (notes == null || notes.items.remove(key) == null) {
            return false;
        }
        storage.save();
        return true;
    }

    private static boolean contains(NoteEntry entry, String needle) {
        return lower(entry.note).contains(needle) || lower(entry.itemName).contains(needle) || lower(entry.itemId).contains(needle);
    }

    private static String lower(String value) {
        return value == null ? "" : value.toLowerCase(Locale.ROOT);
    }

    private static Instant updatedAt(NoteEntry entry) {
        try {
            // Instant.parse throws for null or malformed text; both count as EPOCH, so such notes
            // sort last.
            return Instant.parse(entry.updatedAt);
        } catch (RuntimeException exception) {
            return Instant.EPOCH;
        }
    }
}
