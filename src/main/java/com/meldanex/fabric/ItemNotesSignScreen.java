/*
 * Screen that attaches a note to a single item stack, stored under the current server key and the
 * item's resolved identity. The constructor takes a snapshot of the stack and resolves the
 * identity once, so later settings changes do not affect an open screen. method_25426 fills the
 * text field with any stored note and adds Save, Remove, Clear and Cancel buttons. Save and Remove
 * set a status line that method_25394 draws beneath the hints.
 */
package com.meldanex.fabric;

import com.meldanex.common.ItemIdentity;
import com.meldanex.common.ItemSnapshot;
import com.meldanex.common.ServerContext;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class ItemNotesSignScreen extends class_437 {
    private static final int MARGIN = 16;

    private final class_437 parent;
    private final ItemSnapshot snapshot;
    private final ItemIdentity identity;
    private class_342 noteBox;
    /**
     * Empty means no message is drawn. It is set only by saveNote and removeNote.
     */
    private String status = "";

    public ItemNotesSignScreen(class_437 parent, class_1799 stack) {
        super(class_2561.method_43470("Sign Item"));
        this.parent = parent;
        this.snapshot = FabricItemSnapshotFactory.snapshot(stack);
        // The identity is resolved with the settings current at construction and is then fixed for
        // this screen's lifetime.
        this.identity = ItemNotesClient.config().identityResolver().resolve(snapshot, ItemNotesClient.config().settings());
    }

    @Override
    protected void method_25426() {
        ServerContext server = ItemNotesClient.serverContext();
        int contentWidth = Math.min(430, field_22789 - MARGIN * 2);
        int left = Math.max(MARGIN, (field_22789 - contentWidth) / 2);
        // Places the block 70 above the vertical centre but never above 28: height 240 gives 50,
        // while height 150 gives 5, which is raised to 28.
        int top = Math.max(28, field_22790 / 2 - 70);

        noteBox = new class_342(field_22793, left, top + 44, contentWidth, 20, class_2561.method_43470("Item note"));
        noteBox.method_1880(256);
        // A note that is missing or null shows as an empty field.
        noteBox.method_1852(currentNote(server.serverKey()));
        method_37063(noteBox);
        method_48265(noteBox);

        int buttonY = top + 78;
        // Four buttons share the width after three 6 gaps (18), with at least 78 each: content 430
        // gives 103 per button and a row of exactly 430, while content 268 gives 62, which is
        // raised to 78, so the row reaches 330 and runs past the content width.
        int buttonWidth = Math.max(78, (contentWidth - 18) / 4);
        method_37063(class_4185.method_46430(class_2561.method_43470("Save"), button -> saveNote())
                .method_46434(left, buttonY, buttonWidth, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Remove"), button -> removeNote())
                .method_46434(left + buttonWidth + 6, buttonY, buttonWidth, 20).method_46431());
        // Clear only empties the field; the stored note changes only when Save or Remove is
        // pressed.
        method_37063(class_4185.method_46430(class_2561.method_43470("Clear"), button -> noteBox.method_1852(""))
                .method_46434(left + (buttonWidth + 6) * 2, buttonY, buttonWidth, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), button -> method_25419())
                .method_46434(left + (buttonWidth + 6) * 3, buttonY, buttonWidth, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        drawCompatBackground(context);
        super.method_25394(context, mouseX, mouseY, delta);

        // Recomputes the layout from method_25426; the offsets below (16, 34, 112, 126, 140) fit
        // around the field at +44 and the buttons at +78.
        int contentWidth = Math.min(430, field_22789 - MARGIN * 2);
        int left = Math.max(MARGIN, (field_22789 - contentWidth) / 2);
        int top = Math.max(28, field_22790 / 2 - 70);
        context.method_27535(field_22793, class_2561.method_43470("Sign item"), left, top, textColor(0xFFFFFF));
        context.method_27535(field_22793, class_2561.method_43470(itemLabel()), left, top + 16, textColor(0xA0FFA0));
        context.method_27535(field_22793, class_2561.method_43470("Signature text"), left, top + 34, textColor(0xD0D0D0));
        context.method_27535(field_22793, class_2561.method_43470("Colors: &a green, &b aqua, &l bold, &r reset"), left, top + 112, textColor(0x909090));

        if (identity.isFingerprint()) {
            context.method_27535(field_22793, class_2561.method_43470("Fingerprint match can apply to identical visible copies."), left, top + 126, textColor(0xFFD080));
        }
        if (!status.isBlank()) {
            context.method_27535(field_22793, class_2561.method_43470(status), left, top + 140, textColor(0xA0FFA0));
        }
    }

    @Override
    public void method_25419() {
        class_310.method_1551().method_1507(parent);
    }

    private void saveNote() {
        ItemNotesClient.config().noteManager().setNote(ItemNotesClient.serverContext().serverKey(), identity, snapshot, noteBox.method_1882());
        // The message depends only on whether the entered text is blank, not on anything setNote
        // reports.
        status = noteBox.method_1882().isBlank() ? "Removed empty signature." : "Saved signature.";
    }

    private void removeNote() {
        // Deletes the entry under primaryKey for this identity, and the boolean result chooses the
        // message; the field is cleared in both cases.
        boolean removed = ItemNotesClient.config().noteManager().remove(ItemNotesClient.serverContext().serverKey(), ItemNotesClient.config().noteManager().primaryKey(ItemNotesClient.serverContext().serverKey(), identity));
        noteBox.method_1852("");
        status = removed ? "Removed signature." : "No signature to remove.";
    }

    private String currentNote(String serverKey) {
        return ItemNotesClient.config().noteManager().find(serverKey, identity)
                .map(entry -> entry.note == null ? "" : entry.note)
                .orElse("");
    }

    private String itemLabel() {
        // Falls back to the item id when the display name is null or blank.
        if (snapshot.displayName() != null && !snapshot.displayName().isBlank()) {
            return snapshot.displayName();
        }
        return snapshot.itemId();
    }

    private void drawCompatBackground(class_332 context) {
        context.method_25294(0, 0, field_22789, field_22790, 0x66000000);
    }

    private static int textColor(int rgb) {
        return 0xFF000000 | rgb;
    }
}
