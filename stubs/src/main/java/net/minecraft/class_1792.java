// Stand-in for Minecraft's Item (intermediary class_1792): an id and whether it takes damage. Not the real game.
package net.minecraft;

public class class_1792 {
    private final class_2960 id;
    private final boolean damageable;

    public class_1792(class_2960 id, boolean damageable) {
        this.id = id;
        this.damageable = damageable;
    }

    public class_2960 id() {
        return id;
    }

    public boolean damageable() {
        return damageable;
    }
}
