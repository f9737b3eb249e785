// Stand-in for Fabric API's FabricClientCommandSource: who runs a client command. Not the real Fabric API.
package net.fabricmc.fabric.api.client.command.v2;

public interface FabricClientCommandSource {
}
