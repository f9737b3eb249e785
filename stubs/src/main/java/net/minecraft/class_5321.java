// Stand-in for Minecraft's RegistryKey (intermediary class_5321): the key of a dimension. Not the real game.
package net.minecraft;

public final class class_5321 {
    private final class_2960 value;

    class_5321(class_2960 value) {
        this.value = value;
    }

    // getValue
    public class_2960 method_29177() {
        return value;
    }
}
