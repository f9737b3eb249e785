/*
 * Tests two behaviours of the mod's client code. The first checks that FabricServerContextResolver
 * turns the client's current server address, or its open world, into one normalised server key.
 * The second checks that FabricTooltipText.noteLine turns & and § colour codes in a note into
 * formatted text segments.
 */
package com.meldanex.fabric;

import net.minecraft.class_124;
import net.minecraft.class_1132;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5250;
import net.minecraft.class_642;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class RulesTest {
    @Test
    void serverKeysAreNormalised() {
        class_310 client = class_310.start(line -> { });
        FabricServerContextResolver resolver = new FabricServerContextResolver(client);
        // No server entry or world has been set yet, so the expected key is unknown.
        assertEquals("unknown", resolver.resolve().serverKey());
        // Worked cases: the scheme and path are dropped, the host is lower-cased, a trailing dot
        // is removed, port 25565 is added when none is given, an explicit port is kept, and a
        // blank address gives unknown.
        Map<String, String> keys = Map.of(
            "minecraft://Play.Example.COM/lobby", "play.example.com:25565",
            "mc.example.com.", "mc.example.com:25565",
            "mc.example.com:25570", "mc.example.com:25570",
            " ", "unknown");
        keys.forEach((address, key) -> {
            client.serverEntry = new class_642("Name", address);
            // The address is the failure message, so a failing case names its input.
            assertEquals(key, resolver.resolve().serverKey(), address);
        });
        // The entry is cleared so that the world case runs with no server entry set.
        client.serverEntry = null;
        client.integratedServer = new class_1132("My World");
        assertEquals("singleplayer:My World", resolver.resolve().serverKey());
    }

    @Test
    void noteColourCodesBecomeFormatting() {
        // Input covers &a green, &l bold on top of green, &r reset, && as a literal &, § as a code
        // sign, and &z, which is no code and stays as text.
        class_5250 line = FabricTooltipText.noteLine("&aGreen &lBold&r plain && \u00a7cred &zx");
        assertEquals("ItemNotes: Green Bold plain & red &zx", line.getString());
        // The coloured segments sit under the first child of the line, after its ItemNotes:
        // prefix.
        List<class_2561> segments = ((class_5250) line.siblings().get(0)).siblings();
        assertEquals(List.of("Green ", "Bold", " plain & ", "red &zx"), segments.stream().map(class_2561::getString).toList());
        // Bold keeps the green. After &r, field_1075 is expected alone. §c gives field_1061, and
        // &zx stays in that same segment.
        assertEquals(List.of(List.of(class_124.field_1060), List.of(class_124.field_1060, class_124.field_1067),
                List.of(class_124.field_1075), List.of(class_124.field_1061)),
            segments.stream().map(segment -> ((class_5250) segment).formatting()).toList());
    }
}
