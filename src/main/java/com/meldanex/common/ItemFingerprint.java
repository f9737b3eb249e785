/*
 * Computes fingerprint keys for items that lack a stable ID: each key is "fingerprint:" plus the
 * SHA-256 of a canonical JSON object built from the item ID, optionally its count and damage, its
 * display name and a filtered copy of its visible data. There are three variants that differ only
 * in how visible data is filtered. hash() backs the current key, while legacyStableHash and
 * legacyHash yield older keys, so notes saved under them can still be found. Raw component text is
 * normalized so that memory addresses, hash codes and long numbers do not change the fingerprint
 * from one run to the next.
 */
package com.meldanex.common;

import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.List;

public final class ItemFingerprint {
    private static final String RAW_COMPONENTS_MEMBER = "componentsRaw";
    private static final String RAW_STACK_MEMBER = "stackRaw";
    private static final String REFLECTION_COMPONENTS_MEMBER = "components";
    private static final String ITEM_CODEC_MEMBER = "itemCodec";

    private ItemFingerprint() {
    }

    public static String fingerprintKey(ItemSnapshot snapshot, Settings settings) {
        return "fingerprint:" + hash(snapshot, settings);
    }

    public static String legacyFingerprintKey(ItemSnapshot snapshot, Settings settings) {
        return "fingerprint:" + legacyHash(snapshot, settings);
    }

    /**
     * Builds the legacy keys in a fixed order: first the stable variant, then the plain one. The
     * LinkedHashSet drops duplicates, and the current key is removed from the result. If visible
     * data has none of itemCodec, componentsRaw, stackRaw or components, all three hashes are
     * equal, so the list is empty.
     */
    public static List<String> legacyFingerprintKeys(ItemSnapshot snapshot, Settings settings) {
        LinkedHashSet<String> keys = new LinkedHashSet<>();
        keys.add("fingerprint:" + legacyStableHash(snapshot, settings));
        keys.add("fingerprint:" + legacyHash(snapshot, settings));
        keys.remove(fingerprintKey(snapshot, settings));
        return List.copyOf(keys);
    }

    /**
     * Count is included unless ignoreCountInFingerprint is set, and damage only when
     * includeDamageInFingerprint is set. So with default flags, two stacks differing only in count
     * hash differently.
     */
    public static String hash(ItemSnapshot snapshot, Settings settings) {
        JsonObject object = new JsonObject();
        object.addProperty("itemId", snapshot.itemId());
        if (!settings.ignoreCountInFingerprint) {
            object.addProperty("count", snapshot.count());
        }
        if (settings.includeDamageInFingerprint) {
            object.addProperty("damage", snapshot.damage());
        }
        object.addProperty("displayName", snapshot.displayName());
        object.add("visibleData", stableVisibleData(snapshot.visibleData()));
        return Hashing.sha256(CanonicalJson.stringify(object));
    }

    /**
     * Same fields as hash(), but itemCodec is always dropped and stableComponents is added
     * whenever componentsRaw is a primitive.
     */
    public static String legacyStableHash(ItemSnapshot snapshot, Settings settings) {
        JsonObject object = new JsonObject();
        object.addProperty("itemId", snapshot.itemId());
        if (!settings.ignoreCountInFingerprint) {
            object.addProperty("count", snapshot.count());
        }
        if (settings.includeDamageInFingerprint) {
            object.addProperty("damage", snapshot.damage());
        }
        object.addProperty("displayName", snapshot.displayName());
        object.add("visibleData", legacyStableVisibleData(snapshot.visibleData()));
        return Hashing.sha256(CanonicalJson.stringify(object));
    }

    /**
     * Keeps the raw members and drops only itemCodec, so raw component text goes into the hash
     * unnormalized.
     */
    public static String legacyHash(ItemSnapshot snapshot, Settings settings) {
        JsonObject object = new JsonObject();
        object.addProperty("itemId", snapshot.itemId());
        if (!settings.ignoreCountInFingerprint) {
            object.addProperty("count", snapshot.count());
        }
        if (settings.includeDamageInFingerprint) {
            object.addProperty("damage", snapshot.damage());
        }
        object.addProperty("displayName", snapshot.displayName());
        object.add("visibleData", withoutItemCodec(snapshot.visibleData()));
        return Hashing.sha256(CanonicalJson.stringify(object));
    }

