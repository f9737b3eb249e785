// Stand-in for Minecraft's BlockPos (intermediary class_2338). Not the real game.
package net.minecraft;

public record class_2338(int method_10263, int method_10264, int method_10260) {
}
