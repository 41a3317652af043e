/*
 * Acts as the per-server front end: it loads configuration at construction, owns the RTP manager
 * and permission checker, and answers client panel actions. Each action passes a per-player rate
 * limit and is mapped to a required permission node. It then requests a teleport, reloads the
 * file, or saves submitted settings, and a successful save or reload cancels all pending RTP work.
 * Most replies go through snapshot, which rebuilds panel state from the current config.
 */
package net.teldania.rtptools;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.network.PacketDistributor;
import net.teldania.rtptools.config.ConfigStore;
import net.teldania.rtptools.config.Destination;
import net.teldania.rtptools.config.Settings;
import net.teldania.rtptools.network.JsonData;
import net.teldania.rtptools.network.Packets;
import net.teldania.rtptools.permission.Permissions;
import net.teldania.rtptools.rtp.RtpManager;

/** Validates every action against current server permissions before touching configuration or sending RTP. */
public final class ServerService {
    private static final long ACTION_INTERVAL_NANOS = 150_000_000L;
    /**
     * Caps both the number of dimension ids sent to admins and the length of each id.
     */
    private static final int MAX_LISTED_DIMENSIONS = 128;

    private final MinecraftServer server;
    private final ConfigStore config = new ConfigStore(FMLPaths.CONFIGDIR.get());
    private final Permissions permissions = new Permissions();
    private final RtpManager rtp;
    /**
     * Holds the last action time per player UUID in nanoTime units; an entry is removed on logout,
     * and all are cleared on close.
     */
    private final Map<UUID, Long> lastAction = new HashMap<>();

    public ServerService(MinecraftServer server) {
        this.server = server;
        // A failed load is logged rather than thrown, so startup continues with whatever settings
        // the store holds.
        try {
            config.load();
        } catch (Exception exception) {
            RtpTools.LOGGER.error("Could not load rtptools.toml; using defaults without overwriting the file", exception);
        }
        this.rtp = new RtpManager(server, config, permissions);
        RtpTools.LOGGER.info("RTPTOOLS ready with {} destinations", config.get().worlds().size());
    }

    public void tick() {
        rtp.tick();
    }

    public void close() {
        rtp.cancelAll();
        lastAction.clear();
    }

    public void disconnected(UUID player) {
        lastAction.remove(player);
    }

    public boolean allowed(ServerPlayer player, Permissions.Node node) {
        return permissions.has(player, node);
    }

    public String prefix() {
        return config.get().prefix();
    }

    public void open(ServerPlayer player, boolean admin) {
        if (!allowed(player, admin ? Permissions.Node.ADMIN : Permissions.Node.USE)) {
            Messages.send(player, prefix(), "error.permission");
            return;
        }
        snapshot(player, "", false, admin ? Packets.Screen.ADMIN : Packets.Screen.SELECTOR);
    }

    public boolean reload() {
        try {
            config.load();
            // Pending RTP work is cancelled only after a successful load; on failure, queued
            // requests stay untouched.
            rtp.cancelAll();
            RtpTools.LOGGER.info("RTPTOOLS configuration reloaded");
            return true;
        } catch (Exception exception) {
            RtpTools.LOGGER.error("Could not reload rtptools.toml; keeping the previous configuration", exception);
            return false;
        }
    }

    public void handle(ServerPlayer player, Packets.Action action) {
        long now = System.nanoTime();
        // put records this attempt before the check, so a rejected action still moves the window.
        // For example, with actions at 0, 100 and 200 ms, the last two are both rejected because
        // each gap is 100 ms.
        Long previous = lastAction.put(player.getUUID(), now);
        if (previous != null && now - previous < ACTION_INTERVAL_NANOS) {
            PacketDistributor.sendToPlayer(player, Packets.View.status("error.spam", true));
            return;
        }
        Permissions.Node required = switch (action.action()) {
            case "rtp" -> Permissions.Node.USE;
            case "reload" -> Permissions.Node.RELOAD;
            case "save" -> Permissions.Node.ADMIN;
            default -> null;
        };
        if (required == null) {
            PacketDistributor.sendToPlayer(player, Packets.View.status("error.action", true));
        } else if (!allowed(player, required)) {
            snapshot(player, "error.permission", true, Packets.Screen.NONE);
        } else if (required == Permissions.Node.USE) {
            // An empty string from request means accepted; any other value is a message key shown
            // as an error.
            String failure = rtp.request(player, action.data());
            if (failure.isEmpty()) PacketDistributor.sendToPlayer(player, Packets.View.status("accepted", false));
            else snapshot(player, failure, true, Packets.Screen.NONE);
        } else if (required == Permissions.Node.RELOAD) {
            boolean ok = reload();
            snapshot(player, ok ? "reloaded" : "error.config", !ok, Packets.Screen.NONE);
        } else {
            save(player, action);
        }
    }

