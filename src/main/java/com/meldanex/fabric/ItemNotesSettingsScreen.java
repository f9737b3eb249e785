/*
 * Settings screen that lays out a column of full-width buttons, each bound to a field of the
 * shared Settings object from ItemNotesClient.config(). A click changes the setting in place,
 * saves it through settingsStorage, and swaps in a fresh instance with the same parent so every
 * label is rebuilt from the new values. Closing returns to the parent without a further save.
 */
package com.meldanex.fabric;

import com.meldanex.common.Settings;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class ItemNotesSettingsScreen extends class_437 {
    /**
     * Screen shown again on close; each rebuilt instance receives it, so reopening never loses the
     * way back.
     */
    private final class_437 parent;

    public ItemNotesSettingsScreen(class_437 parent) {
        super(class_2561.method_43470("ItemNotes Settings"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        Settings settings = ItemNotesClient.config().settings();
        // Content is at most 360 wide, otherwise the window width less 16 on each side, and is
        // centred but never closer than 16 to the left edge: width 300 gives 268 at left 16, width
        // 800 gives 360 at left 220.
        int contentWidth = Math.min(360, field_22789 - 32);
        int left = Math.max(16, (field_22789 - contentWidth) / 2);
        // Rows step 24 (a 20-high button plus a 4 gap); larger steps of 28 and 32 mark group
        // breaks.
        int y = 34;

        addToggle(left, y, contentWidth, "Notes in tooltip", settings.showNotesInTooltips, value -> settings.showNotesInTooltips = value);
        y += 24;
        addToggle(left, y, contentWidth, "Last seen in tooltip", settings.showLastSeenInTooltips, value -> settings.showLastSeenInTooltips = value);
        y += 24;
        addToggle(left, y, contentWidth, "Debug identity", settings.debugIdentityInTooltip, value -> settings.debugIdentityInTooltip = value);
        y += 24;
        addToggle(left, y, contentWidth, "Ignore count in fingerprint", settings.ignoreCountInFingerprint, value -> settings.ignoreCountInFingerprint = value);
        y += 24;
        addToggle(left, y, contentWidth, "Include damage in fingerprint", settings.includeDamageInFingerprint, value -> settings.includeDamageInFingerprint = value);
        y += 24;
        addToggle(left, y, contentWidth, "Middle-click signing", settings.enableMiddleClickSigning, value -> settings.enableMiddleClickSigning = value);
        y += 24;
        addToggle(left, y, contentWidth, "Options button", settings.showOptionsButton, value -> settings.showOptionsButton = value);
        y += 28;

        method_37063(class_4185.method_46430(class_2561.method_43470("History limit: " + settings.historyLimit), button -> {
            // Cycles in steps of 5 and wraps at 100 or above back to 5, so 95 becomes 100 and 100
            // becomes 5; an off-step value such as 7 moves to 12.
            settings.historyLimit = settings.historyLimit >= 100 ? 5 : settings.historyLimit + 5;
            saveAndReopen();
        }).method_46434(left, y, contentWidth, 20).method_46431());
        y += 24;

        method_37063(class_4185.method_46430(class_2561.method_43470("Button position: " + settings.optionsButtonPosition), button -> {
            // Writing the constant first keeps a null position from throwing; null or any other
            // value becomes "top_left".
            settings.optionsButtonPosition = "top_left".equals(settings.optionsButtonPosition) ? "top_right" : "top_left";
            saveAndReopen();
        }).method_46434(left, y, contentWidth, 20).method_46431());
        y += 24;

        method_37063(class_4185.method_46430(class_2561.method_43470("Reset GUI defaults"), button -> {
            settings.resetGuiDefaults();
            saveAndReopen();
        }).method_46434(left, y, contentWidth, 20).method_46431());
        y += 32;

        // Nothing is saved here, because every other button has already saved on its own click.
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> method_25419())
                .method_46434(left, y, contentWidth, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Background first so widgets draw over it, and the title after super so it stays on top.
        drawCompatBackground(context);
        super.method_25394(context, mouseX, mouseY, delta);
        // Same layout as in method_25426, so the title lines up with the buttons.
        int contentWidth = Math.min(360, field_22789 - 32);
        int left = Math.max(16, (field_22789 - contentWidth) / 2);
        context.method_27535(field_22793, class_2561.method_43470("ItemNotes Settings"), left, 14, textColor(0xFFFFFF));
    }

    @Override
    public void method_25419() {
        class_310.method_1551().method_1507(parent);
    }

    private void addToggle(int x, int y, int width, String label, boolean current, ToggleSetter setter) {
        // The handler writes the negation of the value captured when the button was built; this
        // holds only because saveAndReopen rebuilds the screen after each click, refreshing the
        // captured value.
        method_37063(class_4185.method_46430(class_2561.method_43470(label + ": " + (current ? "ON" : "OFF")), button -> {
            setter.set(!current);
            saveAndReopen();
        }).method_46434(x, y, width, 20).method_46431());
    }

    private void saveAndReopen() {
        // Saving comes before the swap because the new instance reads the settings again in its
        // own method_25426.
        ItemNotesClient.config().settingsStorage().save();
        field_22787.method_1507(new ItemNotesSettingsScreen(parent));
    }

    private void drawCompatBackground(class_332 context) {
        // Alpha byte 0x66 gives a translucent black over the whole screen.
        context.method_25294(0, 0, field_22789, field_22790, 0x66000000);
    }

    private static int textColor(int rgb) {
        // Forces the alpha byte to 0xFF, so 0xFFFFFF becomes opaque 0xFFFFFFFF.
        return 0xFF000000 | rgb;
    }

    @FunctionalInterface
    private interface ToggleSetter {
        void set(boolean value);
    }
}
