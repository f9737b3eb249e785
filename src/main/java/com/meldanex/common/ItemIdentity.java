/*
 * Immutable result of identifying an item: its primary lookup key, how the key was found, a
 * description of its source, and older keys under which the same item may have been stored.
 */
package com.meldanex.common;

import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

public final class ItemIdentity {
    private final String key;
    private final MatchMode matchMode;
    private final String sourceDescription;
    private final List<String> legacyKeys;

    public ItemIdentity(String key, MatchMode matchMode, String sourceDescription) {
        this(key, matchMode, sourceDescription, List.of());
    }

    /**
     * Key and matchMode must be non-null. A null description becomes "", and a null legacy list
     * becomes empty. The list is copied, so later changes by the caller do not affect this
     * identity.
     */
    public ItemIdentity(String key, MatchMode matchMode, String sourceDescription, List<String> legacyKeys) {
        this.key = Objects.requireNonNull(key, "key");
        this.matchMode = Objects.requireNonNull(matchMode, "matchMode");
        this.sourceDescription = sourceDescription == null ? "" : sourceDescription;
        this.legacyKeys = legacyKeys == null ? List.of() : List.copyOf(legacyKeys);
    }

    public String key() {
        return key;
    }

    public MatchMode matchMode() {
        return matchMode;
    }

    public String sourceDescription() {
        return sourceDescription;
    }

    /**
     * The primary key always comes first, and the legacy keys follow in their given order with
     * duplicates removed, so lookups try the current key before any older one.
     */
    public List<String> candidateKeys() {
        if (legacyKeys.isEmpty()) {
            return List.of(key);
        }
        return Stream.concat(Stream.of(key), legacyKeys.stream())
            .distinct()
            .toList();
    }

    public boolean isFingerprint() {
        return matchMode == MatchMode.FINGERPRINT;
    }
}
