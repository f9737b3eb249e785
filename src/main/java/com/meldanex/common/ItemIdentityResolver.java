/*
 * Maps an item snapshot to an ItemIdentity. It searches the snapshot's visible data for a value
 * under one of the configured stable-ID keys and, if one is found, uses a "stable:" key. Otherwise
 * it falls back to a visible-data fingerprint carrying its legacy keys. Candidates come from
 * object members, from key=value or key: value text inside strings, and from a deeper scan of
 * PublicBukkitValues subtrees. The earliest configured key wins, with ties broken by path and then
 * value. Results are kept in a bounded LRU cache keyed by the settings that affect identity plus
 * the snapshot's signature.
 */
package com.meldanex.common;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ItemIdentityResolver {
    private static final int MAX_CACHE_ENTRIES = 1024;
    /**
     * Finds text such as uuid="abc-123" or id: item_01 inside a string. The value must be at least
     * three characters from letters, digits, underscore, dot, colon and hyphen, so "id=ab" is
     * ignored.
     */
    private static final Pattern INLINE_ID_PATTERN = Pattern.compile(
        "(?i)(itemnotes:id|item_uuid|custom_id|plugin_id|uuid|\\bid\\b)\\s*[:=]\\s*[\"']?([A-Za-z0-9_.:\\-]{3,})"
    );
    /**
     * A general key=value or key: value scan. The key may also contain '/', and the value follows
     * the same three-character rule as the inline ID pattern.
     */
    private static final Pattern INLINE_KEY_VALUE_PATTERN = Pattern.compile(
        "([A-Za-z0-9_.:\\-/]+)\\s*[:=]\\s*[\"']?([A-Za-z0-9_.:\\-]{3,})"
    );

    /**
     * Access-order LinkedHashMap: each get moves the entry to the end, and once an insert pushes
     * the size past 1024, the least recently used entry is evicted. Because get also reorders,
     * every access is done inside synchronized blocks.
     */
    private final Map<String, ItemIdentity> identityCache = new LinkedHashMap<>(128, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, ItemIdentity> eldest) {
            return size() > MAX_CACHE_ENTRIES;
        }
    };

    public ItemIdentity resolve(ItemSnapshot snapshot, Settings settings) {
        // Null or empty snapshots share a fixed key and skip both the cache and settings
        // normalization.
        if (snapshot == null || snapshot.isEmpty()) {
            return new ItemIdentity("empty:minecraft:air", MatchMode.FINGERPRINT, "empty");
        }

        settings.normalize();
        // The settings part keeps the same snapshot under different fingerprint flags or ID keys
        // from sharing a cached identity.
        String cacheKey = settingsCacheKey(settings) + "|" + snapshot.cacheSignature();
        synchronized (identityCache) {
            ItemIdentity cached = identityCache.get(cacheKey);
            if (cached != null) {
                return cached;
            }
        }

        // The lookup runs outside the lock, so two threads may both compute the same identity. The
        // later put simply overwrites the entry with an equal result.
        Optional<StableCandidate> stable = findStableId(snapshot.visibleData(), settings.stableIdKeys);
        ItemIdentity resolved;
        if (stable.isPresent()) {
            String value = stable.get().value();
            resolved = new ItemIdentity(
                "stable:" + sanitizeStableValue(value),
                MatchMode.STABLE_ID,
                stable.get().path()
            );
        } else {
            String fingerprintKey = ItemFingerprint.fingerprintKey(snapshot, settings);
            List<String> legacyKeys = ItemFingerprint.legacyFingerprintKeys(snapshot, settings);
            resolved = new ItemIdentity(
                fingerprintKey,
                MatchMode.FINGERPRINT,
                "visible-data fingerprint",
                legacyKeys
            );
        }
        synchronized (identityCache) {
            identityCache.put(cacheKey, resolved);
        }
        return resolved;
    }

    /**
     * Priority is the index of the matching configured key, so lower means earlier in the list and
     * wins. For keys ["itemnotes:id", "uuid"] and data
     * {"uuid":"a1b2","tag":{"itemnotes:id":"x99"}}, the candidate "x99" at $.tag.itemnotes:id
     * (priority 0) is chosen over "a1b2" at $.uuid (priority 1).
     */
    public Optional<StableCandidate> findStableId(JsonObject visibleData, List<String> configuredKeys) {
        List<StableCandidate> candidates = new ArrayList<>();
        List<String> normalizedKeys = configuredKeys.stream().map(ItemIdentityResolver::normalizeKey).toList();
        collectCandidates(visibleData, "$", normalizedKeys, candidates);
        candidates.sort(Comparator.comparingInt(StableCandidate::priority)
            .thenComparing(StableCandidate::path)
            .thenComparing(StableCandidate::value));
        return candidates.stream().findFirst();
    }

    /**
     * Paths start at "$", use ".key" for members and "[i]" for array elements. Every child is
     * searched recursively whether or not its own key matched, so a matching key nested deeper can
     * also produce candidates.
     */
    private static void collectCandidates(JsonElement element,
                                          String path,
                                          List<String> normalizedKeys,
                                          List<StableCandidate> candidates) {
        if (element == null || element.isJsonNull()) {
            return;
        }
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (String key : object.keySet()) {
                JsonElement child = object.get(key);
                int priority = priorityForKey(key, normalizedKeys);
                if (priority >= 0) {
                    extractCandidateValue(child).ifPresent(value ->
                        candidates.add(new StableCandidate(priority, path + "." + key, value)));
                }
                // PublicBukkitValues subtrees also get the dedicated scan, on top of the general
                // recursion on the next line.
                if (isPublicBukkitValuesKey(key)) {
                    collectPublicBukkitValues(child, path + "." + key, normalizedKeys, candidates);
                }
                collectCandidates(child, path + "." + key, normalizedKeys, candidates);
            }
            return;
        }
        if (element.isJsonArray()) {
            for (int index = 0; index < element.getAsJsonArray().size(); index++) {
                collectCandidates(element.getAsJsonArray().get(index), path + "[" + index + "]", normalizedKeys, candidates);
            }
            return;
        }
        // Numbers and booleans are scanned through their string form. A key=value match records
        // the path extended by the key. An inline-ID match records the string's own path, and only
        // if that key is configured.
        if (element.isJsonPrimitive()) {
            String value = element.getAsJsonPrimitive().getAsString();
            Matcher keyValueMatcher = INLINE_KEY_VALUE_PATTERN.matcher(value);
            while (keyValueMatcher.find()) {
                String key = keyValueMatcher.group(1);
                int priority = priorityForKey(key, normalizedKeys);
                if (priority >= 0) {
                    candidates.add(new StableCandidate(priority, path + "." + key, keyValueMatcher.group(2)));
                }
            }
            Matcher matcher = INLINE_ID_PATTERN.matcher(value);
            while (matcher.find()) {
                String key = matcher.group(1);
                int priority = priorityForKey(key, normalizedKeys);
                if (priority >= 0) {
                    candidates.add(new StableCandidate(priority, path, matcher.group(2)));
                }
            }
        }
    }

    /**
     * Mirrors collectCandidates for the PublicBukkitValues subtree, but it scans strings only with
     * the general key=value pattern and does not branch on nested PublicBukkitValues keys.
     */
    private static void collectPublicBukkitValues(JsonElement element,
                                                  String path,
                                                  List<String> normalizedKeys,
                                                  List<StableCandidate> candidates) {
        if (element == null || element.isJsonNull()) {
            return;
        }
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (String key : object.keySet()) {
                JsonElement child = object.get(key);
                int priority = priorityForKey(key, normalizedKeys);
                if (priority >= 0) {
                    extractCandidateValue(child).ifPresent(value ->
                        candidates.add(new StableCandidate(priority, path + "." + key, value)));
                }
                collectPublicBukkitValues(child, path + "." + key, normalizedKeys, candidates);
            }
            return;
        }
        if (element.isJsonArray()) {
            for (int index = 0; index < element.getAsJsonArray().size(); index++) {
                collectPublicBukkitValues(element.getAsJsonArray().get(index), path + "[" + index + "]", normalizedKeys, candidates);
            }
            return;
        }
        if (element.isJsonPrimitive()) {
            String value = element.getAsJsonPrimitive().getAsString();
            Matcher matcher = INLINE_KEY_VALUE_PATTERN.matcher(value);
            while (matcher.find()) {
                String key = matcher.group(1);
                int priority = priorityForKey(key, normalizedKeys);
                if (priority >= 0) {
                    candidates.add(new StableCandidate(priority, path + "." + key, matcher.group(2)));
                }
            }
        }
    }

    /**
     * A primitive yields its non-blank string form. An object yields the first non-blank primitive
     * among its "value", "id" and "uuid" members, checked in that order. Arrays and everything
     * else yield nothing.
     */
    private static Optional<String> extractCandidateValue(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return Optional.empty();
        }
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            String value = primitive.getAsString();
            return value.isBlank() ? Optional.empty() : Optional.of(value);
        }
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (String nestedKey : List.of("value", "id", "uuid")) {
                if (object.has(nestedKey) && object.get(nestedKey).isJsonPrimitive()) {
                    String value = object.get(nestedKey).getAsString();
                    if (!value.isBlank()) {
                        return Optional.of(value);
                    }
                }
            }
        }
        return Optional.empty();
    }

    /**
     * A key matches a configured key when it is equal or ends with it after a '.' or ':'. So
     * "myplugin:uuid" and "a/b/uuid" (normalized to "a.b.uuid") both match "uuid", while "myuuid"
     * does not. Returns -1 when nothing matches.
     */
    private static int priorityForKey(String key, List<String> normalizedKeys) {
        String normalized = normalizeKey(key);
        for (int index = 0; index < normalizedKeys.size(); index++) {
            String candidate = normalizedKeys.get(index);
            if (normalized.equals(candidate) || normalized.endsWith("." + candidate) || normalized.endsWith(":" + candidate)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Locale.ROOT keeps lower-casing independent of the system locale, and '/' becomes '.' so
     * path-style keys match dotted ones.
     */
    private static String normalizeKey(String key) {
        return key == null ? "" : key.trim().toLowerCase(Locale.ROOT).replace('/', '.');
    }

    private static boolean isPublicBukkitValuesKey(String key) {
        return "publicbukkitvalues".equals(normalizeKey(key));
    }

    /**
     * For example, with flags false and true and keys ["uuid","id"], the key is
     * "false|true|uuid,id". Key order is part of it, since order sets priority.
     */
    private static String settingsCacheKey(Settings settings) {
        return settings.ignoreCountInFingerprint
            + "|" + settings.includeDamageInFingerprint
            + "|" + String.join(",", settings.stableIdKeys);
    }

    /**
     * Characters outside letters, digits, underscore, dot, colon and hyphen become '_', so "abc
     * def" becomes "abc_def". Results longer than 160 characters are replaced by "sha256_" plus
     * the hash of the trimmed value, which keeps keys bounded.
     */
    private static String sanitizeStableValue(String value) {
        String trimmed = value.trim();
        String sanitized = trimmed.replaceAll("[^A-Za-z0-9_.:\\-]", "_");
        if (sanitized.length() <= 160 && !sanitized.isBlank()) {
            return sanitized;
        }
        return "sha256_" + Hashing.sha256(trimmed);
    }

    /**
     * priority is the index of the matching configured key, and path is the JSON-style location
     * where the value was found.
     */
    public record StableCandidate(int priority, String path, String value) {
    }
}
