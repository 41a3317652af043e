/*
 * Tests SearchArea, a rectangle of x and z bounds that can also be limited to a ring between a
 * minimum and a maximum radius. valid needs at least one whole block and, with the ring on, a ring
 * of nonzero width that overlaps the rectangle. contains needs a point in both shapes, sampled
 * points must land in both, and sample must return null without drawing when the ring's bounding
 * square misses the rectangle.
 */
package net.teldania.rtptools.rtp;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Random;
import java.util.random.RandomGenerator;

import org.junit.jupiter.api.Test;

class SearchAreaTest {
    /**
     * Turns the ring on; the tests below measure every radius from x 0, z 0.
     */
    private static SearchArea ring(double minX, double maxX, double minZ, double maxZ, int min, int max) {
        return new SearchArea(minX, maxX, minZ, maxZ, 0, 0, true, min, max);
    }

    @Test
    void validNeedsOneBlockAndARingOverlappingTheRectangle() {
        // x spans only half a block here, so there is no whole block to pick even with the ring
        // off.
        assertFalse(new SearchArea(0, .5, 0, 100, 0, 0, false, 0, 0).valid());
        assertFalse(ring(1000, 2000, 1000, 2000, 0, 500).valid(), "ring ends before the rectangle");
        // The farthest corner, (50, 50), lies about 70.7 from the origin, inside the inner radius
        // of 100, so every point falls in the hole.
        assertFalse(ring(-50, 50, -50, 50, 100, 500).valid(), "rectangle lies in the ring's hole");
        assertTrue(ring(-100, 100, -100, 100, 50, 150).valid());
        assertFalse(ring(-100, 100, -100, 100, 50, 50).valid(), "ring has no width");
    }

    @Test
    void containsNeedsTheRectangleAndTheRing() {
        SearchArea area = ring(-200, 200, -200, 200, 100, 500);
        assertFalse(area.contains(300, 0), "in the ring, outside the rectangle");
        assertTrue(area.contains(150, 0));
        assertFalse(area.contains(50, 0), "in the hole");
    }

    @Test
    void radialSamplesLieInTheRingAndTheRectangle() {
        SearchArea area = ring(0, 1000, -1000, 1000, 100, 500);
        Random random = new Random(42);
        int found = 0;
        for (int i = 0; i < 5000; i++) {
            SearchArea.Point point = area.sample(random);
            if (point == null) continue;
            found++;
            // Points are block coordinates; adding .5 checks each block's centre against both
            // shapes.
            double x = point.x() + .5, z = point.z() + .5, radius = Math.hypot(x, z);
            assertTrue(x >= 0 && x <= 1000 && z >= -1000 && z <= 1000, point::toString);
            assertTrue(radius >= 100 && radius <= 500, point::toString);
        }
        // Null samples are allowed, but more than 4000 of the 5000 draws, over 80%, must find a
        // point.
        assertTrue(found > 4000, "samples found: " + found);
    }

    @Test
    void sampleIsNullWhenTheRingsSquareMissesTheRectangle() {
        // Any draw throws, so passing shows sample gives up before using the generator: the ring's
        // square, -500 to 500, never reaches the rectangle at 1000 to 2000.
        RandomGenerator noDraws = () -> { throw new AssertionError("drew from the generator"); };
        assertNull(ring(1000, 2000, 1000, 2000, 0, 500).sample(noDraws));
    }
}
