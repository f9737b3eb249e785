// Stand-in for Minecraft's Items (intermediary class_1802): only the barrier the mod names. Not the real game.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8077 = class_7923.field_41178.getOrCreate(class_2960.method_12829("minecraft:barrier"));

    private class_1802() {
    }
}
