// Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634): only its registries.
// Not the real game: no network.
package net.minecraft;

public final class class_634 {
    private final class_5455 registries = new class_5455();

    // getRegistryManager
    public class_5455 method_29091() {
        return registries;
    }
}
