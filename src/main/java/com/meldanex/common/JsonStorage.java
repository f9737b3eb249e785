/*
 * Holds one JSON-backed object for a subclass, which fixes the file, the data class and a defaults
 * supplier. Callers change the object from data() in place, and nothing is written until write()
 * runs, directly or through replace().
 */
package com.meldanex.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

// One JSON file of the data folder, held in memory: read by load(), written pretty-printed in UTF-8.
abstract class JsonStorage<T> {
    /**
     * One Gson for all subclasses; HTML escaping is off so "<" or "&" in a note stays readable in
     * the file.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private final Path path;
    private final Class<T> type;
    private final Supplier<T> defaults;
    /**
     * Starts as defaults, and load() and replace() fall back to defaults, so data() holds an
     * object from the first call.
     */
    private T data;

    JsonStorage(Path path, Class<T> type, Supplier<T> defaults) {
        this.path = path;
        this.type = type;
        this.defaults = defaults;
        this.data = defaults.get();
    }

    public void load() {
        try {
            // Made even when the file is missing, so a later write() has a folder to write into.
            Files.createDirectories(path.getParent());
            if (!Files.exists(path)) {
                data = defaults.get();
                return;
            }
            T read = GSON.fromJson(Files.readString(path, StandardCharsets.UTF_8), type);
            data = read == null ? defaults.get() : read;
        } catch (IOException | JsonParseException exception) {
            throw new IllegalStateException("Could not read " + path, exception);
        }
    }

    public Path path() {
        return path;
    }

    public T data() {
        return data;
    }

    public void replace(T newData) {
        data = newData == null ? defaults.get() : newData;
        write();
    }

    void write() {
        try {
            Files.writeString(path, GSON.toJson(data), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            throw new IllegalStateException("Could not write " + path, exception);
        }
    }
}
