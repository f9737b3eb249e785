// Stand-in for Minecraft's KeyBinding (intermediary class_304): a key code that counts its presses. Not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    public static final List<class_304> ALL = new ArrayList<>();

    private final int code;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.code = code;
        ALL.add(this);
    }

    public int code() {
        return code;
    }

    public void press() {
        timesPressed++;
    }

    // wasPressed
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }
}
