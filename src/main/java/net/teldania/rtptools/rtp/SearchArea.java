/*
 * Describes where random teleports may land: an X/Z rectangle, optionally intersected with a ring
 * from minRadius to maxRadius around a centre. valid says whether that region can hold a point,
 * contains tests a position against it, and sample draws a random block column inside it.
 */
package net.teldania.rtptools.rtp;

import java.util.random.RandomGenerator;

public record SearchArea(
    double minX, double maxX, double minZ, double maxZ,
    double centerX, double centerZ, boolean radial, int minRadius, int maxRadius
) {
    public boolean valid() {
        if (maxX - minX < 1 || maxZ - minZ < 1) return false;
        if (!radial) return true;
        double nearestX = Math.max(minX, Math.min(centerX, maxX));
        double nearestZ = Math.max(minZ, Math.min(centerZ, maxZ));
        // near is the distance from the centre to the closest point of the rectangle, found by
        // clamping the centre into it; far reaches the farthest corner. For bounds ±1000 around 0
        // and radii 500 to 800, near is 0 and far about 1414, so the area is valid.
        double near = Math.hypot(nearestX - centerX, nearestZ - centerZ);
        double far = Math.hypot(Math.max(Math.abs(minX - centerX), Math.abs(maxX - centerX)),
            Math.max(Math.abs(minZ - centerZ), Math.abs(maxZ - centerZ)));
        // Valid only if the ring has width and overlaps the rectangle: the nearest corner lies
        // within maxRadius and the farthest beyond minRadius.
        return minRadius < maxRadius && near < maxRadius && far > minRadius;
    }

    public boolean contains(double x, double z) {
        if (x < minX || x > maxX || z < minZ || z > maxZ) return false;
        double radius = Math.hypot(x - centerX, z - centerZ);
        return !radial || radius >= minRadius && radius <= maxRadius;
    }

    public Point sample(RandomGenerator random) {
        // When radial, these clip the ring's bounding square to the rectangle and serve only as
        // the early emptiness check; the draw itself uses polar coordinates.
        double left = radial ? Math.max(minX, centerX - maxRadius) : minX;
        double right = radial ? Math.min(maxX, centerX + maxRadius) : maxX;
        double top = radial ? Math.max(minZ, centerZ - maxRadius) : minZ;
        double bottom = radial ? Math.min(maxZ, centerZ + maxRadius) : maxZ;
        if (left >= right || top >= bottom) return null;
        for (int i = 0; i < 128; i++) {
            // Drawing between the squared radii and taking the root spreads points evenly over the
            // ring's area instead of bunching them near the centre. nextDouble(origin, bound)
            // needs minRadius < maxRadius, which valid ensures and step checks first.
            double radius = radial ? Math.sqrt(random.nextDouble((double) minRadius * minRadius, (double) maxRadius * maxRadius)) : 0;
            double angle = radial ? random.nextDouble(Math.PI * 2) : 0;
            int x = (int) Math.floor(radial ? centerX + Math.cos(angle) * radius : random.nextDouble(left, right));
            int z = (int) Math.floor(radial ? centerZ + Math.sin(angle) * radius : random.nextDouble(top, bottom));
            // The block's centre must fall in the area; after 128 misses sample gives up with
            // null.
            if (contains(x + .5, z + .5)) return new Point(x, z);
        }
        return null;
    }

    public record Point(int x, int z) {}
}
