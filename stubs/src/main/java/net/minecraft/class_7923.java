// Stand-in for Minecraft's Registries (intermediary class_7923): only the item registry. Not the real game.
package net.minecraft;

public final class class_7923 {
    public static final class_2378 field_41178 = new class_2378();

    private class_7923() {
    }
}
