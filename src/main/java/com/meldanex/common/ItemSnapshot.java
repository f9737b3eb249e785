/*
 * Holds one item's data in a form that identity and fingerprint code can read without touching the
 * game's own objects. Inputs are normalized on construction, and a missing or blank item ID counts
 * as minecraft:air, which marks the snapshot empty. Visible data is deep-copied both in and out of
 * visibleData(), so callers cannot change the stored copy through those paths. A canonical JSON
 * signature of all fields is computed on first use and cached, and it serves as the resolver's
 * cache key and as the basis for equality.
 */
package com.meldanex.common;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Objects;

public final class ItemSnapshot {
    private final String itemId;
    private final int count;
    private final int damage;
    private final String displayName;
    private final JsonObject visibleData;
    private final boolean empty;
    private String cacheSignature;

    public ItemSnapshot(String itemId, int count, int damage, String displayName, JsonObject visibleData) {
        // A non-air ID with a count of zero is still not empty. Only the ID decides emptiness.
        this.itemId = itemId == null || itemId.isBlank() ? "minecraft:air" : itemId;
        this.count = count;
        this.damage = damage;
        this.displayName = displayName == null ? "" : displayName;
        this.visibleData = visibleData == null ? new JsonObject() : visibleData.deepCopy();
        this.empty = "minecraft:air".equals(this.itemId);
    }

    private ItemSnapshot() {
        this.itemId = "minecraft:air";
        this.count = 0;
        this.damage = 0;
        this.displayName = "";
        this.visibleData = new JsonObject();
        this.empty = true;
    }

    public static ItemSnapshot empty() {
        return new ItemSnapshot();
    }

    public String itemId() {
        return itemId;
    }

    public int count() {
        return count;
    }

    public int damage() {
        return damage;
    }

    public String displayName() {
        return displayName;
    }

    /**
     * Each call returns a fresh deep copy, so repeated calls in hot paths allocate each time.
     */
    public JsonObject visibleData() {
        return visibleData.deepCopy();
    }

    public boolean isEmpty() {
        return empty;
    }

    /**
     * Memoized in a plain field. Since every input field is final and the stored visible data is a
     * private copy, the signature for a given snapshot stays the same.
     */
    public String cacheSignature() {
        if (cacheSignature != null) {
            return cacheSignature;
        }
        JsonObject object = new JsonObject();
        object.addProperty("itemId", itemId);
        object.addProperty("count", count);
        object.addProperty("damage", damage);
        object.addProperty("displayName", displayName);
        object.add("visibleData", visibleData);
        cacheSignature = CanonicalJson.stringify(object);
        return cacheSignature;
    }

    /**
     * Unlike visibleData(), this returns the stored element itself rather than a copy, and an
     * absent member gives JsonNull instead of null.
     */
    public JsonElement valueOrNull(String member) {
        return visibleData.has(member) ? visibleData.get(member) : JsonNull.INSTANCE;
    }

    @Override
    public String toString() {
        return "ItemSnapshot{itemId='" + itemId + "', count=" + count + ", damage=" + damage + ", displayName='" + displayName + "'}";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ItemSnapshot that)) {
            return false;
        }
        // The signature already covers ID, count, damage, name and visible data. The direct field
        // checks let most mismatches fail before the signature is built, and hashCode stays
        // consistent because it also uses the signature.
        return count == that.count
            && damage == that.damage
            && empty == that.empty
            && itemId.equals(that.itemId)
            && displayName.equals(that.displayName)
            && cacheSignature().equals(that.cacheSignature());
    }

    @Override
    public int hashCode() {
        return Objects.hash(cacheSignature(), empty);
    }
}