    /**
     * Copies every member except stackRaw, components and componentsRaw, and keeps itemCodec. A
     * null input gives an empty object, so a missing visibleData hashes the same as an empty one.
     */
    public static JsonObject stableVisibleData(JsonObject visibleData) {
        JsonObject stable = new JsonObject();
        if (visibleData == null) {
            return stable;
        }
        for (String key : visibleData.keySet()) {
            if (RAW_STACK_MEMBER.equals(key)
                || REFLECTION_COMPONENTS_MEMBER.equals(key)
                || RAW_COMPONENTS_MEMBER.equals(key)) {
                continue;
            }
            stable.add(key, visibleData.get(key));
        }
        // A normalized form of componentsRaw stands in for it only when itemCodec is absent. When
        // itemCodec is present, the raw components leave no trace in the hash.
        if (!visibleData.has(ITEM_CODEC_MEMBER)
            && visibleData.has(RAW_COMPONENTS_MEMBER)
            && visibleData.get(RAW_COMPONENTS_MEMBER).isJsonPrimitive()) {
            stable.addProperty(STABLE_COMPONENTS_MEMBER,
                normalizeRawComponents(visibleData.get(RAW_COMPONENTS_MEMBER).getAsString()));
        }
        return stable;
    }

    private static JsonObject legacyStableVisibleData(JsonObject visibleData) {
        JsonObject stable = new JsonObject();
        if (visibleData == null) {
            return stable;
        }
        for (String key : visibleData.keySet()) {
            if (RAW_STACK_MEMBER.equals(key)
                || REFLECTION_COMPONENTS_MEMBER.equals(key)
                || RAW_COMPONENTS_MEMBER.equals(key)
                || ITEM_CODEC_MEMBER.equals(key)) {
                continue;
            }
            stable.add(key, visibleData.get(key));
        }
        if (visibleData.has(RAW_COMPONENTS_MEMBER)
            && visibleData.get(RAW_COMPONENTS_MEMBER).isJsonPrimitive()) {
            stable.addProperty(STABLE_COMPONENTS_MEMBER,
                normalizeRawComponents(visibleData.get(RAW_COMPONENTS_MEMBER).getAsString()));
        }
        return stable;
    }

    private static JsonObject withoutItemCodec(JsonObject visibleData) {
        JsonObject legacy = new JsonObject();
        if (visibleData == null) {
            return legacy;
        }
        for (String key : visibleData.keySet()) {
            if (ITEM_CODEC_MEMBER.equals(key)) {
                continue;
            }
            legacy.add(key, visibleData.get(key));
        }
        return legacy;
    }

    /**
     * Blank or null input yields an empty string. Line endings are unified and the text is trimmed
     * before the placeholders are applied. For example, "Foo@1a2b3c4d count=12345678901" becomes
     * "Foo@<ref> count=<long-number>".
     */
    static String normalizeRawComponents(String raw) {
        if (raw == null || raw.isBlank()) {
            return "";
        }
        String normalized = raw.replace("\r\n", "\n").trim();
        // Replace address/hash-style fragments and long numbers with fixed placeholders.
        normalized = normalized.replaceAll("@[0-9a-fA-F]{6,16}", "@<ref>");
        // This runs before the plain hashCode rule, and it also runs before the long-number rule,
        // so a ten-digit hash code becomes <ref> rather than <long-number>.
        normalized = normalized.replaceAll("\\bidentityHashCode=\\d+\\b", "identityHashCode=<ref>");
        normalized = normalized.replaceAll("\\bhashCode=\\d+\\b", "hashCode=<ref>");
        normalized = normalized.replaceAll("\\b\\d{10,}\\b", "<long-number>");
        return normalized;
    }

    private static final String STABLE_COMPONENTS_MEMBER = "stableComponents";
}
