// Stand-in for Minecraft 1.21.1's ServerLevel: blocks come from a host-given column generator, overridden by blocks set; registers itself with its server.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    /** Host-side: the block at each position before any block is set. */
    public interface Generator { BlockState generate(int x, int y, int z); }

    private final MinecraftServer server;
    private final Generator generator;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type, Generator generator) {
        super(dimension, type);
        this.server = server;
        this.generator = generator;
        // Only the overworld's data lives in the server's store; other levels keep theirs in memory.
        dataStorage = new DimensionDataStorage(dimension == OVERWORLD ? server.savedDataStore() : new HashMap<>(), server.registryAccess());
        server.addLevel(this);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Outside the build height this gives plain air, while Minecraft gives void air.
        if (isOutsideBuildHeight(pos.getY())) return Blocks.AIR.defaultBlockState();
        BlockState set = blocks.get(pos);
        if (set != null) return set;
        BlockState generated = generator.generate(pos.getX(), pos.getY(), pos.getZ());
        return generated == null ? Blocks.AIR.defaultBlockState() : generated;
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored here, while Minecraft uses them for neighbour updates and client
        // notices.
        if (isOutsideBuildHeight(pos.getY())) return false;
        BlockState old = getBlockState(pos);
        blocks.put(pos, state);
        return old != state;
    }

    @Override public MinecraftServer getServer() { return server; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    @Override public String toString() { return "ServerLevel[" + dimension().location() + "]"; }
}
