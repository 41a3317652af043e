// Stand-in for Minecraft 1.21.1's Blocks: the blocks the mod and host use, each described by its collision, support face, fluid and tags.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class Blocks {
    public static final Block AIR = passable("air");
    public static final Block STONE = solid("stone");
    public static final Block GRASS_BLOCK = solid("grass_block");
    public static final Block DIRT = solid("dirt");
    public static final Block BEDROCK = solid("bedrock");
    public static final Block NETHERRACK = solid("netherrack");
    public static final Block END_STONE = solid("end_stone");
    public static final Block MAGMA_BLOCK = solid("magma_block");
    public static final Block WATER = new Block("water", Shapes.empty(), Shapes.empty(), new FluidState("water"), Set.of());
    public static final Block LAVA = new Block("lava", Shapes.empty(), Shapes.empty(), new FluidState("lava"), Set.of());
    // Leaves collide as a full cube but offer no sturdy face (their support shape is empty).
    public static final Block OAK_LEAVES = new Block("oak_leaves", Shapes.block(), Shapes.empty(), FluidState.EMPTY, Set.of(BlockTags.LEAVES));
    public static final Block FIRE = passable("fire");
    public static final Block SOUL_FIRE = passable("soul_fire");
    public static final Block SWEET_BERRY_BUSH = passable("sweet_berry_bush");
    public static final Block WITHER_ROSE = passable("wither_rose");
    /**
     * Powder snow never collides in this stub, while in Minecraft it can be solid depending on the
     * entity, such as one that is falling or wears leather boots.
     */
    public static final Block POWDER_SNOW = passable("powder_snow");
    public static final Block NETHER_PORTAL = passable("nether_portal");
    public static final Block END_PORTAL = passable("end_portal");
    public static final Block END_GATEWAY = passable("end_gateway");
    public static final Block CACTUS = partial("cactus", Shapes.box(1 / 16.0, 0, 1 / 16.0, 15 / 16.0, 15 / 16.0, 15 / 16.0));
    public static final Block CAMPFIRE = partial("campfire", Shapes.box(0, 0, 0, 1, 7 / 16.0, 1));
    public static final Block SOUL_CAMPFIRE = partial("soul_campfire", Shapes.box(0, 0, 0, 1, 7 / 16.0, 1));
    public static final Block POINTED_DRIPSTONE = partial("pointed_dripstone", Shapes.box(5 / 16.0, 0, 5 / 16.0, 11 / 16.0, 1, 11 / 16.0));

    private Blocks() {}

    private static Block solid(String id) { return partial(id, Shapes.block()); }
    private static Block passable(String id) { return partial(id, Shapes.empty()); }
    private static Block partial(String id, VoxelShape shape) { return new Block(id, shape, shape, FluidState.EMPTY, Set.of()); }
}
