// Stand-in for Minecraft 1.21.1's DimensionDataStorage: SavedData cached by name, read from and saved to a name-to-tag store.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final Map<String, CompoundTag> store;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(Map<String, CompoundTag> store, HolderLookup.Provider registries) {
        this.store = store;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = (T) cache.get(name);
        if (data == null) {
            CompoundTag saved = store.get(name);
            data = saved != null ? factory.deserializer().apply(saved.copy(), registries) : factory.constructor().get();
            cache.put(name, data);
        }
        return data;
    }

    // Writes every dirty entry into the store under its name, as the real storage writes data/<name>.dat.
    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                store.put(name, data.save(new CompoundTag(), registries));
                data.setDirty(false);
            }
        });
    }
}
