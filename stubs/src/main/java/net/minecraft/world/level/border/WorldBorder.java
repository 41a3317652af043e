// Stand-in for Minecraft 1.21.1's WorldBorder: a static square border with a centre and side length.
package net.minecraft.world.level.border;

import net.minecraft.world.phys.AABB;

public class WorldBorder {
    private static final double MAX = 29999984;
    /**
     * The centre has no setter, so it stays at 0, 0.
     */
    private double centerX, centerZ, size = 59999968;

    public double getSize() { return size; }
    public void setSize(double size) { this.size = size; }
    public double getCenterX() { return centerX; }
    public double getCenterZ() { return centerZ; }
    public double getMinX() { return Math.max(centerX - size / 2, -MAX); }
    public double getMaxX() { return Math.min(centerX + size / 2, MAX); }
    public double getMinZ() { return Math.max(centerZ - size / 2, -MAX); }
    public double getMaxZ() { return Math.min(centerZ + size / 2, MAX); }

    public boolean isWithinBounds(double x, double z) { return x >= getMinX() && x < getMaxX() && z >= getMinZ() && z < getMaxZ(); }

    // Both corners of the box must lie inside the border.
    public boolean isWithinBounds(AABB box) {
        return isWithinBounds(box.minX, box.minZ) && isWithinBounds(box.maxX - 1.0E-5F, box.maxZ - 1.0E-5F);
    }
}
