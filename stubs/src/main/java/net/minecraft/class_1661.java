// Stand-in for Minecraft's PlayerInventory (intermediary class_1661): the player's own 36 stacks. Not the real game.
package net.minecraft;

public final class class_1661 implements class_1263 {
    private final class_1799[] stacks;

    class_1661(class_1799[] stacks) {
        this.stacks = stacks;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return stacks[slot];
    }
}
