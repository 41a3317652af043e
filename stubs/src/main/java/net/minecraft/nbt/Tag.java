// Stand-in for Minecraft 1.21.1's NBT Tag: a copyable tag value.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
