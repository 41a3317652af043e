// Stand-in for Minecraft 1.21.1's DimensionType: only the ceiling flag and the vertical extents.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasCeiling, int minY, int height, int logicalHeight) {}
