// Stand-in for Minecraft's ComponentMap (intermediary class_9323): an item stack's data components as JSON values.
// Not the real game.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

public final class class_9323 {
    final Map<String, JsonElement> components = new TreeMap<>();

    class_9323 copy() {
        class_9323 copy = new class_9323();
        components.forEach((key, value) -> copy.components.put(key, value.deepCopy()));
        return copy;
    }

    JsonObject toJson() {
        JsonObject json = new JsonObject();
        components.forEach(json::add);
        return json;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_9323 map && map.components.equals(components);
    }

    @Override
    public int hashCode() {
        return components.hashCode();
    }

    @Override
    public String toString() {
        return components.entrySet().stream()
            .map(entry -> entry.getKey() + "=>" + entry.getValue())
            .collect(Collectors.joining(", ", "{", "}"));
    }
}
