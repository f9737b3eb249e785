// Stand-in for Minecraft's DrawContext (intermediary class_332): records the texts, widgets and items a screen draws,
// a line each, instead of rendering them. Fills draw nothing. Not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_332 {
    private final List<String> lines = new ArrayList<>();

    // drawTextWithShadow
    public void method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        lines.add(text.getString());
    }

    // fill
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    // drawItem
    public void method_51445(class_1799 stack, int x, int y) {
        lines.add("<" + (stack.method_7960() ? "air" : stack.method_7909().id()) + ">");
    }

    public void widget(String text) {
        lines.add(text);
    }

    public List<String> lines() {
        return lines;
    }
}
