// Stand-in for Minecraft's HandledScreen (intermediary class_465): a container screen whose slot n shows the player's
// inventory slot n, and the slot under the mouse. Not the real game.
package net.minecraft;

public class class_465<T> extends class_437 {
    protected class_1735 field_2787;

    public class_465(class_2561 title) {
        super(title);
    }

    // The stand-in client moves the mouse onto a slot.
    public void focusSlot(int index) {
        field_2787 = new class_1735(field_22787.field_1724.inventory, index);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return super.method_25402(mouseX, mouseY, button) || field_2787 != null;
    }
}
