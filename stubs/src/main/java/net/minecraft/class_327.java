// Stand-in for Minecraft's TextRenderer (intermediary class_327): text width at six pixels a character. Not the real game.
package net.minecraft;

public final class class_327 {
    public int method_1727(String text) {
        return text.length() * 6;
    }
}
