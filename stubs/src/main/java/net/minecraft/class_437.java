// Stand-in for Minecraft's Screen (intermediary class_437): title, size, child widgets, focus and the mouse.
// Not the real game: render() only records what would be drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    public static boolean shiftDown;

    private final class_2561 title;
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    // init(client, width, height): children are made anew each time
    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        field_22793 = client.textRenderer;
        children.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() {
    }

    public class_2561 method_25440() {
        return title;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        children.forEach(child -> child.method_25394(context, mouseX, mouseY, delta));
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    // addDrawableChild
    protected <T extends class_339> T method_37063(T child) {
        children.add(child);
        return child;
    }

    // setInitialFocus
    protected void method_48265(class_339 child) {
        focused = child;
    }

    /**
     * Scroll, drag and release (below) reach no child and give false here, whereas Minecraft
     * passes them to the hovered or focused child.
     */
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_339 child : List.copyOf(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                focused = child;
                return true;
            }
        }
        return false;
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return false;
    }

    public boolean method_25406(double mouseX, double mouseY, int button) {
        return false;
    }

    // hasShiftDown
    public static boolean method_25442() {
        return shiftDown;
    }

    public List<class_339> children() {
        return children;
    }

    public class_339 focused() {
        return focused;
    }
}
