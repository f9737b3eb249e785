/*
 * Adds an "ItemNotes" button to screens that are class_429 instances, as long as the config is
 * loaded and showOptionsButton is true. The button is placed from settings and opens
 * ItemNotesScreen with the current screen as its parent. A label check skips screens that already
 * have the button.
 */
package com.meldanex.fabric;

import com.meldanex.common.Settings;

import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_429;
import net.minecraft.class_437;

public final class ItemNotesButtonInjector {
    private static final String BUTTON_LABEL = "ItemNotes";

    private ItemNotesButtonInjector() {
    }

    public static void inject(class_437 screen) {
        if (!(screen instanceof class_429) || ItemNotesClient.config() == null) {
            return;
        }

        Settings settings = ItemNotesClient.config().settings();
        if (!settings.showOptionsButton) {
            return;
        }

        List<class_339> buttons = Screens.getButtons(screen);
        // Duplicates are detected by label alone, so any widget whose text is "ItemNotes" also
        // blocks injection.
        if (hasItemNotesButton(buttons)) {
            return;
        }

        int x = resolveX(screen, settings);
        int y = resolveY(screen, settings);
        class_4185 button = class_4185.method_46430(
                        class_2561.method_43470(BUTTON_LABEL),
                        ignored -> class_310.method_1551().method_1507(new ItemNotesScreen(screen))
                )
                .method_46434(x, y, settings.optionsButtonWidth, settings.optionsButtonHeight)
                .method_46431();
        // The button is added through the list from Fabric's Screens.getButtons, not through a
        // screen method.
        buttons.add(button);
    }

    public static boolean hasItemNotesButton(List<class_339> buttons) {
        // Compares each widget's method_25369 text exactly, including case.
        return buttons.stream().anyMatch(widget -> BUTTON_LABEL.equals(widget.method_25369().getString()));
    }

    private static int resolveX(class_437 screen, Settings settings) {
        // Only "top_right" is special-cased; any other value, including unknown ones, uses the
        // left margin. With width 400, button width 80 and margin 4, x is 316. Math.max keeps x at
        // the margin on narrow screens, where the computed value goes negative.
        return switch (settings.optionsButtonPosition) {
            case "top_right" -> Math.max(settings.optionsButtonMarginX,
                    screen.field_22789 - settings.optionsButtonWidth - settings.optionsButtonMarginX);
            default -> settings.optionsButtonMarginX;
        };
    }

    private static int resolveY(class_437 screen, Settings settings) {
        // The vertical position is always the Y margin, whatever the position setting or screen
        // size.
        return settings.optionsButtonMarginY;
    }
}
