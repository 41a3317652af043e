// Stand-in for NeoForge's PayloadRegistrar: records each play payload's codec and handler per direction.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    /** Host side: the registrations PacketDistributor looks up, server-bound and client-bound. */
    public static final Map<CustomPacketPayload.Type<?>, Registration<?>> TO_SERVER = new HashMap<>(), TO_CLIENT = new HashMap<>();

    /** The protocol version is not checked: host and client are always the same build. */
    public PayloadRegistrar(String version) {}

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        // A duplicate type overwrites the earlier entry here; NeoForge throws instead.
        TO_SERVER.put(type, new Registration<>(codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_CLIENT.put(type, new Registration<>(codec, handler));
        return this;
    }

    public record Registration<T extends CustomPacketPayload>(
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {}
}
