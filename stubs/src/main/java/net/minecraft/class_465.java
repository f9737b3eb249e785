// Stand-in for Minecraft's HandledScreen (intermediary class_465): a container screen and the slot under the mouse.
// The inventory's slot n shows the player's inventory slot n; a chest's or ender chest's own slots come first, then
// the player's 36. Not the real game.
package net.minecraft;

public class class_465<T> extends class_437 {
    public final class_1799[] contents;
    protected class_1735 field_2787;

    // contents: the container's own stacks, or null for the player's inventory screen.
    public class_465(class_2561 title, class_1799[] contents) {
        super(title);
        this.contents = contents;
    }

    // The stand-in client moves the mouse onto a slot; returns its stack.
    public class_1799 focusSlot(int index) {
        int own = contents == null ? 0 : contents.length;
        field_2787 = index < own ? new class_1735(slot -> contents[slot], index, index)
            : new class_1735(field_22787.field_1724.method_31548(), index - own, index);
        return field_2787.method_7677();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return super.method_25402(mouseX, mouseY, button) || field_2787 != null;
    }
}
