// Stand-in for Minecraft 1.21.1's MinecraftServer: its levels, players and ops, ticking of chunk tickets, and saving SavedData into a store the host keeps.
package net.minecraft.server;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<String, CompoundTag> savedDataStore;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final HolderLookup.Provider registries = new HolderLookup.Provider() {};

    /** Host-side: the store maps SavedData names to their saved tags; keep it to survive a restart. */
    public MinecraftServer(Map<String, CompoundTag> savedDataStore) { this.savedDataStore = savedDataStore; }

    /** Host-side: called by the ServerLevel constructor. */
    public void addLevel(ServerLevel level) { levels.put(level.dimension(), level); }

    public Map<String, CompoundTag> savedDataStore() { return savedDataStore; }
    public HolderLookup.Provider registryAccess() { return registries; }
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public Set<ResourceKey<Level>> levelKeys() { return Collections.unmodifiableSet(levels.keySet()); }
    public Iterable<ServerLevel> getAllLevels() { return Collections.unmodifiableCollection(levels.values()); }
    public PlayerList getPlayerList() { return playerList; }
    /**
     * Every op gets level 4 here, while Minecraft gives each op the level stored in its ops-list
     * entry.
     */
    public int getProfilePermissions(GameProfile profile) { return playerList.isOp(profile) ? 4 : 0; }

    /** Host-side: one server tick of every level's chunk tickets (the host posts the tick events around it). */
    public void tickServer() { levels.values().forEach(level -> level.getChunkSource().tick()); }

    /** Host-side: saves the overworld's dirty SavedData into the store (the host posts ServerStoppingEvent first). */
    public void stopServer() {
        ServerLevel overworld = overworld();
        if (overworld != null) overworld.getDataStorage().save();
    }
}
