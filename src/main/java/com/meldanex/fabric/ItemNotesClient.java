/*
 * Connects the item-notes logic to the game client. On initialization it builds the shared
 * ConfigManager in a scoped config folder and creates the server-context resolver. It then
 * registers two key bindings, the tooltip handler and an /itemnotes command tree, and hooks tick
 * and screen events. Most actions follow one path: take the focused slot's stack, snapshot it,
 * resolve an identity through config, and look up the primary note key for the current server key.
 * That key is then used to read or change notes and last-seen locations. The static config and
 * serverContextResolver are set once in onInitializeClient, and the other static methods read
 * them, so they depend on that having run first.
 */
package com.meldanex.fabric;

import com.meldanex.common.BlockPosition;
import com.meldanex.common.ConfigManager;
import com.meldanex.common.ItemIdentity;
import com.meldanex.common.ItemNotesMod;
import com.meldanex.common.ItemSnapshot;
import com.meldanex.common.LocationEntry;
import com.meldanex.common.LocationObservation;
import com.meldanex.common.LocationType;
import com.meldanex.common.NoteEntry;
import com.meldanex.common.ServerContext;
import com.meldanex.fabric.mixin.HandledScreenAccessor;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_3965;
import net.minecraft.class_437;
import net.minecraft.class_465;

public final class ItemNotesClient implements ClientModInitializer {
    /**
     * Extra folder level under the config directory's itemnotes folder, so this data lives in
     * itemnotes/mc-1.21.8 rather than in itemnotes itself.
     */
    private static final String DATA_SCOPE = "mc-1.21.8";

    /**
     * Null until onInitializeClient runs; handleMiddleClickSigning, toggleTooltipNotes and
     * recordHoveredLocation test it for null before use.
     */
    private static ConfigManager config;
    private static FabricServerContextResolver serverContextResolver;
    /**
     * Both bindings are created in registerKeys and polled every tick in onClientTick.
     */
    private static class_304 toggleNotesKey;
    private static class_304 showLocationKey;

    @Override
    public void onInitializeClient() {
        class_310 client = class_310.method_1551();
        // Config is built before the resolver, keys, tooltip handler and commands are registered,
        // since those read it once events start firing.
        config = ItemNotesMod.createConfigManager(FabricLoader.getInstance().getConfigDir().resolve("itemnotes").resolve(DATA_SCOPE));
        serverContextResolver = new FabricServerContextResolver(client);
        registerKeys();
        FabricTooltipHandler.register();
        registerCommands();

        ClientTickEvents.END_CLIENT_TICK.register(ItemNotesClient::onClientTick);
        // Runs after each screen is initialized; the click listener is attached to that particular
        // screen instance, so every screen that gets initialized receives its own listener.
        ScreenEvents.AFTER_INIT.register((minecraftClient, screen, scaledWidth, scaledHeight) -> {
            ItemNotesButtonInjector.inject(screen);
            ScreenMouseEvents.afterMouseClick(screen).register((clickedScreen, mouseX, mouseY, button) -> handleMiddleClickSigning(minecraftClient, clickedScreen, button));
        });
    }

    /**
     * Shared accessor for other classes; returns null before onInitializeClient has run.
     */
    public static ConfigManager config() {
        return config;
    }

    /**
     * Calls the resolver on every use; nothing in this class caches the context, so each caller
     * gets the value current at call time.
     */
    public static ServerContext serverContext() {
        return serverContextResolver.resolve();
    }

    private static void registerKeys() {
        // 78 = N, 76 = L
        toggleNotesKey = KeyBindingHelper.registerKeyBinding(new class_304("key.itemnotes.toggle_notes", class_3675.class_307.field_1668, 78, "category.itemnotes"));
        showLocationKey = KeyBindingHelper.registerKeyBinding(new class_304("key.itemnotes.show_location", class_3675.class_307.field_1668, 76, "category.itemnotes"));
    }

    private static void onClientTick(class_310 client) {
        // Loops until the binding reports no pending press, so presses queued within one tick each
        // toggle once; two queued presses cancel each other out.
        while (toggleNotesKey.method_1436()) {
            toggleTooltipNotes();
        }
        while (showLocationKey.method_1436()) {
            showLocationForHovered(client);
        }
    }

