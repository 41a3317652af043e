/*
 * Declares the four custom payloads and wires them into the NeoForge network registrar. Action is
 * the only one sent from client to server, and it is handed to the server's ServerService. View,
 * Notice and Chat go to the client and are passed to consumers that the client installs through
 * clientHandlers. Each record carries a StreamCodec whose field order is its wire layout;
 * PanelData and Admin are not payloads but the shapes carried as JSON in View.data.
 */
package net.teldania.rtptools.network;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.teldania.rtptools.RtpTools;
import net.teldania.rtptools.ServerService;
import net.teldania.rtptools.config.Destination;
import net.teldania.rtptools.config.Settings;

/** The four payloads between panel and server; panel data travels as JSON in View's data. */
public final class Packets {
    /** The longest data an Action carries; JsonData.checkActionSize refuses longer values before sending. */
    static final int ACTION_DATA_LIMIT = 32_767;
    /**
     * 1 << 20 allows View data of up to 1,048,576 characters, far more than an Action may carry.
     */
    private static final int VIEW_DATA_LIMIT = 1 << 20;
    /**
     * With no-op defaults, the registered handlers need no null check.
     */
    private static Consumer<View> viewHandler = view -> {};
    private static Consumer<Notice> noticeHandler = notice -> {};
    private static Consumer<Chat> chatHandler = chat -> {};

    /**
     * Sent by ordinal, so adding or reordering constants changes what a number means on the other
     * side.
     */
    public enum Screen { NONE, SELECTOR, ADMIN }

    public record PanelData(String prefix, List<Destination> worlds, Map<String, Double> borders, long cooldown, Admin admin) {}

    public record Admin(Settings settings, List<String> dimensions, int revision) {}

    /**
     * revision travels back with each action; the stale-save test shows that a save carrying an
     * outdated one is refused.
     */
    public record Action(String action, String data, int revision) implements CustomPacketPayload {
        public static final Type<Action> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(RtpTools.ID, "action"));
        /**
         * action uses the codec's default string limit, data the 32,767 of ACTION_DATA_LIMIT and
         * revision a VarInt, written in that order.
         */
        static final StreamCodec<ByteBuf, Action> CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, Action::action, ByteBufCodecs.stringUtf8(ACTION_DATA_LIMIT), Action::data,
                ByteBufCodecs.VAR_INT, Action::revision, Action::new);

        @Override
        public Type<Action> type() {
            return TYPE;
        }
    }

    public record View(String data, String message, boolean error, Screen open) implements CustomPacketPayload {
        public static final Type<View> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(RtpTools.ID, "view"));
        /**
         * On decode the index goes straight into Screen.values(), so an index past the last
         * constant throws there.
         */
        static final StreamCodec<ByteBuf, View> CODEC = StreamCodec.composite(
                ByteBufCodecs.stringUtf8(VIEW_DATA_LIMIT), View::data, ByteBufCodecs.STRING_UTF8, View::message,
                ByteBufCodecs.BOOL, View::error, ByteBufCodecs.idMapper(index -> Screen.values()[index], Screen::ordinal),
                View::open, View::new);

        /** A reply without panel data that only sets the open panel's status. */
        public static View status(String message, boolean error) {
            return new View("", message, error, Screen.NONE);
        }

        @Override
        public Type<View> type() {
            return TYPE;
        }
    }

    public record Notice(String title, String message, String destination, int ticks) implements CustomPacketPayload {
        public static final Type<Notice> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(RtpTools.ID, "notice"));
        static final StreamCodec<ByteBuf, Notice> CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, Notice::title, ByteBufCodecs.STRING_UTF8, Notice::message,
                ByteBufCodecs.STRING_UTF8, Notice::destination, ByteBufCodecs.VAR_INT, Notice::ticks, Notice::new);

        @Override
        public Type<Notice> type() {
            return TYPE;
        }
    }

    public record Chat(String prefix, String message, String destination, int seconds) implements CustomPacketPayload {
        public static final Type<Chat> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(RtpTools.ID, "chat"));
        static final StreamCodec<ByteBuf, Chat> CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, Chat::prefix, ByteBufCodecs.STRING_UTF8, Chat::message,
                ByteBufCodecs.STRING_UTF8, Chat::destination, ByteBufCodecs.VAR_INT, Chat::seconds, Chat::new);

        @Override
        public Type<Chat> type() {
            return TYPE;
        }
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        var registrar = event.registrar("1");
        // The handler runs with the sending player in its context; a sender that is not a
        // ServerPlayer is ignored.
        registrar.playToServer(Action.TYPE, Action.CODEC, (action, context) -> {
            // Actions from a server that has no service yet, or no longer, are dropped.
            if (context.player() instanceof ServerPlayer player) {
                ServerService service = RtpTools.service(player.getServer());
                if (service != null) service.handle(player, action);
            }
        });
        // The handler fields are read on each payload, so handlers set later by clientHandlers
        // take over at once.
        registrar.playToClient(View.TYPE, View.CODEC, (view, context) -> viewHandler.accept(view));
        registrar.playToClient(Notice.TYPE, Notice.CODEC, (notice, context) -> noticeHandler.accept(notice));
        registrar.playToClient(Chat.TYPE, Chat.CODEC, (chat, context) -> chatHandler.accept(chat));
    }

    /** Set by the client when it loads; until then client-bound payloads are ignored. */
    public static void clientHandlers(Consumer<View> view, Consumer<Notice> notice, Consumer<Chat> chat) {
        viewHandler = view;
        noticeHandler = notice;
        chatHandler = chat;
    }

    /**
     * Sends a Notice straight to one player, with ticks passed through unchanged.
     */
    public static void notice(ServerPlayer player, String title, String message, String destination, int ticks) {
        PacketDistributor.sendToPlayer(player, new Notice(title, message, destination, ticks));
    }
}
