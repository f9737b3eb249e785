/*
 * Drives StandInClient with text inputs and checks the text it answers and the JSON files it
 * leaves in the data folder. run() sends lines one by one and joins their replies, so each
 * assertion looks at a whole sequence's output. Each test starts from an empty temporary game
 * folder; tests that hand-edit files restart the client or send /itemnotes reload before checking.
 */
package com.meldanex.fabric;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_339;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInClient;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

// One test a job of the jobs list, each run as a player runs it in the stand-in client.
class JobsTest {
    @TempDir
    Path gameDir;
    /**
     * The data folder inside gameDir, where notes.json, locations.json, settings.json and
     * import.json are read.
     */
    private Path data;
    private StandInClient game;

    @BeforeEach
    void start() throws Exception {
        data = gameDir.resolve("config/itemnotes/mc-1.21.8");
        // A new client per test; later restarts replace game so startup reads hand-written files.
        game = StandInClient.start(gameDir);
    }

    /**
     * Returns everything the client printed for the given lines, in order, such as chat:,
     * tooltip:, screen: lines and "|" screen text.
     */
    private String run(String... lines) {
        StringBuilder output = new StringBuilder();
        Stream.of(lines).forEach(line -> output.append(game.input(line)));
        return output.toString();
    }

    /**
     * Signs the held item: opens ItemNotes from the options screen, types the note, saves, then
     * presses escape three times to back out of the screens.
     */
    private String sign(String note) {
        return run("open options", "click ItemNotes", "click Sign held", "type " + note, "click Save", "esc", "esc", "esc");
    }

    /**
     * Parses a file of the data folder; throws if it is missing or not a JSON object.
     */
    private JsonObject json(String file) throws IOException {
        return JsonParser.parseString(Files.readString(data.resolve(file))).getAsJsonObject();
    }

    @Test
    void startLoadsDataAndRegistersKeysCommandsAndHooks() throws Exception {
        // A note on server "unknown" with no item id or location, written before a restart so
        // startup must read it.
        Files.writeString(data.resolve("notes.json"), "{\"servers\":{\"unknown\":{\"items\":{\"k\":{\"note\":\"kept\",\"itemName\":\"Old\"}}}}}");
        game = StandInClient.start(gameDir);
        // Expects class_304.ALL to hold two entries with codes 78 and 76, in that order.
        assertEquals(List.of(78, 76), class_304.ALL.stream().map(class_304::code).toList());
        // The note is listed under its itemName with "(no location)" since no place was recorded.
        assertTrue(run("/itemnotes list").contains("chat: - Old: kept (no location)"));
        assertTrue(run("open options").contains("| [ItemNotes]"));
    }

    @Test
    void signHeldSavesRemovesAndNeedsAnItem() throws Exception {
        // Sign held with an empty hand only tells the player to hold an item.
        assertTrue(run("open options", "click ItemNotes", "click Sign held").contains("chat: ItemNotes: hold an item first."));
        run("esc", "esc", "hold minecraft:diamond 1 0 Gem");
        assertTrue(sign("shiny").contains("Saved signature."));
        JsonObject items = json("notes.json").getAsJsonObject("servers").getAsJsonObject("unknown").getAsJsonObject("items");
        assertEquals("shiny", items.entrySet().iterator().next().getValue().getAsJsonObject().get("note").getAsString());
        // Clearing the text and saving removes the note instead of storing an empty one.
        String empty = run("open options", "click ItemNotes", "click Sign held", "click Clear", "click Save");
        assertTrue(empty.contains("Removed empty signature."));
        // With the note gone, Remove finds nothing; Cancel returns to the ItemNotes screen.
        assertTrue(run("click Remove").contains("No signature to remove."));
        assertTrue(run("click Cancel").contains("screen: ItemNotes"));
    }

    @Test
    void middleClickOpensSignScreenOnlyInContainersOutsideCreativeWhenOn() {
        run("hold minecraft:diamond");
        // Middle click over a chest slot holding the item opens the sign screen.
        assertTrue(run("open chest", "put 0", "hover 0", "middle").contains("screen: Sign Item"));
        // In creative mode middle click does not open it.
        assertFalse(run("open chest", "hover 0", "creative on", "middle").contains("screen: Sign Item"));
        // With Middle sign turned off it stays closed in a chest, and on the options screen it
        // does not open either.
        run("creative off", "open options", "click ItemNotes", "click Middle sign: ON");
        assertFalse(run("open chest", "hover 0", "middle").contains("screen: Sign Item"));
        assertFalse(run("open options", "middle").contains("screen: Sign Item"));
    }

