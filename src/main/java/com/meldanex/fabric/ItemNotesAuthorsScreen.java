/*
 * A credits screen that shows four centered lines of fixed text and one "Done" button. Closing it,
 * by the button or method_25419, switches the client back to the parent screen passed to the
 * constructor.
 */
package com.meldanex.fabric;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class ItemNotesAuthorsScreen extends class_437 {
    private final class_437 parent;

    public ItemNotesAuthorsScreen(class_437 parent) {
        super(class_2561.method_43470("ItemNotes Authors"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int buttonWidth = 120;
        // The button is horizontally centered and 36 pixels above the bottom edge; for a width of
        // 320 its x is (320 - 120) / 2 = 100.
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> method_25419())
                .method_46434((field_22789 - buttonWidth) / 2, field_22790 - 36, buttonWidth, 20)
                .method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The backdrop is drawn before super renders the widgets; the text is drawn after, on top.
        drawCompatBackground(context);
        super.method_25394(context, mouseX, mouseY, delta);

        int centerX = field_22789 / 2;
        // The block starts 42 pixels above the vertical center but never higher than y 36; height
        // 240 gives 78, height 100 gives 36.
        int y = Math.max(36, field_22790 / 2 - 42);
        drawCentered(context, "Original Authors", centerX, y, textColor(0xFFFFFF));
        drawCentered(context, "Authorname - Contact method: Discord (authorhandle)", centerX, y + 18, textColor(0xD8D8D8));
        drawCentered(context, "Other editors: (Thanks for help)", centerX, y + 44, textColor(0xFFFFFF));
        drawCentered(context, "-", centerX, y + 62, textColor(0xD8D8D8));
    }

    public void method_25419() {
        class_310.method_1551().method_1507(parent);
    }

    private void drawCentered(class_332 context, String text, int centerX, int y, int color) {
        // The x coordinate subtracts half the width measured by method_1727, so the text is
        // centered on centerX.
        context.method_27535(field_22793, class_2561.method_43470(text), centerX - field_22793.method_1727(text) / 2, y, color);
    }

    private void drawCompatBackground(class_332 context) {
        context.method_25294(0, 0, field_22789, field_22790, 0x66000000);
    }

    private static int textColor(int rgb) {
        // Sets the top byte to 0xFF, so for example 0xD8D8D8 becomes 0xFFD8D8D8.
        return 0xFF000000 | rgb;
    }
}
