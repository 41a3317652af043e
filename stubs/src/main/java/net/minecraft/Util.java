// Stand-in for Minecraft 1.21.1's Util: only the monotonic millisecond clock.
package net.minecraft;

public class Util {
    public static long getNanos() { return System.nanoTime(); }
    public static long getMillis() { return getNanos() / 1_000_000L; }
}
