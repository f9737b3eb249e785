// Stand-in for DataFixerUpper's DataResult: a value, or none on failure. Not the real library.
package com.mojang.serialization;

import java.util.Optional;

public final class DataResult<T> {
    private final T value;

    private DataResult(T value) {
        this.value = value;
    }

    public static <T> DataResult<T> success(T value) {
        return new DataResult<>(value);
    }

    public Optional<T> result() {
        return Optional.ofNullable(value);
    }
}
