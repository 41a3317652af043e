/*
 * Runs random-teleport requests across server ticks. request validates a player and queues a
 * Request keyed by UUID; tick, called once per server tick, drives each request through step:
 * sample a column in the destination's SearchArea, hold a region ticket on its chunk until it
 * loads, scan it with findSafe, and after the configured delay run teleport. A shared per-tick
 * budget and a cap on concurrent chunk searches limit each tick's work. Cooldowns live in
 * overworld saved data and are set on each successful teleport; every path that ends a request
 * calls release to drop its ticket.
 */
package net.teldania.rtptools.rtp;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.teldania.rtptools.Messages;
import net.teldania.rtptools.RtpTools;
import net.teldania.rtptools.config.ConfigStore;
import net.teldania.rtptools.config.Destination;
import net.teldania.rtptools.config.Settings;
import net.teldania.rtptools.network.Packets;
import net.teldania.rtptools.permission.Permissions;

public final class RtpManager {
    private static final int MAX_CONCURRENT_SEARCHES = 2;
    private static final int SEARCH_STEPS_PER_TICK = 2;
    private static final int MAX_QUEUED = 64;
    /**
     * At the 20 ticks per second used for all delays here, this gives a search chunk ten seconds
     * to load before the point is abandoned.
     */
    private static final int CHUNK_LOAD_TICKS = 200;
    private static final String DONE = "";
    private static final TicketType<UUID> SEARCH = TicketType.create("rtptools_search", UUID::compareTo, 6_600);
    private static final TagKey<Block> UNSAFE = TagKey.create(
        Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("rtptools", "unsafe_blocks"));
    /**
     * dangerous checks these together with the unsafe_blocks tag and any fluid.
     */
    private static final Set<Block> HAZARDS = Set.of(
        Blocks.LAVA, Blocks.FIRE, Blocks.SOUL_FIRE, Blocks.MAGMA_BLOCK, Blocks.CACTUS,
        Blocks.CAMPFIRE, Blocks.SOUL_CAMPFIRE, Blocks.SWEET_BERRY_BUSH, Blocks.POWDER_SNOW,
        Blocks.WITHER_ROSE, Blocks.POINTED_DRIPSTONE, Blocks.NETHER_PORTAL, Blocks.END_PORTAL,
        Blocks.END_GATEWAY, Blocks.BEDROCK);

    private final MinecraftServer server;
    private final ConfigStore config;
    private final Permissions permissions;
    private final Cooldowns cooldowns;
    private final Map<UUID, Request> requests = new LinkedHashMap<>();
    private final Random random = new Random();
    /**
     * tick counts calls to tick() and times delays, timeouts and chunk loads; searching and budget
     * are reset at the start of each tick and shared by all requests in it.
     */
    private long tick;
    private int searching, budget;

    public RtpManager(MinecraftServer server, ConfigStore config, Permissions permissions) {
        this.server = server;
        this.config = config;
        this.permissions = permissions;
        // Kept in the overworld's data storage, so one cooldown table serves every dimension and
        // survives restarts.
        cooldowns = server.overworld().getDataStorage().computeIfAbsent(Cooldowns.FACTORY, "rtptools_cooldowns");
    }

    public long remaining(ServerPlayer player) {
        return permissions.bypassesCooldown(player) ? 0L : cooldowns.remaining(player.getUUID());
    }

