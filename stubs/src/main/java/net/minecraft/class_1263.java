// Stand-in for Minecraft's Inventory (intermediary class_1263): numbered stacks, such as a chest's. Not the real game.
package net.minecraft;

public interface class_1263 {
    // getStack
    class_1799 method_5438(int slot);
}
