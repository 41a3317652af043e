// Stand-in for Minecraft 1.21.1's Vec3: an immutable double vector.
package net.minecraft.world.phys;

public class Vec3 {
    public final double x, y, z;

    public Vec3(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public Vec3 subtract(Vec3 other) { return new Vec3(x - other.x, y - other.y, z - other.z); }
    public Vec3 add(Vec3 other) { return new Vec3(x + other.x, y + other.y, z + other.z); }
    public double distanceToSqr(Vec3 other) { return distanceToSqr(other.x, other.y, other.z); }

    public double distanceToSqr(double x, double y, double z) {
        double dx = x - this.x, dy = y - this.y, dz = z - this.z;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
