/*
 * Keeps, per server and per noted item, a newest-first list of places where the item was seen.
 * Only items with a note are recorded, filed under the key NoteManager.primaryKey finds, so a note
 * still under an older fingerprint keeps its history there. historyLimit is read on each call, so
 * a new limit applies from the next added place.
 */
package com.meldanex.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class LocationTracker {
    private final LocationStorage storage;
    private final NoteManager noteManager;
    private final SettingsStorage settingsStorage;

    public LocationTracker(LocationStorage storage, NoteManager noteManager, SettingsStorage settingsStorage) {
        this.storage = storage;
        this.noteManager = noteManager;
        this.settingsStorage = settingsStorage;
    }

    // The tooltip fires every frame while an item is hovered: the same place refreshes the newest entry in memory,
    // and locations.json is written only when a history gains or loses an entry.
    public void recordIfTracked(LocationObservation observation) {
        String serverKey = observation.context().serverKey();
        String key = noteManager.primaryKey(serverKey, observation.identity());
        // An item without a note stops here, before storage is touched, so nothing is marked or
        // written.
        if (key == null) {
            return;
        }
        LocationEntry entry = new LocationEntry();
        entry.timestamp = observation.time().toString();
        entry.type = observation.type();
        entry.dimension = observation.context().dimensionId();
        entry.position = observation.position();
        entry.slot = observation.slot();
        entry.title = observation.title();
        entry.description = observation.description();

        List<LocationEntry> history = storage.data().servers
            .computeIfAbsent(serverKey, server -> new LinkedHashMap<>())
            .computeIfAbsent(key, note -> new ArrayList<>());
        // Marked before the branch, so a refresh of the newest entry in memory is written by the
        // next flush after an added entry.
        storage.markDirty();
        if (!history.isEmpty() && samePlace(history.get(0), entry)) {
            history.set(0, entry);
            return;
        }
        history.add(0, entry);
        int limit = settingsStorage.data().historyLimit;
        // Entries go in at index 0, so trimming from the end drops the oldest; with limit 5 and
        // six entries, index 5 goes.
        while (history.size() > limit) {
            history.remove(history.size() - 1);
        }
        storage.flush();
    }

    public LocationEntry lastSeen(String serverKey, String key) {
        List<LocationEntry> history = history(serverKey, key);
        return history.isEmpty() ? null : history.get(0);
    }

    public List<LocationEntry> history(String serverKey, String key) {
        Map<String, List<LocationEntry>> notes = storage.data().servers.get(serverKey);
        List<LocationEntry> history = notes == null ? null : notes.get(key);
        // A copy, so callers cannot change the stored list; List.copyOf also makes it
        // unmodifiable.
        return history == null ? List.of() : List.copyOf(history);
    }

    /**
     * Time and description are left out, so a new timestamp alone never adds an entry.
     */
    private static boolean samePlace(LocationEntry first, LocationEntry second) {
        return first.type == second.type
            && first.slot == second.slot
            && Objects.equals(first.dimension, second.dimension)
            && Objects.equals(first.position, second.position)
            && Objects.equals(first.title, second.title);
    }
}
