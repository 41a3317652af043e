// Stand-in for Minecraft 1.21.1's BlockState: a block's single state, answering shape, face, fluid and tag questions from its block's nature.
package net.minecraft.world.level.block.state;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final VoxelShape collision, support;
    private final FluidState fluid;
    private final Set<TagKey<Block>> tags;

    public BlockState(Block block, VoxelShape collision, VoxelShape support, FluidState fluid, Set<TagKey<Block>> tags) {
        this.block = block;
        this.collision = collision;
        this.support = support;
        this.fluid = fluid;
        this.tags = tags;
    }

    public Block getBlock() { return block; }
    public boolean is(Block other) { return block == other; }
    public boolean is(TagKey<Block> tag) { return tags.contains(tag); }
    public boolean isAir() { return block == Blocks.AIR; }
    public FluidState getFluidState() { return fluid; }
    /**
     * Level and position are ignored and the block's single shape is returned, while Minecraft
     * asks the block, whose shape may vary with state and position.
     */
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return collision; }
    public boolean blocksMotion() { return !collision.isEmpty(); }

    // A face is sturdy when one support box covers the whole unit face on that side.
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        // Each box is tested on its own here, while Minecraft tests the whole support shape
        // against the full face.
        for (AABB b : support.toAabbs()) {
            boolean spansX = b.minX <= 0 && b.maxX >= 1, spansY = b.minY <= 0 && b.maxY >= 1, spansZ = b.minZ <= 0 && b.maxZ >= 1;
            boolean touches = switch (face) {
                case DOWN -> b.minY <= 0 && spansX && spansZ;
                case UP -> b.maxY >= 1 && spansX && spansZ;
                case NORTH -> b.minZ <= 0 && spansX && spansY;
                case SOUTH -> b.maxZ >= 1 && spansX && spansY;
                case WEST -> b.minX <= 0 && spansY && spansZ;
                case EAST -> b.maxX >= 1 && spansY && spansZ;
            };
            if (touches) return true;
        }
        return false;
    }

    @Override public String toString() { return block.toString(); }
}
