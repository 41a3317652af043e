// Stand-in for Minecraft 1.21.1's CompoundTag: named tags in a map, with defaults for absent or mistyped keys.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Set<String> getAllKeys() { return tags.keySet(); }
    public Tag put(String key, Tag value) { return tags.put(key, value); }
    public void putLong(String key, long value) { tags.put(key, LongTag.valueOf(value)); }
    /**
     * Only a LongTag is read here; vanilla returns the value of any numeric tag as a long.
     */
    public long getLong(String key) { return tags.get(key) instanceof LongTag t ? t.getAsLong() : 0L; }
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, value) -> copy.tags.put(key, value.copy()));
        return copy;
    }

    @Override public String toString() { return tags.toString().replace('=', ':'); }
}
