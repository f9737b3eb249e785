/*
 * Builds ItemSnapshot values for class_1799 stacks and caches them in a weak-keyed map keyed by
 * the stack object. snapshot() reuses a cached entry only after checking that entry's stored copy
 * against the live stack. Otherwise it calls buildSnapshot and stores the result. buildSnapshot
 * fills a JSON object with the name, the damageable flag and, when the client can provide
 * registry-aware ops, the codec encoding from addCodecData. If it can't, the object gets a raw
 * string of method_57353 instead.
 */
package com.meldanex.fabric;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldanex.common.ItemSnapshot;
import com.mojang.serialization.JsonOps;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_6903;
import net.minecraft.class_7923;

public final class FabricItemSnapshotFactory {
    /**
     * WeakHashMap lets an entry disappear once its key stack is no longer strongly referenced
     * elsewhere. The synchronized wrapper guards each get and put separately.
     */
    private static final Map<class_1799, CacheEntry> CACHE = Collections.synchronizedMap(new WeakHashMap<>());

    private FabricItemSnapshotFactory() {
    }

    public static ItemSnapshot snapshot(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return ItemSnapshot.empty();
        }
        CacheEntry cached = CACHE.get(stack);
        // The same stack object can change after caching, so a hit is accepted only when the
        // stored copy still matches.
        if (cached != null && cached.matches(stack)) {
            return cached.snapshot();
        }

        ItemSnapshot snapshot = buildSnapshot(stack);
        // A method_7972 copy is stored rather than the live stack, so later changes to the stack
        // make matches return false.
        CACHE.put(stack, new CacheEntry(stack.method_7972(), snapshot));
        return snapshot;
    }

    private static ItemSnapshot buildSnapshot(class_1799 stack) {
        JsonObject visible = new JsonObject();
        visible.addProperty("name", stack.method_7964().getString());
        visible.addProperty("damageable", stack.method_7963());

        // addCodecData returns false when there is no client, no method_1562 result, no encoding
        // result or a RuntimeException. In each of those cases the raw string is the only data
        // beyond name and damageable.
        if (!addCodecData(visible, stack)) {
            visible.addProperty("componentsRaw", String.valueOf(stack.method_57353()));
        }

        return new ItemSnapshot(
                class_7923.field_41178.method_10221(stack.method_7909()).toString(),
                stack.method_7947(),
                stack.method_7963() ? stack.method_7919() : 0,
                stack.method_7964().getString(),
                visible
        );
    }

    private static boolean addCodecData(JsonObject visible, class_1799 stack) {
        class_310 client = class_310.method_1551();
        // The ops need method_29091 from method_1562, so both the client and that object must be
        // non-null.
        if (client == null || client.method_1562() == null) {
            return false;
        }
        try {
            class_6903<JsonElement> ops = class_6903.method_46632(JsonOps.INSTANCE, client.method_1562().method_29091());
            // The codec encodes the stack from method_46651(1), not the stack itself. The count
            // reaches ItemSnapshot separately through method_7947.
            class_1799 codecStack = stack.method_46651(1);
            // result() is empty when encoding fails. The catch below also turns a thrown
            // RuntimeException into the fallback path.
            Optional<JsonElement> result = class_1799.field_24671.encodeStart(ops, codecStack).result();
            result.ifPresent(json -> visible.add("itemCodec", json));
            return result.isPresent();
        } catch (RuntimeException ignored) {
            return false;
        }
    }

    /**
     * An entry matches only if the counts are equal and method_31577 is true, so a count change
     * alone invalidates it.
     */
    private record CacheEntry(class_1799 copy, ItemSnapshot snapshot) {
        private boolean matches(class_1799 stack) {
            return copy.method_7947() == stack.method_7947() && class_1799.method_31577(copy, stack);
        }
    }
}
