// Stand-in for Minecraft 1.21.1's BuiltInRegistries: an item registry filled with a plain list of common vanilla item ids.
package net.minecraft.core.registries;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    /**
     * Only these ids are registered here, each to a new plain Item, unlike vanilla's registry,
     * which holds every item.
     */
    public static final DefaultedRegistry<Item> ITEM = new Defaulted<>("air", () -> new Item(new Item.Properties()),
        "air", "stone", "deepslate", "grass_block", "dirt", "cobblestone", "oak_planks", "oak_log", "spruce_log",
        "birch_log", "oak_leaves", "sand", "red_sand", "gravel", "sandstone", "snow_block", "ice", "netherrack",
        "soul_sand", "basalt", "blackstone", "crimson_nylium", "warped_nylium", "glowstone", "end_stone", "obsidian",
        "purpur_block", "dragon_egg", "water_bucket", "lava_bucket", "ender_pearl", "ender_eye", "compass",
        "recovery_compass", "clock", "map", "diamond", "emerald", "gold_ingot", "iron_ingot", "elytra", "nether_star");

    private BuiltInRegistries() {}

    private static final class Defaulted<T> implements DefaultedRegistry<T> {
        private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
        private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
        private final ResourceLocation defaultKey;

        Defaulted(String defaultPath, Supplier<T> factory, String... paths) {
            defaultKey = ResourceLocation.withDefaultNamespace(defaultPath);
            for (String path : paths) {
                ResourceLocation id = ResourceLocation.withDefaultNamespace(path);
                T value = factory.get();
                byId.put(id, value);
                byValue.put(value, id);
            }
        }

        @Override public T get(ResourceLocation name) { return byId.getOrDefault(name, byId.get(defaultKey)); }
        @Override public ResourceLocation getKey(T value) { return byValue.getOrDefault(value, defaultKey); }
        @Override public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }
        @Override public boolean containsKey(ResourceLocation name) { return byId.containsKey(name); }
        @Override public ResourceLocation getDefaultKey() { return defaultKey; }
    }
}
