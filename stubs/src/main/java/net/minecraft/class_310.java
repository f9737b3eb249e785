// Stand-in for Minecraft's client (intermediary class_310): player, world, open screen, crosshair target, server
// entry and connection. Not the real game: it does the game's part for the stand-in client, and setScreen also fires
// what Fabric API adds there.
package net.minecraft;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;

import java.util.function.Consumer;

public final class class_310 {
    private static class_310 instance;

    public final class_327 textRenderer = new class_327();
    public final Consumer<String> output;
    public final int width = 960;
    public final int height = 540;
    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public class_239 field_1765;
    public class_642 serverEntry;
    public class_1132 integratedServer;
    public class_634 networkHandler;

    private class_310(Consumer<String> output) {
        this.output = output;
        this.field_1724 = new class_746(this);
        this.field_1687 = new class_638("minecraft:overworld");
    }

    public static class_310 start(Consumer<String> output) {
        instance = new class_310(output);
        return instance;
    }

    // getInstance
    public static class_310 method_1551() {
        return instance;
    }

    // setScreen: init the screen with its own fresh mouse events, then Fabric's AFTER_INIT
    public void method_1507(class_437 screen) {
        // Null only clears the screen here; with no world loaded the game shows the title screen
        // instead.
        field_1755 = screen;
        if (screen != null) {
            ScreenMouseEvents.reset(screen);
            screen.method_25423(this, width, height);
            ScreenEvents.AFTER_INIT.invoker().afterInit(this, screen, width, height);
        }
    }

    // getCurrentServerEntry
    public class_642 method_1558() {
        return serverEntry;
    }

    // isInSingleplayer
    public boolean method_1542() {
        return integratedServer != null;
    }

    // getServer
    public class_1132 method_1576() {
        return integratedServer;
    }

    // getNetworkHandler
    public class_634 method_1562() {
        return networkHandler;
    }
}
