// Stand-in for Minecraft's SaveProperties (intermediary class_5219): only the world's name. Not the real game.
package net.minecraft;

public final class class_5219 {
    private final String levelName;

    class_5219(String levelName) {
        this.levelName = levelName;
    }

    // getLevelName
    public String method_150() {
        return levelName;
    }
}
