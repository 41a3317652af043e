// Stand-in for Minecraft 1.21.1's Entity: id, level, feet position, rotation, vehicle and a box sized around the feet.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final UUID uuid;
    private final double width, height;
    private Level level;
    private Vec3 position = new Vec3(0, 0, 0);
    private float yRot, xRot;
    private Entity vehicle;
    public float fallDistance;

    protected Entity(Level level, UUID uuid, double width, double height) {
        this.level = level;
        this.uuid = uuid;
        this.width = width;
        this.height = height;
    }

    public UUID getUUID() { return uuid; }
    public Level level() { return level; }
    protected void setLevel(Level level) { this.level = level; }
    public MinecraftServer getServer() { return level.getServer(); }
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    /**
     * Always true in this stub, while Minecraft's Entity reports false once the entity has been
     * removed.
     */
    public boolean isAlive() { return true; }
    public boolean isPassenger() { return vehicle != null; }

    /**
     * This stub refuses only riding itself, while Minecraft also checks whether the vehicle
     * accepts this entity and adds it to the vehicle's passengers.
     */
    public boolean startRiding(Entity vehicle) {
        if (vehicle == this) return false;
        this.vehicle = vehicle;
        return true;
    }

    public void stopRiding() { vehicle = null; }

    public AABB getBoundingBox() {
        double half = width / 2;
        return new AABB(position.x - half, position.y, position.z - half, position.x + half, position.y + height, position.z + half);
    }
}
