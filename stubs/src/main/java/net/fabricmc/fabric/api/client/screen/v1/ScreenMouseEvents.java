// Stand-in for Fabric API's ScreenMouseEvents: a screen's own after-click event, made anew at each init.
// Not the real Fabric API.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_437;

import java.util.Map;
import java.util.WeakHashMap;

public final class ScreenMouseEvents {
    private static final Map<class_437, Event<AfterMouseClick>> AFTER_CLICK = new WeakHashMap<>();

    private ScreenMouseEvents() {
    }

    public static Event<AfterMouseClick> afterMouseClick(class_437 screen) {
        return AFTER_CLICK.computeIfAbsent(screen, key -> new Event<>(listeners -> (clicked, mouseX, mouseY, button) ->
            listeners.forEach(listener -> listener.afterMouseClick(clicked, mouseX, mouseY, button))));
    }

    public static void reset(class_437 screen) {
        AFTER_CLICK.remove(screen);
    }

    @FunctionalInterface
    public interface AfterMouseClick {
        void afterMouseClick(class_437 screen, double mouseX, double mouseY, int button);
    }
}
