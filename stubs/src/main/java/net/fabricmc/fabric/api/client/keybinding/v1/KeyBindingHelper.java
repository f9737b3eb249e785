// Stand-in for Fabric API's KeyBindingHelper. Not the real Fabric API: a key binding is known once made.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    /**
     * Duplicates pass here; Fabric API throws.
     */
    public static class_304 registerKeyBinding(class_304 binding) {
        return binding;
    }
}
