/*
 * Builds a ServerContext of key, display name and dimension from the client's state on every
 * resolve call. A non-null method_1558 result gives a normalized address key. Otherwise, if
 * method_1542 is true, the key is "singleplayer:" plus the world name. If neither holds, the key
 * stays "unknown" and the name stays empty.
 */
package com.meldanex.fabric;

import com.meldanex.common.ServerContext;
import com.meldanex.common.ServerContextResolver;

import java.util.Locale;

import net.minecraft.class_310;
import net.minecraft.class_642;

public final class FabricServerContextResolver implements ServerContextResolver {
    private final class_310 client;

    public FabricServerContextResolver(class_310 client) {
        this.client = client;
    }

    @Override
    public ServerContext resolve() {
        String serverKey = "unknown";
        String serverName = "";

        class_642 serverInfo = client.method_1558();
        if (serverInfo != null) {
            // Normalizing lets different spellings share one key. For example " Mc.Host.Test./x "
            // becomes "mc.host.test.", then "mc.host.test", then "mc.host.test:25565".
            serverKey = normalizeAddress(serverInfo.field_3761);
            serverName = serverInfo.field_3752 == null ? "" : serverInfo.field_3752;
        } else if (client.method_1542()) {
            serverKey = "singleplayer:" + singleplayerWorldName();
            serverName = singleplayerWorldName();
        }

        // With no field_1687 the dimension defaults to "minecraft:overworld" rather than being
        // empty.
        String dimension = client.field_1687 == null
                ? "minecraft:overworld"
                : client.field_1687.method_27983().method_29177().toString();

        return new ServerContext(serverKey, serverName, dimension);
    }

    private String singleplayerWorldName() {
        // When method_1576 is null the name falls back to "local_world", giving the key
        // "singleplayer:local_world".
        if (client.method_1576() != null) {
            return client.method_1576().method_27728().method_150();
        }
        return "local_world";
    }

    private static String normalizeAddress(String address) {
        if (address == null || address.isBlank()) {
            return "unknown";
        }
        String normalized = address.trim().toLowerCase(Locale.ROOT);
        // replace removes every occurrence of each prefix, not just a leading one.
        normalized = normalized.replace("minecraft://", "").replace("mc://", "");
        // Everything from the first slash onward is dropped, so a path suffix never changes the
        // key.
        int slash = normalized.indexOf('/');
        if (slash >= 0) {
            normalized = normalized.substring(0, slash);
        }
        if (normalized.endsWith(".")) {
            normalized = normalized.substring(0, normalized.length() - 1);
        }
        // Any address without a colon gets port 25565, so "host" and "host:25565" produce the same
        // key.
        if (!normalized.contains(":")) {
            normalized += ":25565";
        }
        return normalized;
    }
}
