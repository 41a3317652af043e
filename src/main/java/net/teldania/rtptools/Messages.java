/*
 * Provides two paths for player-facing text: text builds a translatable component under the
 * rtptools key namespace, and send ships a chat packet carrying the prefix and key, so the wording
 * is resolved on the receiving side.
 */
package net.teldania.rtptools;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.teldania.rtptools.network.Packets;

/** Builds the translated server messages that each client renders in its own language. */
public final class Messages {
    public static MutableComponent text(String key, Object... args) {
        return Component.translatable("rtptools." + key, args);
    }

    public static void send(ServerPlayer player, String prefix, String key) {
        // An empty dimension and a zero delay fill the fields a plain message does not use.
        send(player, prefix, key, "", 0);
    }

    public static void send(ServerPlayer player, String prefix, String key, String dimension, int delay) {
        PacketDistributor.sendToPlayer(player, new Packets.Chat(prefix, key, dimension, delay));
    }
}
