/*
 * Serves as the mod entry point: it hooks packet registration onto the mod bus and subscribes
 * itself to game events, then keeps one ServerService tied to the server that started. The start
 * and stop events create and dispose of that service. Tick and logout handlers skip work while the
 * service is absent, and commands fail. The rtp command opens the selector view, and the rtptools
 * tree exposes gui and reload subcommands gated by permission checks.
 */
package net.teldania.rtptools;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.logging.LogUtils;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.teldania.rtptools.network.Packets;
import net.teldania.rtptools.permission.Permissions;

import org.slf4j.Logger;

/** Owns the server lifecycle, network handlers, commands, and the service of the currently running server. */
@Mod(RtpTools.ID)
public final class RtpTools {
    public static final String ID = "rtptools";
    public static final Logger LOGGER = LogUtils.getLogger();
    private static MinecraftServer activeServer;
    private static ServerService service;

    public RtpTools(IEventBus modBus) {
        modBus.addListener(Packets::register);
        NeoForge.EVENT_BUS.register(this);
    }

    /**
     * Returns null unless the given server is the one that fired ServerStartedEvent, so a caller
     * holding another server instance never reaches this service.
     */
    public static ServerService service(MinecraftServer server) {
        return server == activeServer ? service : null;
    }

    @SubscribeEvent
    public void started(ServerStartedEvent event) {
        activeServer = event.getServer();
        service = new ServerService(activeServer);
    }

    @SubscribeEvent
    public void stopping(ServerStoppingEvent event) {
        // Closing lets the service cancel its queued RTP work and clear per-player action times
        // before both references are dropped.
        if (service != null) service.close();
        service = null;
        activeServer = null;
    }

    @SubscribeEvent
    public void tick(ServerTickEvent.Post event) {
        // The identity check keeps ticks from any other server instance from driving this service.
        if (service != null && event.getServer() == activeServer) service.tick();
    }

    @SubscribeEvent
    public void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (service != null) service.disconnected(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public void commands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("rtp").executes(context -> open(context, false)));
        // The root literal shows if either node passes, and each child re-checks its own node, so
        // a holder of RELOAD alone sees reload but not gui.
        event.getDispatcher().register(Commands.literal("rtptools")
                .requires(source -> allowed(source, Permissions.Node.ADMIN) || allowed(source, Permissions.Node.RELOAD))
                .then(Commands.literal("gui").requires(source -> allowed(source, Permissions.Node.ADMIN))
                        .executes(context -> open(context, true)))
                .then(Commands.literal("reload").requires(source -> allowed(source, Permissions.Node.RELOAD))
                        .executes(RtpTools::reload)));
    }

    private static int open(CommandContext<CommandSourceStack> context, boolean admin) {
        if (service == null) {
            context.getSource().sendFailure(Component.literal("RTPTOOLS is not ready yet."));
            return 0;
        }
        if (context.getSource().getEntity() instanceof ServerPlayer player) {
            service.open(player, admin);
            return 1;
        }
        context.getSource().sendFailure(Component.literal("This command requires a player."));
        return 0;
    }

    private static int reload(CommandContext<CommandSourceStack> context) {
        // Returns 0 with no feedback when no server has started.
        if (service == null) return 0;
        boolean ok = service.reload();
        // Players get a keyed packet message translated on their side, and non-player sources get
        // fixed English text.
        if (context.getSource().getEntity() instanceof ServerPlayer player) {
            Messages.send(player, service.prefix(), ok ? "reloaded" : "error.config");
        } else {
            String result = ok
                    ? "RTPTOOLS configuration reloaded."
                    : "Could not reload RTPTOOLS configuration. Check the server log.";
            context.getSource().sendSuccess(() -> Component.literal(result), false);
        }
        return ok ? 1 : 0;
    }

    private static boolean allowed(CommandSourceStack source, Permissions.Node node) {
        if (source.getEntity() instanceof ServerPlayer player) {
            return service != null && service.allowed(player, node);
        }
        // Non-player sources such as the console need owner permission level 4. Players are judged
        // only through the service, so they are refused before startup.
        return source.hasPermission(Commands.LEVEL_OWNERS);
    }
}
