/*
 * Persists per-player cooldown expiry times, in wall-clock milliseconds, as world saved data.
 * complete records an expiry and marks the data dirty, remaining reads it back in whole seconds,
 * and both load and save drop expired entries, so the map only ever carries live cooldowns to
 * disk.
 */
package net.teldania.rtptools.rtp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public final class Cooldowns extends SavedData {
    public static final Factory<Cooldowns> FACTORY = new Factory<>(Cooldowns::new, Cooldowns::load);
    private final Map<UUID, Long> expires = new HashMap<>();

    public long remaining(UUID id) {
        // Rounds up to whole seconds: an expiry 1500 ms ahead gives (1500 + 999) / 1000 = 2, while
        // a past expiry yields zero or a negative value that max clamps to 0.
        return Math.max(0L, (expires.getOrDefault(id, 0L) - System.currentTimeMillis() + 999L) / 1000L);
    }

    public void complete(UUID id, int seconds) {
        // The 1000L literal makes the product long, so large second counts cannot overflow int.
        expires.put(id, System.currentTimeMillis() + seconds * 1000L);
        setDirty();
    }

    private static Cooldowns load(CompoundTag tag, HolderLookup.Provider registries) {
        Cooldowns result = new Cooldowns();
        CompoundTag entries = tag.getCompound("expires");
        long now = System.currentTimeMillis();
        for (String key : entries.getAllKeys()) {
            try {
                long expiry = entries.getLong(key);
                if (expiry > now) result.expires.put(UUID.fromString(key), expiry);
            } catch (IllegalArgumentException ignored) {}
        }
        return result;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        long now = System.currentTimeMillis();
        // This prunes the live map itself, not only the saved copy.
        expires.values().removeIf(expiry -> expiry <= now);
        CompoundTag entries = new CompoundTag();
        expires.forEach((id, expiry) -> entries.putLong(id.toString(), expiry));
        tag.put("expires", entries);
        return tag;
    }
}
