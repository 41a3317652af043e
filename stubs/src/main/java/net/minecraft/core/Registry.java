// Stand-in for Minecraft 1.21.1's Registry: the lookups the mod makes by id and by value.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    T get(ResourceLocation name);
    ResourceLocation getKey(T value);
    Set<ResourceLocation> keySet();
    boolean containsKey(ResourceLocation name);
}
