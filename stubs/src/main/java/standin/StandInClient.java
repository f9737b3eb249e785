// The stand-in client: does the game's and Fabric Loader's part around the mod (loads it from fabric.mod.json, fires
// Fabric's events at the game's moments) and takes typed input, an action a line, printing chat, tooltips and what
// screens draw. Not the real game: no rendering, no network. Run it with MixinAgent as its -javaagent.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1132;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_3965;
import net.minecraft.class_4185;
import net.minecraft.class_429;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_642;
import net.minecraft.class_7923;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StandInClient {
    private static final Set<String> SCREEN_ACTIONS = Set.of("open", "click", "type", "scroll", "esc", "middle", "screen");
    private static final int CONTAINER_SLOTS = 27;

    private final StringBuilder output = new StringBuilder();
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private final class_310 client;
    private final Map<String, class_1799[]> containers = new HashMap<>();

    private StandInClient(Path gameDir) throws Exception {
        ItemTooltipCallback.EVENT.clear();
        ClientTickEvents.END_CLIENT_TICK.clear();
        ScreenEvents.AFTER_INIT.clear();
        ClientCommandRegistrationCallback.EVENT.clear();
        class_304.ALL.clear();
        class_437.shiftDown = false;
        FabricLoader.start(gameDir);
        client = class_310.start(line -> output.append(line).append('\n'));
        for (JsonObject mod : Mods.metadata()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            // Runs only the client entrypoints, each read as a plain class-name string, whereas
            // Fabric Loader also runs main entrypoints first and accepts object entries with an
            // adapter and a value, which getAsString rejects here.
            for (JsonElement entrypoint : entrypoints == null || !entrypoints.has("client") ? List.<JsonElement>of() : entrypoints.getAsJsonArray("client")) {
                Class<?> type = Class.forName(entrypoint.getAsString());
                ((ClientModInitializer) type.getConstructor().newInstance()).onInitializeClient();
                output.append("loaded ").append(mod.get("name").getAsString()).append(" (").append(type.getName()).append(")\n");
            }
        }
        // Commands are registered with a null registry-access argument, whereas Fabric passes the
        // game's command registry access to these listeners.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
    }

    // A new game in that game folder, with the mods on the class path loaded.
    public static StandInClient start(Path gameDir) throws Exception {
        return new StandInClient(gameDir);
    }

    public static void main(String[] args) throws Exception {
        StandInClient game = start(Path.of(args.length > 0 ? args[0] : "run"));
        System.out.print(game.take());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            System.out.print(game.input(line));
        }
    }

    // Runs one line of input, then a client tick; returns what it printed.
    public String input(String line) {
        String[] words = line.trim().split(" ", 2);
        String rest = words.length > 1 ? words[1].trim() : "";
        try {
            act(words[0], rest);
            if (SCREEN_ACTIONS.contains(words[0])) {
                printScreen();
            }
        } catch (CommandSyntaxException | RuntimeException exception) {
            print("error: " + exception.getMessage());
        }
        // Fires one end-of-tick event per input line, whereas the game ticks on a fixed clock of
        // twenty times a second whether or not there is input.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        return take();
    }

    private void act(String verb, String rest) throws CommandSyntaxException {
        if (verb.startsWith("/")) {
            dispatcher.execute((verb + " " + rest).substring(1).trim(), new FabricClientCommandSource() { });
            return;
        }
        String[] args = rest.split(" ");
        switch (verb) {
            case "key" -> class_304.ALL.stream().filter(key -> key.code() == Character.toUpperCase(rest.charAt(0))).forEach(class_304::press);
            case "shift" -> class_437.shiftDown = rest.equals("on");
            case "creative" -> client.field_1724.abilities.field_7477 = rest.equals("on");
            case "server" -> {
                client.serverEntry = new class_642(args.length > 1 ? rest.substring(args[0].length() + 1) : "Minecraft Server", args[0]);
                client.integratedServer = null;
                client.networkHandler = new class_634();
            }
            case "singleplayer" -> {
                client.serverEntry = null;
                client.integratedServer = new class_1132(rest);
                client.networkHandler = new class_634();
            }
            case "dimension" -> client.field_1687 = new class_638(rest);
            case "slot" -> client.field_1724.selectedSlot = Integer.parseInt(rest);
            case "hold" -> hold(rest.split(" ", 4));
            case "data" -> heldStack().setCustomData(JsonParser.parseString(rest).getAsJsonObject());
            case "open" -> open(args[0], args.length > 1 ? rest.substring(args[0].length() + 1) : null);
            case "look" -> client.field_1765 = new class_3965(new class_2338(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2])));
            case "put" -> put(Integer.parseInt(rest));
            case "hover" -> hover(Integer.parseInt(rest));
            case "middle" -> clickAt(client.width / 2.0, client.height / 2.0, 2);
            case "click" -> click(rest, args);
            case "type" -> type(rest);
            case "scroll" -> screen().method_25401(client.width / 2.0, client.height / 2.0, 0, rest.equals("up") ? 1 : -1);
            case "esc" -> screen().method_25419();
            case "screen", "" -> { }
            default -> print("unknown input: " + verb);
        }
    }

    // hold <item id> [count] [damage] [name...]
    private void hold(String[] args) {
        class_2960 id = class_2960.method_12829(args[0]);
        if (id == null) {
            throw new IllegalArgumentException("not an item id: " + args[0]);
        }
        class_1799 stack = new class_1799(class_7923.field_41178.getOrCreate(id), args.length > 1 ? Integer.parseInt(args[1]) : 1);
        stack.setDamage(args.length > 2 ? Integer.parseInt(args[2]) : 0);
        if (args.length > 3) {
            stack.setCustomName(args[3]);
        }
        client.field_1724.inventory[client.field_1724.selectedSlot] = stack;
    }

    private void open(String kind, String title) {
        class_437 screen = switch (kind) {
            case "options" -> new class_429(null);
            case "inventory" -> new class_465<>(class_2561.method_43470(title == null ? "Inventory" : title), null);
            case "ender" -> new class_465<>(class_2561.method_43470(title == null ? "Ender Chest" : title), container(kind));
            case "chest" -> new class_465<>(class_2561.method_43470(title == null ? "Chest" : title), container(kind));
            default -> throw new IllegalArgumentException("open options|inventory|ender|chest [title]");
        };
        client.method_1507(screen);
    }

    // The chest's or the ender chest's own stacks, kept while the game runs.
    private class_1799[] container(String kind) {
        return containers.computeIfAbsent(kind, key -> {
            class_1799[] contents = new class_1799[CONTAINER_SLOTS];
            Arrays.fill(contents, class_1799.field_8037);
            return contents;
        });
    }

    // Moves the main-hand stack into a slot of the open chest or ender chest.
    private void put(int slot) {
        if (!(client.field_1755 instanceof class_465<?> screen) || screen.contents == null) {
            throw new IllegalStateException("no chest or ender chest is open");
        }
        screen.contents[slot] = heldStack();
        client.field_1724.inventory[client.field_1724.selectedSlot] = class_1799.field_8037;
    }

    // Moves the mouse onto a slot of the open container screen and shows the tooltip built there.
    private void hover(int slot) {
        if (!(client.field_1755 instanceof class_465<?> screen)) {
            throw new IllegalStateException("no container screen is open");
        }
        class_1799 stack = screen.focusSlot(slot);
        if (stack.method_7960()) {
            print("tooltip: (empty slot)");
            return;
        }
        List<class_2561> lines = new ArrayList<>(List.of(stack.method_7964()));
        // The context and tooltip-type arguments are null here, whereas the game passes real
        // values to tooltip listeners.
        ItemTooltipCallback.EVENT.invoker().getTooltip(stack, null, null, lines);
        lines.forEach(text -> print("tooltip: " + text.getString()));
    }

    // click <label> presses that button (or, failing one, widget); click <x> <y> clicks that point.
    private void click(String label, String[] args) {
        if (args.length == 2 && args[0].matches("\\d+") && args[1].matches("\\d+")) {
            clickAt(Integer.parseInt(args[0]), Integer.parseInt(args[1]), 0);
            return;
        }
        List<class_339> matching = screen().children().stream().filter(child -> child.method_25369().getString().equals(label)).toList();
        class_339 widget = matching.stream().filter(child -> child instanceof class_4185).findFirst()
            .orElse(matching.isEmpty() ? null : matching.get(0));
        if (widget == null) {
            throw new IllegalArgumentException("no button " + label);
        }
        clickAt(widget.centerX(), widget.centerY(), 0);
    }

    private void clickAt(double x, double y, int button) {
        class_437 screen = screen();
        if (screen.method_25402(x, y, button)) {
            ScreenMouseEvents.afterMouseClick(screen).invoker().afterMouseClick(screen, x, y, button);
        }
        if (client.field_1755 != null) {
            client.field_1755.method_25406(x, y, button);
        }
    }

    // Fills the focused text field, or else the screen's first one.
    private void type(String text) {
        class_339 field = screen().focused() instanceof class_342 focused ? focused
            : screen().children().stream().filter(child -> child instanceof class_342).findFirst().orElseThrow(() -> new IllegalStateException("no text field"));
        ((class_342) field).method_1852(text);
    }

    private void printScreen() {
        if (client.field_1755 == null) {
            print("screen: none");
            return;
        }
        class_332 context = new class_332();
        client.field_1755.method_25394(context, 0, 0, 0);
        print("screen: " + client.field_1755.method_25440().getString());
        context.lines().forEach(line -> print("| " + line));
    }

    private class_1799 heldStack() {
        if (client.field_1724.method_6047().method_7960()) {
            throw new IllegalStateException("no item in the main hand");
        }
        return client.field_1724.method_6047();
    }

    private class_437 screen() {
        if (client.field_1755 == null) {
            throw new IllegalStateException("no screen is open");
        }
        return client.field_1755;
    }

    private void print(String line) {
        output.append(line).append('\n');
    }

    private String take() {
        String text = output.toString();
        output.setLength(0);
        return text;
    }
}
