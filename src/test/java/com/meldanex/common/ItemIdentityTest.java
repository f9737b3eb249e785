/*
 * Checks how ItemIdentityResolver and ItemFingerprint turn an ItemSnapshot into a key: stable ids
 * from custom data by key priority, fingerprints shaped by the count and damage settings, raw
 * component text with volatile parts masked, and CanonicalJson's key sorting. The two static
 * helpers build snapshots from hand-written JSON and are reused by NoteManagerTest.
 */
package com.meldanex.common;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ItemIdentityTest {
    private final ItemIdentityResolver resolver = new ItemIdentityResolver();

    /**
     * A diamond sword named "Blade"; visibleData must be a JSON object or getAsJsonObject throws.
     */
    static ItemSnapshot snapshot(int count, int damage, String visibleData) {
        return new ItemSnapshot("minecraft:diamond_sword", count, damage, "Blade", JsonParser.parseString(visibleData).getAsJsonObject());
    }

    /**
     * Wraps customData as the minecraft:custom_data component of a single sword's item codec.
     */
    static String codec(String customData) {
        return "{\"name\":\"Blade\",\"itemCodec\":{\"id\":\"minecraft:diamond_sword\",\"count\":1,"
            + "\"components\":{\"minecraft:custom_data\":" + customData + "}}}";
    }

    @Test
    void stableIdsComeFromCustomDataAndPublicBukkitValuesByKeyPriority() {
        Settings settings = new Settings();
        ItemIdentity custom = resolver.resolve(snapshot(1, 0, codec("{\"custom_id\":\"c-1\"}")), settings);
        assertEquals("stable:c-1", custom.key());
        assertEquals(MatchMode.STABLE_ID, custom.matchMode());
        // "myplugin:uuid" is expected to beat custom_id, in line with "uuid" ranking above
        // "custom_id" in the default stableIdKeys.
        String both = codec("{\"custom_id\":\"c-1\",\"PublicBukkitValues\":{\"myplugin:uuid\":\"u-1\"}}");
        assertEquals("stable:u-1", resolver.resolve(snapshot(1, 0, both), settings).key());
        // Custom data with none of the listed keys falls back to a fingerprint.
        assertTrue(resolver.resolve(snapshot(1, 0, codec("{}")), settings).isFingerprint());
    }

    @Test
    void fingerprintIgnoresCountAndLeavesDamageOutBySetting() {
        Settings settings = new Settings();
        String data = codec("{}");
        // Defaults ignore count and leave damage out, so (1, 0) and (5, 3) give one key.
        assertEquals(resolver.resolve(snapshot(1, 0, data), settings).key(), resolver.resolve(snapshot(5, 3, data), settings).key());
        settings.ignoreCountInFingerprint = false;
        assertNotEquals(resolver.resolve(snapshot(1, 0, data), settings).key(), resolver.resolve(snapshot(5, 0, data), settings).key());
        settings.ignoreCountInFingerprint = true;
        settings.includeDamageInFingerprint = true;
        assertNotEquals(resolver.resolve(snapshot(1, 0, data), settings).key(), resolver.resolve(snapshot(1, 3, data), settings).key());
    }

    @Test
    void rawComponentsLoseReferencesAndLongNumbers() {
        // Expected masking: the hex after "@" and the numbers after identityHashCode= and
        // hashCode= become <ref>, the 11-digit number <long-number>, CRLF becomes LF and outer
        // spaces go.
        assertEquals("Item@<ref> identityHashCode=<ref> hashCode=<ref> <long-number>\nx",
            ItemFingerprint.normalizeRawComponents(" Item@1a2b3c4d identityHashCode=77 hashCode=12 12345678901\r\nx "));
        assertEquals("", ItemFingerprint.normalizeRawComponents(null));
        Settings settings = new Settings();
        // Two refs differing only after "Data@" must give one fingerprint key.
        assertEquals(ItemFingerprint.fingerprintKey(snapshot(1, 0, "{\"componentsRaw\":\"Data@abcdef12\"}"), settings),
            ItemFingerprint.fingerprintKey(snapshot(1, 0, "{\"componentsRaw\":\"Data@99887766\"}"), settings));
    }

    @Test
    void canonicalJsonSortsKeysAtEveryLevel() {
        // Same data with keys in another order at each level, including the object inside the
        // array.
        JsonObject first = JsonParser.parseString("{\"b\":1,\"a\":{\"d\":[{\"z\":1,\"y\":2}],\"c\":3}}").getAsJsonObject();
        JsonObject second = JsonParser.parseString("{\"a\":{\"c\":3,\"d\":[{\"y\":2,\"z\":1}]},\"b\":1}").getAsJsonObject();
        assertEquals("{\"a\":{\"c\":3,\"d\":[{\"y\":2,\"z\":1}]},\"b\":1}", CanonicalJson.stringify(first));
        assertEquals(CanonicalJson.stringify(first), CanonicalJson.stringify(second));
    }
}
