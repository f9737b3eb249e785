/*
 * Hooks item tooltips through Fabric's ItemTooltipCallback and appends note lines. Each tooltip
 * passes through early exits: no config, an empty stack, no notes for the current server key, or
 * no matching note. Only after that does it snapshot the stack, resolve its identity and look up
 * the note. A matched item's location is recorded before any display setting is checked. The note,
 * last-seen and match-mode lines are then appended, each gated by its own setting, with
 * method_25442 also enabling the match lines.
 */
package com.meldanex.fabric;

import com.meldanex.common.ConfigManager;
import com.meldanex.common.ItemIdentity;
import com.meldanex.common.ItemSnapshot;
import com.meldanex.common.LocationEntry;
import com.meldanex.common.NoteEntry;
import com.meldanex.common.ServerContext;
import com.meldanex.common.Settings;

import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_437;

public final class FabricTooltipHandler {
    private FabricTooltipHandler() {
    }

    public static void register() {
        // Only the stack and the mutable line list are used; the context and type arguments are
        // ignored.
        ItemTooltipCallback.EVENT.register((stack, context, type, lines) -> append(stack, lines));
    }

    private static void append(class_1799 stack, List<class_2561> lines) {
        ConfigManager config = ItemNotesClient.config();
        if (config == null || stack == null || stack.method_7960()) {
            return;
        }

        Settings settings = config.settings();
        ServerContext serverContext = ItemNotesClient.serverContext();
        // This cheap per-server check comes first, so no snapshot or identity work happens on
        // servers without notes.
        if (!config.noteManager().hasAny(serverContext.serverKey())) {
            return;
        }

        ItemSnapshot snapshot = FabricItemSnapshotFactory.snapshot(stack);
        ItemIdentity identity = config.identityResolver().resolve(snapshot, config.settings());
        // The entry key is reused below as the id for the last-seen lookup.
        Map.Entry<String, NoteEntry> noteMatch = config.noteManager().findMatch(serverContext.serverKey(), identity).orElse(null);
        if (noteMatch == null) {
            return;
        }
        // Recording happens before the display check, so hovered locations are tracked even when
        // every tooltip line is turned off.
        ItemNotesClient.recordHoveredLocation(snapshot, identity);
        // If method_25442 is true, processing continues even when all three tooltip settings are
        // false.
        if (!settings.showNotesInTooltips && !settings.showLastSeenInTooltips && !settings.debugIdentityInTooltip && !class_437.method_25442()) {
            return;
        }

        NoteEntry note = noteMatch.getValue();
        LocationEntry lastSeen = config.locationTracker().lastSeen(serverContext.serverKey(), noteMatch.getKey());

        // Null or blank notes add no line.
        if (config.settings().showNotesInTooltips && note.note != null && !note.note.isBlank()) {
            lines.add(FabricTooltipText.noteLine(note.note));
        }

        if (config.settings().showLastSeenInTooltips && lastSeen != null) {
            lines.add(FabricTooltipText.lastSeenLine(config.tooltipAppender().shortLocation(lastSeen)));
        }

        // Match lines appear if the debug setting is on or method_25442 is true, but only when an
        // identity was resolved.
        if (config.settings().debugIdentityInTooltip || class_437.method_25442()) {
            if (identity != null) {
                lines.add(FabricTooltipText.matchLine("Match: " + identity.matchMode().displayName()));
                if (identity.isFingerprint()) {
                    lines.add(FabricTooltipText.matchLine("Fingerprint may match identical visible copies."));
                }
            }
        }
    }

}