    @Test
    void tooltipShowsColouredNoteLastSeenAndMatchLines() {
        run("hold minecraft:diamond 1 0 Gem");
        sign("&aGreen&r note");
        String tooltip = run("open inventory", "hover 0");
        // The "&a" and "&r" colour codes are taken out of the shown text.
        assertTrue(tooltip.contains("tooltip: ItemNotes: Green note\n"));
        assertTrue(tooltip.contains("tooltip: Last seen: Player inventory slot 0\n"));
        // The Match line shows only while shift is held.
        assertFalse(tooltip.contains("Match:"));
        assertTrue(run("shift on", "hover 0").contains("tooltip: Match: Fingerprint"));
        run("shift off", "slot 1", "hold minecraft:stick");
        // An item without a note gets its name alone, with no note or last-seen line.
        assertEquals("tooltip: Stick\n", run("hover 1"));
    }

    @Test
    void hoveringRecordsWhereTheItemWasSeen() throws Exception {
        run("hold minecraft:diamond");
        sign("tracked");
        // Hovering slot 0 twice records one place; then come ender chest slot 0 and the chest at
        // 10 64 -3, slot 0.
        run("open inventory", "hover 0", "hover 0", "open ender", "put 0", "hover 0", "hold minecraft:diamond", "look 10 64 -3", "open chest", "put 0", "hover 0");
        run("hold minecraft:diamond", "hover 27");
        JsonObject servers = json("locations.json").getAsJsonObject("servers").getAsJsonObject("unknown");
        List<String> places = servers.entrySet().iterator().next().getValue().getAsJsonArray().asList().stream()
            .map(entry -> entry.getAsJsonObject().get("description").getAsString()).toList();
        // Newest first: four distinct places, the repeated inventory hover counted once.
        assertEquals(List.of("Player inventory slot 27", "Chest at 10 64 -3, slot 0", "Ender Chest slot 0", "Player inventory slot 0"), places);
    }

    @Test
    void keyNTogglesTooltipNotes() throws Exception {
        run("hold minecraft:diamond");
        sign("hidden note");
        // Key N flips showNotesInTooltips and saves it at once, as the file check shows.
        assertTrue(run("key N").contains("chat: ItemNotes signatures: hidden."));
        assertFalse(json("settings.json").get("showNotesInTooltips").getAsBoolean());
        // Screen lines are dropped so only the tooltip remains: the name and Last seen, without a
        // note line.
        assertEquals("tooltip: Diamond\ntooltip: Last seen: Player inventory slot 0\n", run("open inventory", "hover 0").replaceAll("screen: .*\n", ""));
        assertTrue(run("key N").contains("chat: ItemNotes signatures: visible."));
    }

    @Test
    void keyLTellsLastSeenPlace() {
        // Key L with nothing hovered says so.
        assertTrue(run("open inventory", "key L").contains("chat: ItemNotes: no hovered item."));
        run("esc", "hold minecraft:diamond");
        sign("here");
        assertTrue(run("open ender", "put 0", "hover 0", "key L").contains("chat: ItemNotes last seen: Ender Chest slot 0"));
        run("slot 1", "hold minecraft:stick");
        // A stick with no note has no history, so L reports no last-seen place.
        assertTrue(run("hover 28", "key L").contains("chat: ItemNotes: no last-seen location for this item."));
    }

    @Test
    void listAndSearchShowTenNotesAndTheRestCounted() {
        for (int index = 1; index <= 11; index++) {
            run("hold minecraft:stick 1 0 Stick" + index);
            sign("note " + index);
        }
        String list = run("/itemnotes list");
        // A header, ten notes and one "...and 1 more." line: 12 lines for 11 notes.
        assertEquals(12, list.lines().count());
        assertTrue(list.contains("chat: ...and 1 more."));
        // Search "7" matches only Stick7's note; the reply uses the same header and line form as
        // list.
        assertEquals("chat: ItemNotes notes for unknown:\nchat: - Stick7: note 7 (no location)\n", run("/itemnotes search 7"));
        assertEquals("chat: ItemNotes: no notes for unknown.\n", run("/itemnotes search nothing"));
    }