    /**
     * Returns the message key of the first failed check, in order, or DONE once queued; a player
     * with a pending request therefore sees error.pending before any cooldown. The Settings
     * captured here stay with the Request for its whole life.
     */
    public String request(ServerPlayer player, String id) {
        if (!permissions.has(player, Permissions.Node.USE)) return "error.permission";
        if (requests.containsKey(player.getUUID())) return "error.pending";
        if (remaining(player) > 0) return "error.cooldown";
        if (!player.isAlive() || player.isPassenger() || player.isSleeping()) return "error.state";
        if (requests.size() >= MAX_QUEUED) return "error.busy";

        Settings settings = config.get();
        Destination destination = settings.worlds().stream().filter(world -> world.id().equals(id)).findFirst().orElse(null);
        if (destination == null) return "error.world";
        ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(id)));
        if (level == null) return "error.world";
        if (!area(level, destination, settings).valid()) return "error.area";

        int delay = settings.delaySeconds();
        requests.put(player.getUUID(), new Request(player, level, destination, settings, tick));
        Packets.notice(player, "teleporting", "destination", label(destination), settings.titleSeconds() * 20);
        Messages.send(player, settings.prefix(), delay > 0 ? "waiting" : "searching", label(destination), delay);
        return DONE;
    }

    public void tick() {
        tick++;
        // Recounted from the requests each tick, so the counter cannot drift, even after cancelAll
        // empties the map.
        searching = (int) requests.values().stream().filter(Request::searching).count();
        budget = SEARCH_STEPS_PER_TICK;
        // LinkedHashMap keeps insertion order, so older requests spend the shared budget first.
        Iterator<Map.Entry<UUID, Request>> iterator = requests.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Request> entry = iterator.next();
            UUID id = entry.getKey();
            Request request = entry.getValue();
            ServerPlayer player = server.getPlayerList().getPlayer(id);
            String outcome;
            try {
                outcome = step(id, request, player);
            } catch (RuntimeException ex) {
                RtpTools.LOGGER.error("RTP request for {} failed in {}", id, request.level.dimension().location(), ex);
                outcome = "error.teleport";
            }
            if (outcome == null) continue;
            // An offline player or a DONE outcome gets no message, but the ticket is still
            // released and the entry removed.
            if (player != null && !outcome.isEmpty()) {
                Settings settings = config.get();
                Messages.send(player, settings.prefix(), outcome);
                Packets.notice(player, "cancelled", outcome, "", settings.titleSeconds() * 20);
            }
            // Only a request holding a chunk without a spot counts toward searching, so the
            // decrement keeps the count right for requests later in this tick.
            if (request.searching()) searching--;
            release(id, request);
            iterator.remove();
        }
    }

    // Null means still pending; "" means terminal with no message; otherwise
    // it is a localised cancellation reason.
    private String step(UUID id, Request request, ServerPlayer player) {
        // The movement test allows 0.1 blocks (squared distance 0.01), so any real step, mount,
        // sleep or change of dimension cancels.
        if (player == null || !player.isAlive()) return DONE;
        if (player.level() != request.originLevel || player.position().distanceToSqr(request.origin) > 0.01
            || player.isPassenger() || player.isSleeping()) return "error.moved";
        // The timeout includes the delay: with timeoutSeconds 30 and delaySeconds 5 the request
        // fails once more than 700 ticks have passed since it started.
        if (tick - request.started > (request.settings.timeoutSeconds() + request.settings.delaySeconds()) * 20L) return "error.timeout";
        if (!permissions.has(player, Permissions.Node.USE)) return "error.permission";

        if (request.idle() && searching < MAX_CONCURRENT_SEARCHES && budget > 0) {
            budget--;
            // Post-increment: with maxAttempts 3, attempts 0, 1 and 2 sample, and the fourth idle
            // step fails. Each sample spends a budget step even if its point is rejected.
            if (request.attempts++ >= request.settings.maxAttempts()) return "error.attempts";
            SearchArea area = area(request.level, request.destination, request.settings);
            if (!area.valid()) return "error.area";
            SearchArea.Point point = area.sample(random);
            // Keeps only columns 1 to 14 within their chunk: x = 33 (33 & 15 = 1) passes, x = -17
            // (-17 & 15 = 15) does not, leaving room for safeAt's same-chunk box test. A null or
            // rejected point leaves the request idle for a later attempt.
            if (point != null && (point.x() & 15) > 0 && (point.x() & 15) < 15 && (point.z() & 15) > 0 && (point.z() & 15) < 15) {
                request.point = point;
                request.chunk = new ChunkPos(point.x() >> 4, point.z() >> 4);
                request.chunkStarted = tick;
                // The ticket is keyed by the player's UUID; getChunkNow below only polls for the
                // chunk and never forces a load.
                request.level.getChunkSource().addRegionTicket(SEARCH, request.chunk, 0, id);
                searching++;
            }
        }

        if (request.searching() && budget > 0) {
            if (request.level.getChunkSource().getChunkNow(request.chunk.x, request.chunk.z) != null) {
                budget--;
                searching--;
                request.safe = findSafe(request, player);
                // A failed scan drops the ticket so the request turns idle and samples again; a
                // found spot keeps the ticket, holding the chunk loaded until the request is
                // removed.
                if (request.safe == null) release(id, request);
            } else if (tick - request.chunkStarted > CHUNK_LOAD_TICKS) {
                searching--;
                release(id, request);
            }
        }

        // Teleport needs both a safe spot and the full delay counted from the start tick, so a
        // spot found early simply waits.
        if (request.safe == null || tick < request.started + request.settings.delaySeconds() * 20L) return null;
        return teleport(id, request, player);
    }

    private String teleport(UUID id, Request request, ServerPlayer player) {
        BlockPos safe = request.safe;
        double x = safe.getX() + 0.5, y = safe.getY(), z = safe.getZ() + 0.5;
        // The border or blocks may have changed since the scan, so both are checked again; on
        // failure the spot is cleared and the search resumes instead of ending the request.
        if (!area(request.level, request.destination, request.settings).contains(x, z) || !safeAt(request.level, safe, player)) {
            request.safe = null;
            release(id, request);
            return null;
        }
        boolean vip = permissions.has(player, Permissions.Node.VIP);
        boolean moved = player.teleportTo(request.level, x, y, z, Set.of(), player.getYRot(), player.getXRot());
        // Success means the player is really in the target level within 0.1 blocks of the target;
        // otherwise the request ends with error.teleport and no cooldown is set.
        if (!moved || player.serverLevel() != request.level || player.position().distanceToSqr(x, y, z) > 0.01) return "error.teleport";

        player.connection.resetPosition();
        // Clears fall distance built up before the teleport so it does not count on landing.
        player.fallDistance = 0;
        Settings settings = config.get();
        // Cooldown lengths come from the current config, not the Settings captured at request
        // time, and vip was read before the move.
        if (!permissions.bypassesCooldown(player)) {
            cooldowns.complete(player.getUUID(), vip ? settings.vipCooldownSeconds() : settings.normalCooldownSeconds());
        }
        player.playNotifySound(SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1, 1);
        Packets.notice(player, "success.title", "destination", label(request.destination), settings.titleSeconds() * 20);
        Messages.send(player, settings.prefix(), "success.body", label(request.destination), 0);
        return DONE;
    }

    public void cancelAll() {
        Settings settings = config.get();
        // Each ticket is released before the map is cleared; searching is left alone because tick
        // recounts it.
        requests.forEach((id, request) -> {
            release(id, request);
            ServerPlayer player = server.getPlayerList().getPlayer(id);
            if (player != null) {
                Packets.notice(player, "cancelled", "error.changed", "", settings.titleSeconds() * 20);
                Messages.send(player, settings.prefix(), "error.changed");
            }
        });
        requests.clear();
    }

    private static String label(Destination destination) {
        return destination.name().isBlank() ? destination.id() : destination.name();
    }

    private static SearchArea area(ServerLevel level, Destination destination, Settings settings) {
        WorldBorder border = level.getWorldBorder();
        // Custom-radius destinations keep a fixed one-block margin and sample a ring around the
        // world border centre; others use the whole border rectangle shrunk by borderMargin. A
        // null min or max becomes 0.
        double margin = destination.customRadius() ? 1 : settings.borderMargin();
        return new SearchArea(
            border.getMinX() + margin, border.getMaxX() - margin,
            border.getMinZ() + margin, border.getMaxZ() - margin,
            border.getCenterX(), border.getCenterZ(), destination.customRadius(),
            destination.min() == null ? 0 : destination.min(), destination.max() == null ? 0 : destination.max());
    }

    private static BlockPos findSafe(Request request, ServerPlayer player) {
        ServerLevel level = request.level;
        int x = request.point.x(), z = request.point.z();
        // Without a ceiling the heightmap top gives a single candidate; with one, the column is
        // scanned downward for the first safe position.
        if (!level.dimensionType().hasCeiling()) {
            BlockPos feet = new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
            return safeAt(level, feet, player) ? feet : null;
        }
        // Starts two below the lower of build height and logical height: with minimum 0, logical
        // height 128 and maximum build 256, the scan starts at y 126.
        int top = Math.min(level.getMaxBuildHeight() - 2, level.getMinBuildHeight() + level.getLogicalHeight() - 2);
        for (int y = top; y > level.getMinBuildHeight(); y--) {
            BlockPos feet = new BlockPos(x, y, z);
            if (safeAt(level, feet, player)) return feet;
        }
        return null;
    }

    private static boolean safeAt(ServerLevel level, BlockPos feet, ServerPlayer player) {
        BlockPos below = feet.below();
        BlockState floor = level.getBlockState(below);
        // The floor must be a sturdy-topped, full-collision block that is neither leaves nor
        // dangerous.
        if (floor.is(BlockTags.LEAVES) || dangerous(floor) || !floor.isFaceSturdy(level, below, Direction.UP)
            || !Block.isShapeFullBlock(floor.getCollisionShape(level, below))) return false;
        // Covers the 3×3 columns around the feet from the floor layer up to two above the feet, so
        // no hazard or fluid touches the landing spot.
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) for (int dy = -1; dy <= 2; dy++) {
            if (dangerous(level.getBlockState(feet.offset(dx, dy, dz)))) return false;
        }
        Vec3 target = new Vec3(feet.getX() + .5, feet.getY(), feet.getZ() + .5);
        AABB bounds = player.getBoundingBox().move(target.subtract(player.position()));
        // & ~15 rounds down to the chunk origin, e.g. 37 gives 32; the moved box must stay inside
        // that one chunk.
        int chunkX = feet.getX() & ~15, chunkZ = feet.getZ() & ~15;
        if (bounds.minX < chunkX || bounds.maxX >= chunkX + 16 || bounds.minZ < chunkZ || bounds.maxZ >= chunkZ + 16) return false;
        return level.getWorldBorder().isWithinBounds(bounds) && level.noCollision(player, bounds);
    }

    private static boolean dangerous(BlockState state) {
        // Any fluid counts, water included.
        return !state.getFluidState().isEmpty() || state.is(UNSAFE) || HAZARDS.contains(state.getBlock());
    }

    /**
     * Clearing chunk makes a repeated call do nothing; the arguments match the addRegionTicket
     * call so the same ticket is removed.
     */
    private static void release(UUID id, Request request) {
        if (request.chunk != null) {
            request.level.getChunkSource().removeRegionTicket(SEARCH, request.chunk, 0, id);
            request.chunk = null;
        }
    }

    /**
     * Per-player request state: idle while chunk and safe are both null, searching while a chunk
     * ticket is held without a spot, and ready once safe is set; originLevel and origin fix the
     * position the player must not leave.
     */
    private static final class Request {
        final ServerLevel originLevel;
        final Vec3 origin;
        final ServerLevel level;
        final Destination destination;
        final Settings settings;
        final long started;
        int attempts;
        long chunkStarted;
        ChunkPos chunk;
        SearchArea.Point point;
        BlockPos safe;
        Request(ServerPlayer player, ServerLevel level, Destination destination, Settings settings, long started) {
            originLevel = player.serverLevel();
            origin = player.position();
            this.level = level;
            this.destination = destination;
            this.settings = settings;
            this.started = started;
        }
        boolean idle() { return chunk == null && safe == null; }
        boolean searching() { return chunk != null && safe == null; }
    }
}
