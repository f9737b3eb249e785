// Stand-in for Minecraft's Slot (intermediary class_1735): a numbered place showing a stack of an inventory.
// Not the real game.
package net.minecraft;

public class class_1735 {
    private final int index;
    public final class_1263 field_7871;
    public final int field_7874;

    public class_1735(class_1263 inventory, int index, int id) {
        this.index = index;
        this.field_7871 = inventory;
        this.field_7874 = id;
    }

    // getStack
    public class_1799 method_7677() {
        return field_7871.method_5438(index);
    }

    // hasStack
    public boolean method_7681() {
        return !method_7677().method_7960();
    }
}