    @Test
    void removeTakesTheHoveredItemsNote() throws Exception {
        assertTrue(run("/itemnotes remove").contains("chat: ItemNotes: hover an item in a GUI to remove its note."));
        run("hold minecraft:diamond");
        sign("bye");
        assertTrue(run("open inventory", "hover 0", "/itemnotes remove").contains("chat: ItemNotes note removed."));
        assertTrue(run("/itemnotes remove").contains("chat: ItemNotes: this item has no note."));
        // Takes what follows the first candidate on the debug "held candidates" line, used as an
        // older key.
        String olderKey = run("/itemnotes debug").replaceAll("(?s).*held candidates: [^,]*, ([^\n]*)\n.*", "$1");
        // Writes the note under that older key only, so the hover and remove that follow must
        // match through it.
        Files.writeString(data.resolve("notes.json"), "{\"servers\":{\"unknown\":{\"items\":{\"" + olderKey + "\":{\"note\":\"old\"}}}}}");
        assertTrue(run("/itemnotes reload", "hover 0").contains("tooltip: ItemNotes: old"));
        assertTrue(run("/itemnotes remove").contains("chat: ItemNotes note removed."));
    }

    @Test
    void exportWritesNotesLocationsAndSettings() throws Exception {
        run("hold minecraft:diamond");
        sign("exported");
        String output = run("/itemnotes export");
        // The search starts at index 6, past the "chat: " prefix, so the path after the next ": "
        // is taken.
        Path file = Path.of(output.substring(output.indexOf(": ", 6) + 2).trim());
        assertTrue(file.getFileName().toString().startsWith("itemnotes-export-"));
        JsonObject export = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertTrue(export.toString().contains("\"note\":\"exported\""));
        assertTrue(export.has("locations") && export.has("settings"));
    }

    @Test
    void importReplacesDataOrFailsLeavingItAsItWas() throws Exception {
        run("hold minecraft:diamond");
        sign("before");
        String failed = run("open options", "click ItemNotes", "click Import");
        // Without import.json the Import button fails and names the file to create.
        assertTrue(failed.contains("Import failed: put export data in config/itemnotes/mc-1.21.8/import.json."));
        Files.writeString(data.resolve("import.json"), "{\"notes\":{\"servers\":{\"unknown\":{\"items\":{\"k\":{\"note\":\"imported\"}}}}}}");
        assertTrue(run("click Import").contains("Imported config/itemnotes/mc-1.21.8/import.json."));
        // The imported note has no itemName and is listed under "item".
        assertTrue(run("/itemnotes list").contains("chat: - item: imported"));
    }

    @Test
    void reloadReadsHandEdits() throws Exception {
        run("hold minecraft:diamond");
        sign("original");
        Path notes = data.resolve("notes.json");
        // A hand edit on disk, picked up only after /itemnotes reload.
        Files.writeString(notes, Files.readString(notes).replace("original", "hand edited"));
        assertTrue(run("/itemnotes reload").contains("chat: ItemNotes reloaded."));
        assertTrue(run("/itemnotes list").contains("hand edited"));
    }

    @Test
    void debugShowsFolderServerAndHeldIdentity() {
        run("server mc.example.com", "hold minecraft:diamond");
        sign("x");
        String debug = run("/itemnotes debug");
        assertTrue(debug.contains("debug config: " + data));
        // The server key gains a ":25565" suffix when the typed server has no port.
        assertTrue(debug.contains("debug serverKey: mc.example.com:25565 dimension: minecraft:overworld"));
        assertTrue(debug.contains("debug notes: current=1 servers=[mc.example.com:25565]"));
        assertTrue(debug.contains("debug held item: minecraft:diamond / Diamond"));
        assertTrue(debug.contains("debug held matched: fingerprint:"));
    }

    @Test
    void itemNotesScreenListsSearchesScrollsShowsDetailsAndDeletes() throws Exception {
        for (int index = 1; index <= 10; index++) {
            run("hold minecraft:stick 1 0 Stick" + index);
            sign("note " + index);
        }
        String screen = run("open options", "click ItemNotes");
        // Rows show an icon tag, name, note and seen count; Stick10 is newest so it heads the
        // list, and Stick1 is off the first page.
        assertTrue(screen.contains("| <minecraft:stick>\n| Stick10\n| note 10\n| 0 seen entries\n"));
        assertFalse(screen.contains("Stick1\n"));
        assertTrue(run("scroll down").contains("| Stick1\n"));
        // After scrolling back up, a click at a fixed point selects a row; the details that follow
        // are Stick8's.
        assertTrue(run("scroll up", "click 813 400").contains("| Stick1\n"));
        String details = run("click Details");
        assertTrue(details.contains("| Item: Stick8\n") && details.contains("| Match: Fingerprint\n") && details.contains("| Item id: minecraft:stick\n"));
        assertTrue(run("click Delete sel").contains("Removed note."));
        // The deleted note no longer shows in a chat search.
        assertEquals("chat: ItemNotes: no notes for unknown.\n", run("/itemnotes search note 8"));
        run("type note 7");
        String search = run("click Search");
        assertTrue(search.contains("| Stick7\n") && !search.contains("| Stick6\n"));
        assertTrue(run("click Tooltips: ON").contains("Tooltip signatures hidden."));
        assertTrue(run("click Buy me a coffee!").contains("open url: https://buymeacoffee.com/example-author"));
        // Two notes with only an item id, one of them an item the game does not know.
        Files.writeString(data.resolve("notes.json"), "{\"servers\":{\"unknown\":{\"items\":{\"a\":{\"itemId\":\"minecraft:emerald\"},"
            + "\"b\":{\"itemId\":\"othermod:gone_item\"}}}}}");
        game = StandInClient.start(gameDir);
        // A nameless note is listed by its item id with an empty note line, and the unknown item's
        // icon is expected to be minecraft:barrier.
        assertTrue(run("open options", "click ItemNotes").contains("| <minecraft:emerald>\n| minecraft:emerald\n| \n| 0 seen entries\n| <minecraft:barrier>\n"));
    }

