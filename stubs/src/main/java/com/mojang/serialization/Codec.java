// Stand-in for DataFixerUpper's Codec: only encoding. Not the real library.
package com.mojang.serialization;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);
}
