// Stand-in for Minecraft's Slot (intermediary class_1735): a numbered place showing a stack of an inventory.
// Not the real game.
package net.minecraft;

public class class_1735 {
    private final class_1799[] inventory;
    public final int field_7874;

    public class_1735(class_1799[] inventory, int index) {
        this.inventory = inventory;
        this.field_7874 = index;
    }

    // getStack
    public class_1799 method_7677() {
        return inventory[field_7874];
    }

    // hasStack
    public boolean method_7681() {
        return !method_7677().method_7960();
    }
}
