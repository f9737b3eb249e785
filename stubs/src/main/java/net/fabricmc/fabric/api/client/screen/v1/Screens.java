// Stand-in for Fabric API's Screens: the screen's live widget list. Not the real Fabric API.
package net.fabricmc.fabric.api.client.screen.v1;

import net.minecraft.class_339;
import net.minecraft.class_437;

import java.util.List;

public final class Screens {
    private Screens() {
    }

    public static List<class_339> getButtons(class_437 screen) {
        return screen.children();
    }
}
