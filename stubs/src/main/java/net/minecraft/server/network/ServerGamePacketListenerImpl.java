// Stand-in for Minecraft 1.21.1's ServerGamePacketListenerImpl: the player's connection, with no network behind it.
package net.minecraft.server.network;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) { this.player = player; }

    // The real one accepts the current position as the last one the client confirmed; no movement checks run here.
    public void resetPosition() {}
}
