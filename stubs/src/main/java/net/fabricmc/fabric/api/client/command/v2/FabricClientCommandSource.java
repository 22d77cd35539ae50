// Stand-in for Fabric API's FabricClientCommandSource (net.fabricmc.fabric.api.client.command.v2): Mobium only names the type.
package net.fabricmc.fabric.api.client.command.v2;

/** The source of a client command; Mobium's commands never read it. */
public interface FabricClientCommandSource {
}
