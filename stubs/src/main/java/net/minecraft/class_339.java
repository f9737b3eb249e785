// Stand-in for Minecraft's ClickableWidget (intermediary class_339): a labelled box that takes left clicks.
// Not the real game.
package net.minecraft;

public abstract class class_339 {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public class_2561 method_25369() {
        return message;
    }

    public int method_25368() {
        return width;
    }

    public double centerX() {
        return x + width / 2.0;
    }

    public double centerY() {
        return y + height / 2.0;
    }

    // mouseClicked
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // No active or visible check and no click sound here, unlike Minecraft's widget.
        if (button != 0 || mouseX < x || mouseX >= x + width || mouseY < y || mouseY >= y + height) {
            return false;
        }
        onClick();
        return true;
    }

    protected abstract void onClick();

    // render
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.widget("[" + message.getString() + "]");
    }
}