    public static void openSignScreenForHeldItem(class_310 client, class_437 parent) {
        if (client.field_1724 == null) {
            return;
        }
        // Reads the player's main-hand stack, the same call debugState reports as the main hand.
        class_1799 held = client.field_1724.method_6047();
        if (held.method_7960()) {
            sendFeedback("ItemNotes: hold an item first.");
            return;
        }
        // The current screen is passed as parent to the signing screen.
        client.method_1507(new ItemNotesSignScreen(parent, held));
    }

    private static void handleMiddleClickSigning(class_310 client, class_437 screen, int button) {
        // Acts only for mouse button index 2, and only when config is loaded, the setting is on,
        // the screen is a class_465 container screen and isCreative is false.
        if (button != 2 || config == null || !config.settings().enableMiddleClickSigning || !(screen instanceof class_465<?>) || isCreative(client)) {
            return;
        }
        class_1799 hovered = hoveredStack(client);
        // hoveredStack returns the empty stack rather than null, so this one check covers both no
        // focused slot and an empty slot.
        if (!hovered.method_7960()) {
            client.method_1507(new ItemNotesSignScreen(screen, hovered));
        }
    }

    private static boolean isCreative(class_310 client) {
        // False when there is no player, so a missing player alone does not block signing.
        return client.field_1724 != null && client.field_1724.method_31549().field_7477;
    }

    private static void toggleTooltipNotes() {
        if (config == null) {
            return;
        }
        // Flips the flag in memory and saves at once so the choice persists; the feedback then
        // reads back the new value.
        config.settings().showNotesInTooltips = !config.settings().showNotesInTooltips;
        config.settingsStorage().save();
        sendFeedback("ItemNotes signatures: " + (config.settings().showNotesInTooltips ? "visible" : "hidden") + ".");
    }

    private static void showLocationForHovered(class_310 client) {
        if (client.field_1724 == null) {
            return;
        }
        class_1799 hovered = hoveredStack(client);
        if (hovered.method_7960()) {
            client.field_1724.method_7353(class_2561.method_43470("ItemNotes: no hovered item."), false);
            return;
        }
        ItemSnapshot snapshot = FabricItemSnapshotFactory.snapshot(hovered);
        ItemIdentity identity = config.identityResolver().resolve(snapshot, config.settings());
        ServerContext context = serverContext();
        String key = config.noteManager().primaryKey(context.serverKey(), identity);
        // primaryKey can return null when no stored note matches the identity; the lookup is then
        // skipped and the "no last-seen location" message is sent.
        LocationEntry location = key == null ? null : config.locationTracker().lastSeen(context.serverKey(), key);
        if (location == null) {
            client.field_1724.method_7353(class_2561.method_43470("ItemNotes: no last-seen location for this item."), false);
        } else {
            client.field_1724.method_7353(class_2561.method_43470("ItemNotes last seen: " + config.tooltipAppender().shortLocation(location)), false);
        }
    }

    /**
     * Returns the stack in the focused slot of the current class_465 screen, or the shared empty
     * stack when the screen is another kind, no slot is focused or the slot check fails. Callers
     * test for emptiness, never for null.
     */
    public static class_1799 hoveredStack(class_310 client) {
        if (client.field_1755 instanceof class_465<?> handledScreen) {
            class_1735 slot = ((HandledScreenAccessor) handledScreen).itemnotes$getFocusedSlot();
            if (slot != null && slot.method_7681()) {
                return slot.method_7677();
            }
        }
        return class_1799.field_8037;
    }

