// Stand-in for Minecraft's DynamicRegistryManager (intermediary class_5455): holds nothing; the stand-in item codec
// needs no registry. Not the real game.
package net.minecraft;

public final class class_5455 {
}
