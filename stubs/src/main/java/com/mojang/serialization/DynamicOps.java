// Stand-in for DataFixerUpper's DynamicOps: turns JSON into the ops' own form. Not the real library.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface DynamicOps<T> {
    T fromJson(JsonElement json);
}
