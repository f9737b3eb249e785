// Stand-in for Minecraft's PlayerAbilities (intermediary class_1656): only creative mode. Not the real game.
package net.minecraft;

public final class class_1656 {
    public boolean field_7477;
}
