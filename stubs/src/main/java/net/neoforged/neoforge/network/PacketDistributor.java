// Stand-in for NeoForge's PacketDistributor: encodes each payload with its registered codec, decodes a fresh
// copy and runs the other side's handler. The local client's player also receives what its server player gets.
package net.neoforged.neoforge.network;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PacketDistributor {
    private PacketDistributor() {}

    /**
     * This stub delivers in process and sends nothing over a connection: each payload goes through
     * its codec and is handled at once for the server player with the local client's UUID.
     */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        var local = Minecraft.getInstance().player;
        var server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer player = local == null || server == null ? null : server.getPlayerList().getPlayer(local.getUUID());
        if (player == null) throw new IllegalStateException("Not connected to a server");
        deliver(PayloadRegistrar.TO_SERVER, payload, player);
        for (CustomPacketPayload other : payloads) deliver(PayloadRegistrar.TO_SERVER, other, player);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        toPlayer(player, payload);
        for (CustomPacketPayload other : payloads) toPlayer(player, other);
    }

    private static void toPlayer(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload copy = copy(PayloadRegistrar.TO_CLIENT, payload);
        player.received.add(copy);
        var local = Minecraft.getInstance().player;
        // The client handler gets a null player here, while NeoForge's client context returns the
        // local player.
        if (local != null && local.getUUID().equals(player.getUUID())) handle(registration(PayloadRegistrar.TO_CLIENT, copy), copy, null);
    }

    private static void deliver(Map<CustomPacketPayload.Type<?>, PayloadRegistrar.Registration<?>> registry,
            CustomPacketPayload payload, Player player) {
        handle(registration(registry, payload), copy(registry, payload), player);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void handle(PayloadRegistrar.Registration<T> registration,
            CustomPacketPayload payload, Player player) {
        registration.handler().handle((T) payload, () -> player);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> PayloadRegistrar.Registration<T> registration(
            Map<CustomPacketPayload.Type<?>, PayloadRegistrar.Registration<?>> registry, CustomPacketPayload payload) {
        var registration = registry.get(payload.type());
        if (registration == null) throw new IllegalStateException("Unregistered payload type " + payload.type().id());
        return (PayloadRegistrar.Registration<T>) registration;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> T copy(
            Map<CustomPacketPayload.Type<?>, PayloadRegistrar.Registration<?>> registry, CustomPacketPayload payload) {
        PayloadRegistrar.Registration<T> registration = registration(registry, payload);
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registration.codec().encode(buffer, (T) payload);
        T copy = registration.codec().decode(buffer);
        if (buffer.isReadable()) throw new IllegalStateException("Payload " + payload.type().id() + " left bytes unread");
        return copy;
    }
}