    @Test
    void settingsScreenFlipsAndSavesEachSetting() throws Exception {
        run("open options", "click ItemNotes", "click Settings", "click Debug identity: OFF");
        // Each settings button flips its value and writes settings.json right away.
        assertTrue(json("settings.json").get("debugIdentityInTooltip").getAsBoolean());
        for (int press = 0; press < 17; press++) {
            // The label follows the value, so the click texts step 20, 25, ... 100; the 17th
            // click, on 100, wraps the limit to 5.
            run("click History limit: " + (20 + press * 5));
        }
        assertTrue(run("screen").contains("[History limit: 5]"));
        // Flips the position to top_right and the button off; Reset GUI defaults then restores
        // top_left and ON.
        run("click Button position: top_left", "click Options button: ON");
        assertEquals("top_right", json("settings.json").get("optionsButtonPosition").getAsString());
        assertTrue(run("click Reset GUI defaults").contains("[Button position: top_left]"));
        assertTrue(json("settings.json").get("showOptionsButton").getAsBoolean());
        assertTrue(run("click Done").contains("screen: ItemNotes\n"));
    }

    @Test
    void authorsScreenShowsAuthorsAndReturns() {
        String authors = run("open options", "click ItemNotes", "click Authors");
        assertTrue(authors.contains("| Original Authors\n| Authorname - Contact method: Discord (authorhandle)\n"));
        assertTrue(run("click Done").contains("screen: ItemNotes\n"));
    }

    @Test
    void optionsButtonFollowsSettingsAndIsNeverTwice() throws Exception {
        // Moves the button to top_right, then Done twice leaves the ItemNotes screens.
        run("open options", "click ItemNotes", "click Settings", "click Button position: top_left", "click Done", "click Done");
        class_310 client = class_310.method_1551();
        // Fires the after-init event again on the same screen, which must not add a second button.
        ScreenEvents.AFTER_INIT.invoker().afterInit(client, client.field_1755, client.width, client.height);
        List<class_339> buttons = client.field_1755.children().stream().filter(widget -> widget.method_25369().getString().equals("ItemNotes")).toList();
        assertEquals(1, buttons.size());
        class_339 button = buttons.get(0);
        // Expected top_right centre: 960 minus 8 margin minus half of 80 width gives 912, and 8
        // margin plus half of 20 height gives 18.
        assertEquals(960 - 8 - 80 / 2.0, button.centerX());
        assertEquals(8 + 20 / 2.0, button.centerY());
        // Only showOptionsButton is set; the other settings keep their defaults.
        Files.writeString(data.resolve("settings.json"), "{\"showOptionsButton\": false}");
        assertFalse(run("/itemnotes reload", "open options").contains("[ItemNotes]"));
    }

    @Test
    void identityFollowsStableIdsKeepsServersApartAndIgnoresCount() {
        run("server play.example.com", "hold minecraft:diamond 1 0 Gem", "data {\"PublicBukkitValues\":{\"myplugin:uuid\":\"abc-123\"}}");
        sign("stable");
        // The same stable id under a new name still shows the note.
        run("hold minecraft:diamond 1 0 Renamed", "data {\"PublicBukkitValues\":{\"myplugin:uuid\":\"abc-123\"}}");
        assertTrue(run("open inventory", "hover 0").contains("tooltip: ItemNotes: stable"));
        run("esc", "slot 1", "hold minecraft:stick 1");
        sign("counted");
        // A count of 5 keeps the stick's fingerprint, so its note still shows.
        run("hold minecraft:stick 5");
        assertTrue(run("open inventory", "hover 1").contains("tooltip: ItemNotes: counted"));
        run("server other.example.com");
        // Notes are kept per server, so on another server the stick has none.
        assertFalse(run("hover 1").contains("ItemNotes:"));
    }
}
