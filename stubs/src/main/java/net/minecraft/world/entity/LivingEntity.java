// Stand-in for Minecraft 1.21.1's LivingEntity: health and sleeping state on top of Entity.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health = 20;
    private BlockPos sleepingPos;

    protected LivingEntity(Level level, UUID uuid, double width, double height) { super(level, uuid, width, height); }

    /**
     * This stub sets no bounds, while Minecraft clamps health between zero and the maximum health.
     */
    public void setHealth(float health) { this.health = health; }
    @Override public boolean isAlive() { return super.isAlive() && health > 0; }
    public boolean isSleeping() { return sleepingPos != null; }
    public void startSleeping(BlockPos pos) { sleepingPos = pos; }
    public void stopSleeping() { sleepingPos = null; }
}
