/*
 * Shows the notes stored for the current server key as a searchable, scrollable list with one
 * Details button per visible row, a details panel with location history for one selected key, and
 * a toolbar of note and setting actions. Search text, selected key and status are fixed for each
 * instance, so actions that change them build a new instance through reopen and hand it to
 * field_22787.method_1507. The layout and entries are then rebuilt in method_25426. That method
 * must run before drawing or input handling, because the geometry helpers read the contentLeft,
 * listTop, visibleRows and allEntries values it sets. Only scrolling changes state in place: the
 * wheel and scrollbar drag update scrollOffset and displayedEntries.
 */
package com.meldanex.fabric;

import com.meldanex.common.ItemIdentity;
import com.meldanex.common.ItemSnapshot;
import com.meldanex.common.LocationEntry;
import com.meldanex.common.MatchMode;
import com.meldanex.common.NoteEntry;
import com.meldanex.common.ServerContext;
import com.meldanex.common.Settings;

import java.net.URI;
import java.util.List;
import java.util.Map;

import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7923;

public class ItemNotesScreen extends class_437 {
    private static final int MARGIN = 16;
    private static final int ROW_HEIGHT = 36;
    /**
     * Fixed pixel height of the details panel; detailsTop and listHeight both derive from it.
     */
    private static final int DETAILS_HEIGHT = 110;
    private static final int DETAILS_BUTTON_WIDTH = 70;
    private static final int SCROLLBAR_WIDTH = 7;
    /**
     * Horizontal space kept between the Details buttons and the scrollbar column.
     */
    private static final int SCROLLBAR_GAP = 10;
    private static final String DONATION_URL = "https://buymeacoffee.com/example-author";

    private final class_437 parent;
    private final ItemSnapshot initialSnapshot;
    private final ItemIdentity initialIdentity;
    private final String searchText;
    /**
     * Key of the note shown in the details panel, or null when nothing is selected; rows whose key
     * equals it get the highlight colour.
     */
    private final String selectedKey;
    private final String status;
    private class_342 searchBox;
    /**
     * Full search result for the current server and search text, replaced on each method_25426
     * run.
     */
    private List<Map.Entry<String, NoteEntry>> allEntries = List.of();
    /**
     * Window of allEntries starting at scrollOffset with at most visibleRows items; row index i
     * here is drawn at listTop + i * ROW_HEIGHT.
     */
    private List<Map.Entry<String, NoteEntry>> displayedEntries = List.of();
    private int contentLeft;
    private int contentWidth;
    private int listTop;
    /**
     * Number of row slots that fit in the list area, never below 1.
     */
    private int visibleRows;
    /**
     * Index in allEntries of the first displayed row; kept within 0..maxOffset().
     */
    private int scrollOffset;
    /**
     * Set by a left click on the scrollbar and cleared on left release, so drags keep scrolling
     * even when the cursor leaves the bar.
     */
    private boolean draggingScrollbar;

    /**
     * Opens with nothing preselected, an empty search and no status text.
     */
    public ItemNotesScreen(class_437 parent) {
        this(parent, null, null, "", null, "", 0);
    }

    /**
     * Preselects the identity key resolved from the given stack. The details panel then shows that
     * item's note at once if one exists. An empty or null stack leaves everything unselected.
     */
    public ItemNotesScreen(class_437 parent, class_1799 hoveredStack) {
        this(parent, snapshotOf(hoveredStack), identityOf(hoveredStack), "", identityKeyOf(hoveredStack), "", 0);
    }

    /**
     * Null strings become empty and a negative offset becomes 0. The upper bound of the offset can
     * only be applied in method_25426, after the entry count is known.
     */
    private ItemNotesScreen(class_437 parent, ItemSnapshot initialSnapshot, ItemIdentity initialIdentity, String searchText, String selectedKey, String status, int scrollOffset) {
        super(class_2561.method_43470("ItemNotes"));
        this.parent = parent;
        this.initialSnapshot = initialSnapshot;
        this.initialIdentity = initialIdentity;
        this.searchText = searchText == null ? "" : searchText;
        this.selectedKey = selectedKey;
        this.status = status == null ? "" : status;
        this.scrollOffset = Math.max(0, scrollOffset);
    }

