// Stand-in for Minecraft's RegistryOps (intermediary class_6903): ops that pass through to the ops they wrap.
// Not the real game.
package net.minecraft;

import com.google.gson.JsonElement;
import com.mojang.serialization.DynamicOps;

public final class class_6903<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;

    private class_6903(DynamicOps<T> delegate) {
        this.delegate = delegate;
    }

    // of
    public static <T> class_6903<T> method_46632(DynamicOps<T> delegate, class_5455 registries) {
        // The registries are ignored here; the game's ops look up registry entries through them.
        return new class_6903<>(delegate);
    }

    @Override
    public T fromJson(JsonElement json) {
        return delegate.fromJson(json);
    }
}
