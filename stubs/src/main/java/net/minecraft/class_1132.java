// Stand-in for Minecraft's IntegratedServer (intermediary class_1132): only the open world's save properties.
// Not the real game: no server runs.
package net.minecraft;

public final class class_1132 {
    private final class_5219 saveProperties;

    public class_1132(String levelName) {
        this.saveProperties = new class_5219(levelName);
    }

    // getSaveProperties
    public class_5219 method_27728() {
        return saveProperties;
    }
}
