// Stand-in for Minecraft's HitResult (intermediary class_239): what the crosshair is on. Not the real game.
package net.minecraft;

public abstract class class_239 {
}
