// Stand-in for Minecraft 1.21.1's LongTag: an immutable long value.
package net.minecraft.nbt;

public final class LongTag implements Tag {
    private final long data;

    private LongTag(long data) { this.data = data; }

    public static LongTag valueOf(long data) { return new LongTag(data); }
    public long getAsLong() { return data; }
    @Override public LongTag copy() { return this; }
    @Override public String toString() { return data + "L"; }
}
