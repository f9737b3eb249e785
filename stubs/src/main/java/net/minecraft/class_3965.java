// Stand-in for Minecraft's BlockHitResult (intermediary class_3965): the crosshair is on a block. Not the real game.
package net.minecraft;

public final class class_3965 extends class_239 {
    private final class_2338 position;

    public class_3965(class_2338 position) {
        this.position = position;
    }

    // getBlockPos
    public class_2338 method_17777() {
        return position;
    }
}
