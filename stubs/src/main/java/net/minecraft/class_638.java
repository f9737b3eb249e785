// Stand-in for Minecraft's ClientWorld (intermediary class_638): only the dimension it is. Not the real game.
package net.minecraft;

public final class class_638 {
    private final class_5321 dimension;

    public class_638(String dimensionId) {
        this.dimension = new class_5321(class_2960.method_12829(dimensionId));
    }

    // getRegistryKey
    public class_5321 method_27983() {
        return dimension;
    }
}
