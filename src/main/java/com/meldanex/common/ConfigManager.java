/*
 * Builds the data store for item notes under one directory: a note, a location and a settings
 * storage backed by fixed JSON file names, plus a NoteManager and LocationTracker wired onto them.
 * The only way to get an instance is create(), which loads all three storages before returning it.
 * exportAll gathers the three storages' data into one timestamped bundle file in the same
 * directory, and importBundle reads such a bundle back, replacing each section it contains. The
 * getters hand out the single shared instance of each collaborator, so every caller sees the same
 * storages.
 */
package com.meldanex.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.format.DateTimeFormatter;

public final class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private final Path configDirectory;
    private final NoteStorage noteStorage;
    private final LocationStorage locationStorage;
    private final SettingsStorage settingsStorage;
    private final NoteManager noteManager;
    private final LocationTracker locationTracker;
    private final ItemIdentityResolver identityResolver = new ItemIdentityResolver();
    private final TooltipAppender tooltipAppender = new TooltipAppender();

    /**
     * The order matters: NoteManager is built from noteStorage, and LocationTracker needs
     * locationStorage, noteManager and settingsStorage, so all of these must already be assigned.
     */
    private ConfigManager(Path configDirectory) {
        this.configDirectory = configDirectory;
        this.noteStorage = new NoteStorage(configDirectory.resolve("notes.json"));
        this.locationStorage = new LocationStorage(configDirectory.resolve("locations.json"));
        this.settingsStorage = new SettingsStorage(configDirectory.resolve("settings.json"));
        this.noteManager = new NoteManager(noteStorage);
        this.locationTracker = new LocationTracker(locationStorage, noteManager, settingsStorage);
    }

    /**
     * Calls reload() right away, so a manager returned here has already called load() on the note,
     * location and settings storages, in that order.
     */
    public static ConfigManager create(Path configDirectory) {
        ConfigManager manager = new ConfigManager(configDirectory);
        manager.reload();
        return manager;
    }

    public void reload() {
        noteStorage.load();
        locationStorage.load();
        settingsStorage.load();
    }

    /**
     * Calls locationStorage.flush() before any data is read, and creates the directory in case it
     * does not exist yet. The bundle holds a version of 1, the export instant and the notes,
     * locations and settings trees. Any IOException becomes an IllegalStateException.
     */
    public Path exportAll() {
        try {
            locationStorage.flush();
            Files.createDirectories(configDirectory);
            JsonObject export = new JsonObject();
            export.addProperty("version", 1);
            export.addProperty("exportedAt", Instant.now().toString());
            export.add("notes", GSON.toJsonTree(noteStorage.data()));
            export.add("locations", GSON.toJsonTree(locationStorage.data()));
            export.add("settings", GSON.toJsonTree(settingsStorage.data()));
            // ISO_INSTANT output contains colons, which many file systems reject in file names, so
            // a time part such as 12:30:05 becomes 12-30-05 in the name.
            String safeTimestamp = DateTimeFormatter.ISO_INSTANT.format(Instant.now()).replace(':', '-');
            Path exportPath = configDirectory.resolve("itemnotes-export-" + safeTimestamp + ".json");
            Files.writeString(exportPath, GSON.toJson(export), StandardCharsets.UTF_8);
            return exportPath;
        } catch (IOException exception) {
            throw new IllegalStateException("Could not export ItemNotes data", exception);
        }
    }

    /**
     * Only sections present in the bundle are replaced, and absent sections keep their current
     * data. They are handled in the order notes, locations, settings, so a failure in a later
     * section comes after earlier ones were already replaced. Malformed JSON, a root that is not
     * an object and type mismatches all surface as an IllegalStateException naming the path.
     */
    public void importBundle(Path path) {
        try {
            String content = Files.readString(path, StandardCharsets.UTF_8);
            JsonObject root = JsonParser.parseString(content).getAsJsonObject();
            if (root.has("notes")) {
                NoteFile importedNotes = GSON.fromJson(root.get("notes"), NoteFile.class);
                noteStorage.replace(importedNotes);
            }
            if (root.has("locations")) {
                LocationFile importedLocations = GSON.fromJson(root.get("locations"), LocationFile.class);
                locationStorage.replace(importedLocations);
            }
            if (root.has("settings")) {
                Settings importedSettings = GSON.fromJson(root.get("settings"), Settings.class);
                settingsStorage.replace(importedSettings);
            }
        } catch (RuntimeException | IOException exception) {
            throw new IllegalStateException("Could not import ItemNotes data from " + path, exception);
        }
    }

    public Path configDirectory() {
        return configDirectory;
    }

    public NoteStorage noteStorage() {
        return noteStorage;
    }

    public LocationStorage locationStorage() {
        return locationStorage;
    }

    public SettingsStorage settingsStorage() {
        return settingsStorage;
    }

    public Settings settings() {
        return settingsStorage.data();
    }

    public NoteManager noteManager() {
        return noteManager;
    }

    public LocationTracker locationTracker() {
        return locationTracker;
    }

    public ItemIdentityResolver identityResolver() {
        return identityResolver;
    }

    public TooltipAppender tooltipAppender() {
        return tooltipAppender;
    }
}