    private void save(ServerPlayer player, Packets.Action action) {
        // The submitted revision must match the one last sent in the admin data, so edits based on
        // an older config are refused.
        if (action.revision() != config.revision()) {
            snapshot(player, "error.conflict", true, Packets.Screen.NONE);
            return;
        }
        try {
            Settings settings = JsonData.read(action.data(), Settings.class);
            ConfigStore.validate(settings);
            // Every destination must name a dimension that exists on this server right now; a
            // missing one throws and is reported like invalid settings.
            Set<String> dimensions = server.levelKeys().stream().map(key -> key.location().toString()).collect(Collectors.toSet());
            for (Destination destination : settings.worlds()) {
                if (!dimensions.contains(destination.id())) {
                    throw new IllegalArgumentException("Dimension is not loaded: " + destination.id());
                }
            }
            config.save(settings);
        } catch (IOException exception) {
            RtpTools.LOGGER.error("Could not save RTPTOOLS configuration", exception);
            snapshot(player, "error.config", true, Packets.Screen.NONE);
            return;
        } catch (RuntimeException exception) {
            RtpTools.LOGGER.warn("Rejected RTPTOOLS settings from {}: {}", player.getGameProfile().getName(), exception.getMessage());
            snapshot(player, "error.config", true, Packets.Screen.NONE);
            return;
        }
        // Pending RTP work is dropped only once the new settings are stored.
        rtp.cancelAll();
        snapshot(player, "saved", false, Packets.Screen.NONE);
    }

    private void snapshot(ServerPlayer player, String message, boolean error, Packets.Screen screen) {
        Settings settings = config.get();
        Set<String> panelDimensions = new HashSet<>();
        // Dimensions named by destinations get a border entry if loaded, and admins additionally
        // get every listed server dimension.
        settings.worlds().forEach(world -> panelDimensions.add(world.id()));
        Packets.Admin admin = null;
        if (allowed(player, Permissions.Node.ADMIN)) {
            // Ids longer than 128 characters are dropped before sorting, and then at most 128 ids
            // are kept in sorted order.
            List<String> dimensions = server.levelKeys().stream()
                    .map(key -> key.location().toString())
                    .filter(id -> id.length() <= MAX_LISTED_DIMENSIONS)
                    .sorted()
                    .limit(MAX_LISTED_DIMENSIONS)
                    .toList();
            panelDimensions.addAll(dimensions);
            admin = new Packets.Admin(settings, dimensions, config.revision());
        }
        Map<String, Double> borders = new HashMap<>();
        for (ServerLevel level : server.getAllLevels()) {
            String id = level.dimension().location().toString();
            if (panelDimensions.contains(id)) {
                // The usable radius is half the border width minus the margin, floored and clamped
                // at zero. For example, a 1000-block border with margin 16 gives 484, and a margin
                // above half the size gives 0.
                double radius = level.getWorldBorder().getSize() / 2.0D - settings.borderMargin();
                borders.put(id, Math.max(0D, Math.floor(radius)));
            }
        }
        Packets.PanelData panel = new Packets.PanelData(settings.prefix(), settings.worlds(), borders, rtp.remaining(player), admin);
        PacketDistributor.sendToPlayer(player, new Packets.View(JsonData.write(panel), message, error, screen));
    }
}