    /**
     * Records where the focused item was seen, but returns without recording unless there is a
     * player, loaded config, non-null arguments, a container screen, at least one note on this
     * server and a focused slot that passes its check. Servers with no notes therefore never get
     * locations tracked.
     */
    public static void recordHoveredLocation(ItemSnapshot snapshot, ItemIdentity identity) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || config == null || snapshot == null || identity == null) {
            return;
        }
        if (!(client.field_1755 instanceof class_465<?> handledScreen)) {
            return;
        }
        ServerContext context = serverContext();
        if (!config.noteManager().hasAny(context.serverKey())) {
            return;
        }
        class_1735 slot = ((HandledScreenAccessor) handledScreen).itemnotes$getFocusedSlot();
        if (slot == null || !slot.method_7681()) {
            return;
        }
        String title = client.field_1755 == null ? "Inventory" : client.field_1755.method_25440().getString();
        // Slots whose inventory is a class_1661 count as PLAYER_INVENTORY whatever the screen
        // title; all other slots are classified from the title text.
        LocationType type = slot.field_7871 instanceof class_1661 ? LocationType.PLAYER_INVENTORY : classifyLocation(title, client.field_1755 == null);
        // Only CONTAINER_BLOCK gets a position, taken from the crosshair target at that moment; it
        // stays null if the crosshair is not on a block.
        BlockPosition position = type == LocationType.CONTAINER_BLOCK ? crosshairBlock(client) : null;
        config.locationTracker().recordIfTracked(new LocationObservation(
                Instant.now(),
                context,
                type,
                position,
                slot.field_7874,
                title,
                describeLocation(type, position, slot.field_7874, title),
                snapshot,
                identity
        ));
    }

    /**
     * Matching ignores case and runs in order: "ender" is tested first, so "Ender Chest" becomes
     * ENDER_CHEST even though it contains "chest". "Large Chest" gives CONTAINER_BLOCK and
     * "Crafting" gives UNKNOWN_SCREEN; a null title with noScreen false becomes "" and falls
     * through to UNKNOWN_SCREEN.
     */
    private static LocationType classifyLocation(String title, boolean noScreen) {
        if (noScreen || "Inventory".equalsIgnoreCase(title)) {
            return LocationType.PLAYER_INVENTORY;
        }
        String lower = title == null ? "" : title.toLowerCase();
        if (lower.contains("ender")) {
            return LocationType.ENDER_CHEST;
        }
        if (lower.contains("shulker") || lower.contains("chest") || lower.contains("barrel") || lower.contains("hopper")) {
            return LocationType.CONTAINER_BLOCK;
        }
        return LocationType.UNKNOWN_SCREEN;
    }

    private static BlockPosition crosshairBlock(class_310 client) {
        class_239 target = client.field_1765;
        // Only a class_3965 target yields coordinates; any other target, or a null one, fails the
        // instanceof test and returns null.
        if (target instanceof class_3965 blockHit) {
            return new BlockPosition(blockHit.method_17777().method_10263(), blockHit.method_17777().method_10264(), blockHit.method_17777().method_10260());
        }
        return null;
    }

    /**
     * Builds the readable text stored with the observation. A CONTAINER_BLOCK titled "Chest" in
     * slot 5 gives "Chest at <position shortText>, slot 5", or "Chest, slot 5" when the position
     * is null.
     */
    private static String describeLocation(LocationType type, BlockPosition position, int slot, String title) {
        if (type == LocationType.PLAYER_INVENTORY) {
            return "Player inventory slot " + slot;
        }
        if (type == LocationType.ENDER_CHEST) {
            return "Ender Chest slot " + slot;
        }
        if (position != null) {
            return title + " at " + position.shortText() + ", slot " + slot;
        }
        return title + ", slot " + slot;
    }

    private static void registerCommands() {
        // Every handler returns 1 whatever happens, so problems such as no notes or no hovered
        // item show up only as chat feedback.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(ClientCommandManager.literal("itemnotes")
                .then(ClientCommandManager.literal("list")
                        .executes(context -> {
                            // list is search with an empty query; how an empty query is filtered
                            // is left to noteManager.search.
                            listNotes(class_310.method_1551(), "");
                            return 1;
                        }))
                .then(ClientCommandManager.literal("search")
                        .then(ClientCommandManager.argument("text", StringArgumentType.greedyString())
                                .executes(context -> {
                                    listNotes(class_310.method_1551(), StringArgumentType.getString(context, "text"));
                                    return 1;
                                })))
                .then(ClientCommandManager.literal("remove")
                        .executes(context -> {
                            removeHovered(class_310.method_1551());
                            return 1;
                        }))
                .then(ClientCommandManager.literal("export")
                        .executes(context -> {
                            sendFeedback("ItemNotes export: " + config.exportAll());
                            return 1;
                        }))
                .then(ClientCommandManager.literal("reload")
                        .executes(context -> {
                            config.reload();
                            sendFeedback("ItemNotes reloaded.");
                            return 1;
                        }))
                .then(ClientCommandManager.literal("debug")
                        .executes(context -> {
                            debugState(class_310.method_1551());
                            return 1;
                        }))));
    }

    private static void debugState(class_310 client) {
        ServerContext context = serverContext();
        int currentServerNotes = 0;
        // Counts notes for the current server key only; containsKey guards the get, so a server
        // with no entry reports 0.
        if (config.noteStorage().data().servers.containsKey(context.serverKey())) {
            currentServerNotes = config.noteStorage().data().servers.get(context.serverKey()).items.size();
        }
        sendFeedback("ItemNotes debug config: " + config.configDirectory());
        sendFeedback("ItemNotes debug notes file: " + fileStatus(config.noteStorage().path()));
        sendFeedback("ItemNotes debug serverKey: " + context.serverKey() + " dimension: " + context.dimensionId());
        sendFeedback("ItemNotes debug notes: current=" + currentServerNotes + " servers=" + config.noteStorage().data().servers.keySet());

        // With no player it uses the empty stack, so output ends with the "no item" line after the
        // file and server lines.
        class_1799 held = client.field_1724 == null ? class_1799.field_8037 : client.field_1724.method_6047();
        if (held.method_7960()) {
            sendFeedback("ItemNotes debug held: no item in main hand.");
            return;
        }
        ItemSnapshot snapshot = FabricItemSnapshotFactory.snapshot(held);
        ItemIdentity identity = config.identityResolver().resolve(snapshot, config.settings());
        // Printing the candidate keys next to the matched key shows which alternative, if any, hit
        // a stored note.
        String matched = config.noteManager().primaryKey(context.serverKey(), identity);
        sendFeedback("ItemNotes debug held item: " + snapshot.itemId() + " / " + snapshot.displayName());
        sendFeedback("ItemNotes debug held identity: " + identity.key());
        sendFeedback("ItemNotes debug held candidates: " + String.join(", ", identity.candidateKeys()));
        sendFeedback("ItemNotes debug held matched: " + (matched == null ? "none" : matched));
    }

    /**
     * Never throws: reports missing, size and modified time, or the IOException message, all
     * prefixed with the path.
     */
    private static String fileStatus(Path path) {
        try {
            if (!Files.exists(path)) {
                return path + " (missing)";
            }
            return path + " (" + Files.size(path) + " bytes, modified " + Files.getLastModifiedTime(path) + ")";
        } catch (IOException exception) {
            return path + " (unreadable: " + exception.getMessage() + ")";
        }
    }

    private static void listNotes(class_310 client, String query) {
        ServerContext serverContext = serverContext();
        // The order returned by search decides which entries fall inside the first ten shown.
        List<Map.Entry<String, NoteEntry>> entries = config.noteManager().search(serverContext.serverKey(), query);
        if (entries.isEmpty()) {
            sendFeedback("ItemNotes: no notes for " + serverContext.serverKey() + ".");
            return;
        }
        sendFeedback("ItemNotes notes for " + serverContext.serverKey() + ":");
        // At most 10 lines, each with its own last-seen lookup by the note's key; for example 13
        // matches print 10 lines and then "...and 3 more.".
        entries.stream().limit(10).forEach(entry -> {
            LocationEntry location = config.locationTracker().lastSeen(serverContext.serverKey(), entry.getKey());
            NoteEntry note = entry.getValue();
            String where = location == null ? "no location" : config.tooltipAppender().shortLocation(location);
            sendFeedback("- " + label(note) + ": " + note.note + " (" + where + ")");
        });
        if (entries.size() > 10) {
            sendFeedback("...and " + (entries.size() - 10) + " more. Open ItemNotes GUI for the full list.");
        }
    }

    private static void removeHovered(class_310 client) {
        class_1799 hovered = hoveredStack(client);
        if (hovered.method_7960()) {
            sendFeedback("ItemNotes: hover an item in a GUI to remove its note.");
            return;
        }
        ItemSnapshot snapshot = FabricItemSnapshotFactory.snapshot(hovered);
        ItemIdentity identity = config.identityResolver().resolve(snapshot, config.settings());
        // Removes whatever is stored under the identity's primary key, which may be null when
        // nothing matches; remove's boolean picks the message.
        boolean removed = config.noteManager().remove(serverContext().serverKey(), config.noteManager().primaryKey(serverContext().serverKey(), identity));
        sendFeedback(removed ? "ItemNotes note removed." : "ItemNotes: this item has no note.");
    }

    /**
     * Prefers a non-blank stored item name, then the item id, then the literal "item".
     */
    private static String label(NoteEntry note) {
        if (note.itemName != null && !note.itemName.isBlank()) {
            return note.itemName;
        }
        return note.itemId == null ? "item" : note.itemId;
    }

    private static void sendFeedback(String message) {
        class_310 client = class_310.method_1551();
        // Messages are dropped silently when there is no player to show them to.
        if (client.field_1724 != null) {
            client.field_1724.method_7353(class_2561.method_43470(message), false);
        }
    }
}