    @Override
    protected void method_25426() {
        ServerContext server = ItemNotesClient.serverContext();
        // Width is capped at 680 and centred. For example, a width of 1000 gives contentWidth 680
        // and contentLeft 160. A width of 400 gives 368 and 16.
        contentWidth = Math.min(680, field_22789 - MARGIN * 2);
        contentLeft = Math.max(MARGIN, (field_22789 - contentWidth) / 2);
        int top = 28;

        // The box is at most 260 wide and leaves 100 pixels for the Search button beside it.
        searchBox = new class_342(field_22793, contentLeft, top, Math.min(260, contentWidth - 100), 20, class_2561.method_43470("Search"));
        searchBox.method_1880(120);
        searchBox.method_1852(searchText);
        method_37063(searchBox);
        // Searching restarts at offset 0 because the result set changes.
        method_37063(class_4185.method_46430(class_2561.method_43470("Search"), button -> reopen(searchBox.method_1882(), selectedKey, status, 0))
                .method_46434(contentLeft + searchBox.method_25368() + 6, top, 70, 20)
                .method_46431());

        Settings settings = ItemNotesClient.config().settings();
        int y = top + 28;
        // Shared {x, y} cursor that each addToolbarButton call advances and wraps.
        int[] toolbar = new int[]{contentLeft, y};
        int right = contentLeft + contentWidth;
        addToolbarButton(toolbar, contentLeft, right, 96, "Sign held", button -> ItemNotesClient.openSignScreenForHeldItem(field_22787, this));
        addToolbarButton(toolbar, contentLeft, right, 122, middleClickLabel(settings), button -> toggleMiddleClickSigning());
        addToolbarButton(toolbar, contentLeft, right, 108, notesVisibleLabel(settings), button -> toggleNotesVisible());
        addToolbarButton(toolbar, contentLeft, right, 86, "Delete sel", button -> deleteNote());
        addToolbarButton(toolbar, contentLeft, right, 80, "Settings", button -> field_22787.method_1507(new ItemNotesSettingsScreen(this)));
        // The status text shows whatever exportAll returns.
        addToolbarButton(toolbar, contentLeft, right, 70, "Export", button -> reopen(searchBox.method_1882(), selectedKey, "Exported to " + ItemNotesClient.config().exportAll()));
        addToolbarButton(toolbar, contentLeft, right, 70, "Import", button -> importBundle());
        addToolbarButton(toolbar, contentLeft, right, 70, "Reload", button -> {
            ItemNotesClient.config().reload();
            reopen(searchBox.method_1882(), selectedKey, "Reloaded data from disk.");
        });
        // Only the y of the last button is kept. Because of wrapping, this is the lowest toolbar
        // row, so the list always starts 34 pixels below the toolbar however many rows it took.
        int buttonY = addToolbarButton(toolbar, contentLeft, right, 70, "Done", button -> method_25419());
        addBottomRightButtons();
        listTop = buttonY + 34;
        // listHeight depends on listTop through detailsTop, so listTop must be set first. For
        // example, a list height of 180 gives 5 rows.
        visibleRows = Math.max(1, listHeight() / ROW_HEIGHT);

        // Filters by the searchText field, not the live box text; box edits take effect only after
        // a reopen.
        allEntries = ItemNotesClient.config().noteManager().search(server.serverKey(), searchText).stream().toList();
        // The offset carried over from the previous instance may exceed the new range. For
        // example, 10 entries with 5 rows allow at most 5, so a saved 8 becomes 5.
        scrollOffset = clamp(scrollOffset, 0, maxOffset());
        updateDisplayedEntries();

        // One button is made per row slot, not per entry, at fixed positions. The clicked slot is
        // resolved against displayedEntries at click time, so the buttons stay valid after
        // scrolling, and slots without an entry do nothing.
        for (int index = 0; index < visibleRows; index++) {
            int rowIndex = index;
            int rowY = listTop + index * ROW_HEIGHT;
            method_37063(class_4185.method_46430(class_2561.method_43470("Details"), button -> showDetailsForRow(rowIndex))
                    .method_46434(detailsButtonX(), rowY + 8, DETAILS_BUTTON_WIDTH, 20)
                    .method_46431());
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Backgrounds and row shading are drawn before super so the widgets appear over them. Text
        // is drawn after super so it appears over the widgets.
        drawCompatBackground(context);
        drawRowBackgrounds(context);
        super.method_25394(context, mouseX, mouseY, delta);
        ServerContext server = ItemNotesClient.serverContext();
        context.method_27535(field_22793, class_2561.method_43470("ItemNotes - " + server.serverKey()), contentLeft, 10, textColor(0xFFFFFF));
        context.method_27535(field_22793, class_2561.method_43470("Icon"), contentLeft + 6, listTop - 12, textColor(0x808080));
        context.method_27535(field_22793, class_2561.method_43470("Name and signature"), contentLeft + 32, listTop - 12, textColor(0x808080));
        context.method_27535(field_22793, class_2561.method_43470("Local history"), contentLeft + contentWidth - 190, listTop - 12, textColor(0x808080));

        for (int index = 0; index < displayedEntries.size(); index++) {
            Map.Entry<String, NoteEntry> entry = displayedEntries.get(index);
            drawEntryRow(context, server.serverKey(), entry, listTop + index * ROW_HEIGHT);
        }
        // Checks the full result, not the visible window, so the message appears only when the
        // search found nothing.
        if (allEntries.isEmpty()) {
            context.method_27535(field_22793, class_2561.method_43470("No signed items match this search."), contentLeft + 8, listTop + 12, textColor(0xC0C0C0));
        }
        drawScrollbar(context);
        drawDetailsPanel(context, server);
        if (!status.isBlank()) {
            context.method_27535(field_22793, class_2561.method_43470(status), contentLeft, field_22790 - 14, textColor(0xA0FFA0));
        }
    }

    @Override
    public void method_25419() {
        class_310.method_1551().method_1507(parent);
    }

    private void drawRowBackgrounds(class_332 context) {
        for (int index = 0; index < displayedEntries.size(); index++) {
            Map.Entry<String, NoteEntry> entry = displayedEntries.get(index);
            int rowY = listTop + index * ROW_HEIGHT;
            // The selected row gets a fixed highlight; other rows alternate between two shading
            // alphas by slot index. The fill stops short of the scrollbar column.
            int color = entry.getKey().equals(selectedKey)
                    ? 0x80364F63
                    : (index % 2 == 0 ? 0x40202020 : 0x30202020);
            context.method_25294(contentLeft, rowY, contentLeft + contentWidth - SCROLLBAR_WIDTH - 2, rowY + ROW_HEIGHT - 2, color);
        }
    }

    private void drawCompatBackground(class_332 context) {
        context.method_25294(0, 0, field_22789, field_22790, 0x66000000);
    }

    private void drawEntryRow(class_332 context, String serverKey, Map.Entry<String, NoteEntry> entry, int rowY) {
        NoteEntry note = entry.getValue();
        context.method_51445(iconStack(note), contentLeft + 6, rowY + 10);
        context.method_27535(field_22793, class_2561.method_43470(truncate(itemName(note, entry.getKey()), 36)), contentLeft + 30, rowY + 6, textColor(0xFFFFFF));
        context.method_27535(field_22793, class_2561.method_43470(truncate(note.note, 58)), contentLeft + 30, rowY + 20, textColor(0xA0D8FF));
        // History size is fetched from the location tracker for every row on every frame.
        int historyCount = ItemNotesClient.config().locationTracker().history(serverKey, entry.getKey()).size();
        String seen = historyCount == 1 ? "1 seen entry" : historyCount + " seen entries";
        context.method_27535(field_22793, class_2561.method_43470(seen), contentLeft + contentWidth - 190, rowY + 14, textColor(0xB0B0B0));
    }

    /**
     * Handles three cases: no selection, a selected key whose note cannot be found, and a found
     * note with its data and history.
     */
    private void drawDetailsPanel(class_332 context, ServerContext server) {
        int detailsTop = detailsTop();
        context.method_25294(contentLeft, detailsTop, contentLeft + contentWidth, detailsTop + DETAILS_HEIGHT, 0x40101010);
        context.method_27535(field_22793, class_2561.method_43470("Details"), contentLeft + 8, detailsTop + 7, textColor(0xFFFFFF));
        if (selectedKey == null) {
            context.method_27535(field_22793, class_2561.method_43470("Press Details on an item to show note data and location history."), contentLeft + 8, detailsTop + 25, textColor(0xC0C0C0));
            return;
        }
        NoteEntry note = selectedNote(server.serverKey());
        if (note == null) {
            context.method_27535(field_22793, class_2561.method_43470("Selected note no longer exists."), contentLeft + 8, detailsTop + 25, textColor(0xFF8080));
            return;
        }
        int x = contentLeft + 8;
        int y = detailsTop + 25;
        context.method_27535(field_22793, class_2561.method_43470("Item: " + itemName(note, selectedKey)), x, y, textColor(0xE0E0E0));
        context.method_27535(field_22793, class_2561.method_43470("First signed: " + safe(note.createdAt)), x, y + 12, textColor(0xB0B0B0));
        context.method_27535(field_22793, class_2561.method_43470("Updated: " + safe(note.updatedAt)), x, y + 24, textColor(0xB0B0B0));
        // The stored match-mode name is turned back into a MatchMode only to show its display
        // name.
        context.method_27535(field_22793, class_2561.method_43470("Match: " + MatchMode.fromStorageName(note.matchMode).displayName()), x, y + 36, textColor(0xB0B0B0));
        context.method_27535(field_22793, class_2561.method_43470("Item id: " + safe(note.itemId)), x, y + 48, textColor(0x808080));
        LocationEntry lastSeen = ItemNotesClient.config().locationTracker().lastSeen(server.serverKey(), selectedKey);
        // Entries with no last-seen record show "unknown" instead of calling shortLocation.
        String location = lastSeen == null ? "unknown" : ItemNotesClient.config().tooltipAppender().shortLocation(lastSeen);
        context.method_27535(field_22793, class_2561.method_43470("Last seen: " + truncate(location, 58)), x + 270, y, textColor(0xB0B0B0));
        List<LocationEntry> history = ItemNotesClient.config().locationTracker().history(server.serverKey(), selectedKey);
        // Shows at most four history lines, in the order the tracker returns them.
        int limit = Math.min(4, history.size());
        for (int index = 0; index < limit; index++) {
            LocationEntry entry = history.get(index);
            String line = safe(entry.timestamp) + " - " + ItemNotesClient.config().tooltipAppender().shortLocation(entry);
            context.method_27535(field_22793, class_2561.method_43470(truncate(line, 62)), x + 270, y + 14 + index * 12, textColor(0x909090));
        }
        // Only keys with this prefix get the warning line pinned to the bottom of the panel.
        if (selectedKey.startsWith("fingerprint:")) {
            context.method_27535(field_22793, class_2561.method_43470("Fingerprint can match identical visible copies."), x, detailsTop + DETAILS_HEIGHT - 14, textColor(0xFFD080));
        }
    }

    private void drawScrollbar(class_332 context) {
        // Nothing is drawn when all entries fit in the visible rows.
        if (!canScroll()) {
            return;
        }
        int x = scrollbarX();
        int top = listTop;
        int bottom = listTop + listHeight();
        int thumbTop = scrollbarThumbTop();
        int thumbBottom = thumbTop + scrollbarThumbHeight();
        // A one-pixel track, then the thumb built from three nested rectangles in different
        // shades.
        context.method_25294(x + 3, top, x + 4, bottom, 0x80505050);
        context.method_25294(x + 1, thumbTop + 1, x + SCROLLBAR_WIDTH - 1, thumbBottom - 1, 0xFFD6D6D6);
        context.method_25294(x + 2, thumbTop, x + SCROLLBAR_WIDTH - 2, thumbBottom, 0xFF9F9F9F);
        context.method_25294(x + 3, thumbTop + 2, x + SCROLLBAR_WIDTH - 3, thumbBottom - 2, 0xFFFFFFFF);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // A positive vertical amount scrolls up by 3 rows, otherwise down by 3. The event is
        // consumed only when the offset actually changed, so scrolls at either end fall through to
        // super.
        if (isOverList(mouseX, mouseY) && scrollBy(verticalAmount > 0 ? -3 : 3)) {
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The hit area extends 2 pixels past each side of the bar. A click also jumps the thumb to
        // the cursor immediately.
        if (button == 0 && isOverScrollbar(mouseX, mouseY) && canScroll()) {
            draggingScrollbar = true;
            setScrollFromMouse(mouseY);
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // Repositions from the absolute mouse y on each drag event rather than accumulating
        // deltaY.
        if (draggingScrollbar && button == 0) {
            setScrollFromMouse(mouseY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Only ends a scrollbar drag; other releases go to super.
        if (button == 0 && draggingScrollbar) {
            draggingScrollbar = false;
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    private NoteEntry selectedNote(String serverKey) {
        if (selectedKey == null) {
            return null;
        }
        // Goes through selectedIdentity, so the hovered item's own identity is used when its key
        // is the selected one.
        return ItemNotesClient.config().noteManager().find(serverKey, selectedIdentity()).orElse(null);
    }

    private void deleteNote() {
        // Reopens with only a prompt when nothing is selected.
        if (selectedKey == null) {
            reopen(searchBox.method_1882(), selectedKey, "Select an item with Details first.");
            return;
        }
        // Removes by the key string alone, then reopens with the selection cleared whether or not
        // anything was removed.
        boolean removed = ItemNotesClient.config().noteManager().remove(ItemNotesClient.serverContext().serverKey(), selectedKey);
        reopen(searchBox.method_1882(), null, removed ? "Removed note." : "No note to remove.");
    }

    private void importBundle() {
        try {
            // Reads import.json from the config directory. An IllegalStateException from the
            // import is reported as a failed-import status instead of propagating.
            ItemNotesClient.config().importBundle(ItemNotesClient.config().configDirectory().resolve("import.json"));
            reopen(searchBox.method_1882(), selectedKey, "Imported config/itemnotes/mc-1.21.8/import.json.");
        } catch (IllegalStateException exception) {
            reopen(searchBox.method_1882(), selectedKey, "Import failed: put export data in config/itemnotes/mc-1.21.8/import.json.");
        }
    }

    private void toggleMiddleClickSigning() {
        Settings settings = ItemNotesClient.config().settings();
        // The flip is saved at once, and the reopen rebuilds the toolbar so the button label
        // reflects the new value.
        settings.enableMiddleClickSigning = !settings.enableMiddleClickSigning;
        ItemNotesClient.config().settingsStorage().save();
        reopen(searchBox.method_1882(), selectedKey, "Middle-click signing " + (settings.enableMiddleClickSigning ? "enabled." : "disabled."));
    }

    private void toggleNotesVisible() {
        Settings settings = ItemNotesClient.config().settings();
        // Same pattern as middle-click signing: flip, save, then reopen to refresh the label.
        settings.showNotesInTooltips = !settings.showNotesInTooltips;
        ItemNotesClient.config().settingsStorage().save();
        reopen(searchBox.method_1882(), selectedKey, "Tooltip signatures " + (settings.showNotesInTooltips ? "visible." : "hidden."));
    }

    private void addBottomRightButtons() {
        int buttonWidth = 120;
        int buttonHeight = 20;
        int gap = 6;
        // Both buttons are right-aligned at the margin. Authors sits one button height plus gap
        // above the other, and both clamp to the margin on very small windows.
        int x = Math.max(MARGIN, field_22789 - MARGIN - buttonWidth);
        int authorsY = Math.max(MARGIN, field_22790 - MARGIN - buttonHeight * 2 - gap);
        int donateY = authorsY + buttonHeight + gap;
        method_37063(class_4185.method_46430(class_2561.method_43470("Authors"), button -> field_22787.method_1507(new ItemNotesAuthorsScreen(this)))
                .method_46434(x, authorsY, buttonWidth, buttonHeight)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Buy me a coffee!"), button -> openDonationUrl())
                .method_46434(x, donateY, buttonWidth, buttonHeight)
                .method_46431());
    }

    private void openDonationUrl() {
        // Hands the URI built from the constant to method_673 of class_156.method_668().
        class_156.method_668().method_673(URI.create(DONATION_URL));
    }

    private static String middleClickLabel(Settings settings) {
        return "Middle sign: " + (settings.enableMiddleClickSigning ? "ON" : "OFF");
    }

    private static String notesVisibleLabel(Settings settings) {
        return "Tooltips: " + (settings.showNotesInTooltips ? "ON" : "OFF");
    }

    // Places buttons left to right and wraps to a new row when the next one would pass the right edge.
    private int addToolbarButton(int[] cursor, int left, int right, int buttonWidth, String label, class_4185.class_4241 action) {
        // Wraps when this button would pass the right edge. For example, with left 16 and right
        // 384, widths 96, 122 and 108 end at x 360. The next width, 86, would reach 446, so it
        // moves to x 16 one row (24 pixels) down.
        if (cursor[0] + buttonWidth > right) {
            cursor[0] = left;
            cursor[1] += 24;
        }
        method_37063(class_4185.method_46430(class_2561.method_43470(label), action)
                .method_46434(cursor[0], cursor[1], buttonWidth, 20)
                .method_46431());
        // Returns the row this button landed on, before advancing the cursor by its width plus a
        // 6-pixel gap.
        int y = cursor[1];
        cursor[0] += buttonWidth + 6;
        return y;
    }

    private ItemIdentity selectedIdentity() {
        // Reuses the identity resolved from the hovered stack when its key is the one selected,
        // keeping its match mode.
        if (initialIdentity != null && initialIdentity.key().equals(selectedKey)) {
            return initialIdentity;
        }
        // Otherwise looks up the stored note with a FINGERPRINT probe identity and rebuilds the
        // identity with the note's stored match mode. FINGERPRINT is used when no note is found.
        NoteEntry entry = ItemNotesClient.config().noteManager().find(
                ItemNotesClient.serverContext().serverKey(),
                new ItemIdentity(selectedKey, MatchMode.FINGERPRINT, "selected")
        ).orElse(null);
        MatchMode mode = entry == null ? MatchMode.FINGERPRINT : MatchMode.fromStorageName(entry.matchMode);
        return new ItemIdentity(selectedKey, mode, "selected note");
    }

    private void reopen(String newSearch, String newSelectedKey, String newStatus) {
        // Keeps the current scroll offset; only search-button reopens pass 0 instead.
        reopen(newSearch, newSelectedKey, newStatus, scrollOffset);
    }

    private void reopen(String newSearch, String newSelectedKey, String newStatus, int newScrollOffset) {
        // The initial snapshot and identity are carried into every new instance, so
        // selectedIdentity can still reuse them.
        field_22787.method_1507(new ItemNotesScreen(parent, initialSnapshot, initialIdentity, newSearch, newSelectedKey, newStatus, newScrollOffset));
    }

    private static class_1799 iconStack(NoteEntry entry) {
        // Falls back to a stack of class_1802.field_8077 when the id is null, blank, unparsable or
        // not present in class_7923.field_41178.
        if (entry == null || entry.itemId == null || entry.itemId.isBlank()) {
            return new class_1799(class_1802.field_8077);
        }
        class_2960 id = class_2960.method_12829(entry.itemId);
        if (id == null || !class_7923.field_41178.method_10250(id)) {
            return new class_1799(class_1802.field_8077);
        }
        return new class_1799(class_7923.field_41178.method_63535(id));
    }

    private static ItemSnapshot snapshotOf(class_1799 stack) {
        // Null or method_7960 stacks give no snapshot, which makes identityOf and identityKeyOf
        // return null too.
        return stack == null || stack.method_7960() ? null : FabricItemSnapshotFactory.snapshot(stack);
    }

    private static ItemIdentity identityOf(class_1799 stack) {
        ItemSnapshot snapshot = snapshotOf(stack);
        return snapshot == null ? null : ItemNotesClient.config().identityResolver().resolve(snapshot, ItemNotesClient.config().settings());
    }

    private static String identityKeyOf(class_1799 stack) {
        ItemIdentity identity = identityOf(stack);
        return identity == null ? null : identity.key();
    }

    private static String itemName(NoteEntry entry, String key) {
        // Prefers the stored name, then the item id. If both are blank, a key of 30 characters
        // shows as its first 22 characters plus "...".
        String item = entry.itemName == null || entry.itemName.isBlank() ? entry.itemId : entry.itemName;
        if (item == null || item.isBlank()) {
            item = key.length() > 22 ? key.substring(0, 22) + "..." : key;
        }
        return item;
    }

    private static String truncate(String value, int max) {
        String text = value == null ? "" : value;
        // The result never exceeds max characters. For example, a 40-character value with max 36
        // becomes its first 33 characters plus "...". Null becomes empty.
        return text.length() <= max ? text : text.substring(0, Math.max(0, max - 3)) + "...";
    }

    private static String safe(String value) {
        return value == null || value.isBlank() ? "unknown" : value;
    }

    private void showDetailsForRow(int rowIndex) {
        // Slots past the end of the visible window do nothing.
        if (rowIndex < 0 || rowIndex >= displayedEntries.size()) {
            return;
        }
        Map.Entry<String, NoteEntry> entry = displayedEntries.get(rowIndex);
        // Selects the row's key and keeps the current search box text and scroll offset.
        reopen(searchBox.method_1882(), entry.getKey(), "Showing item details.");
    }

    private void updateDisplayedEntries() {
        int end = Math.min(allEntries.size(), scrollOffset + visibleRows);
        // Uses a subList view of allEntries. For example, 10 entries, offset 5 and 5 rows give
        // indexes 5 to 9; an offset at or past the end gives an empty list.
        displayedEntries = scrollOffset >= end ? List.of() : allEntries.subList(scrollOffset, end);
    }

    private boolean scrollBy(int delta) {
        int oldOffset = scrollOffset;
        // Returns false when clamping leaves the offset unchanged, which lets the wheel handler
        // pass the event on.
        scrollOffset = clamp(scrollOffset + delta, 0, maxOffset());
        if (oldOffset == scrollOffset) {
            return false;
        }
        updateDisplayedEntries();
        return true;
    }

    private void setScrollFromMouse(double mouseY) {
        int thumbHeight = scrollbarThumbHeight();
        int range = Math.max(1, listHeight() - thumbHeight);
        // Maps the cursor so the thumb's centre follows it. For example, list top 100, height 200,
        // thumb 50 and mouseY 200 give (200 - 100 - 25) / 150 = 0.5, which is offset 5 when
        // maxOffset is 10.
        double normalized = (mouseY - listTop - thumbHeight / 2.0) / range;
        scrollOffset = clamp((int) Math.round(normalized * maxOffset()), 0, maxOffset());
        updateDisplayedEntries();
    }

    private boolean canScroll() {
        return allEntries.size() > visibleRows;
    }

    private int maxOffset() {
        // Highest offset at which the last rows still fill the window; 0 when everything fits.
        return Math.max(0, allEntries.size() - visibleRows);
    }

    private int detailsTop() {
        // Pins the panel 20 pixels above the bottom edge, but never higher than one row plus 8
        // pixels below listTop.
        return Math.max(listTop + ROW_HEIGHT + 8, field_22790 - DETAILS_HEIGHT - 20);
    }

    private int listHeight() {
        // Never less than one row, even when the window is too short for the panel layout.
        return Math.max(ROW_HEIGHT, detailsTop() - listTop - 8);
    }

    private int scrollbarX() {
        return contentLeft + contentWidth - SCROLLBAR_WIDTH;
    }

    private int detailsButtonX() {
        // Keeps the Details buttons left of the scrollbar with a gap.
        return contentLeft + contentWidth - DETAILS_BUTTON_WIDTH - SCROLLBAR_WIDTH - SCROLLBAR_GAP;
    }

    private int scrollbarThumbHeight() {
        if (allEntries.isEmpty()) {
            return listHeight();
        }
        // Thumb size is proportional to the visible share, at least 18 pixels. For example, height
        // 180, 5 rows and 20 entries give 45.
        return clamp((int) Math.round(listHeight() * (double) visibleRows / allEntries.size()), 18, listHeight());
    }

    private int scrollbarThumbTop() {
        // The canScroll guard makes maxOffset positive below, so the division cannot be by zero.
        if (!canScroll()) {
            return listTop;
        }
        int range = listHeight() - scrollbarThumbHeight();
        return listTop + (int) Math.round(range * (double) scrollOffset / maxOffset());
    }

    private boolean isOverList(double mouseX, double mouseY) {
        return mouseX >= contentLeft
                && mouseX <= contentLeft + contentWidth
                && mouseY >= listTop
                && mouseY <= listTop + listHeight();
    }

    private boolean isOverScrollbar(double mouseX, double mouseY) {
        return mouseX >= scrollbarX() - 2
                && mouseX <= scrollbarX() + SCROLLBAR_WIDTH + 2
                && mouseY >= listTop
                && mouseY <= listTop + listHeight();
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static int textColor(int rgb) {
        // Adds full alpha so colours written as plain RGB draw opaque.
        return 0xFF000000 | rgb;
    }
}
