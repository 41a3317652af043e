// Stand-in for Minecraft 1.21.1's DefaultedRegistry: a registry answering its default entry for unknown ids.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface DefaultedRegistry<T> extends Registry<T> {
    ResourceLocation getDefaultKey();
}
