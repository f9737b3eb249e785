/*
 * Turns a Gson tree into compact JSON text that does not depend on key order. stringify() prints a
 * copy made by sorted(), which walks the tree depth first, rebuilding each object with sorted keys
 * and each array with its elements kept in order.
 */
package com.meldanex.common;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.TreeSet;

public final class CanonicalJson {
    private CanonicalJson() {
    }

    // Compact JSON with every object's keys sorted, so the same data in another order gives the same text.
    public static String stringify(JsonElement element) {
        return sorted(element).toString();
    }

    private static JsonElement sorted(JsonElement element) {
        // A null element prints as the JSON literal null.
        if (element == null) {
            return JsonNull.INSTANCE;
        }
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            JsonObject result = new JsonObject();
            // TreeSet orders keys by String.compareTo, so "B" sorts before "a"; the input object
            // is only read.
            for (String key : new TreeSet<>(object.keySet())) {
                result.add(key, sorted(object.get(key)));
            }
            return result;
        }
        if (element.isJsonArray()) {
            JsonArray result = new JsonArray();
            element.getAsJsonArray().forEach(child -> result.add(sorted(child)));
            return result;
        }
        return element;
    }
}
