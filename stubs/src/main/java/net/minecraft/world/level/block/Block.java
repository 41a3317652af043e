// Stand-in for Minecraft 1.21.1's Block: a block type with its collision and support shapes, fluid and tags.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block {
    private final ResourceLocation id;
    private final BlockState defaultState;

    Block(String path, VoxelShape collision, VoxelShape support, FluidState fluid, Set<TagKey<Block>> tags) {
        id = ResourceLocation.withDefaultNamespace(path);
        defaultState = new BlockState(this, collision, support, fluid, tags);
    }

    public final BlockState defaultBlockState() { return defaultState; }

    /**
     * This stub checks only for one box covering the unit cube, while Minecraft compares the whole
     * shape against a full block.
     */
    public static boolean isShapeFullBlock(VoxelShape shape) {
        for (AABB box : shape.toAabbs()) {
            if (box.minX <= 0 && box.minY <= 0 && box.minZ <= 0 && box.maxX >= 1 && box.maxY >= 1 && box.maxZ >= 1) return true;
        }
        return false;
    }

    @Override public String toString() { return "Block{" + id + "}"; }
}
