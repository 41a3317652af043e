// Stand-in for Minecraft 1.21.1's LevelChunk: the marker that a chunk is loaded.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class LevelChunk {
    public LevelChunk(Level level, ChunkPos pos) {}
}
