// Stand-in for Minecraft 1.21.1's PlayerList: online players and the op list, keyed by profile id.
package net.minecraft.server.players;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();
    private final Set<UUID> ops = new HashSet<>();

    /** Host-side, simplified from placeNewPlayer(Connection, ServerPlayer, CommonListenerCookie). */
    public void placeNewPlayer(ServerPlayer player) { players.put(player.getUUID(), player); }

    public void remove(ServerPlayer player) { players.remove(player.getUUID(), player); }
    public ServerPlayer getPlayer(UUID id) { return players.get(id); }
    public boolean isOp(GameProfile profile) { return ops.contains(profile.getId()); }
    public void op(GameProfile profile) { ops.add(profile.getId()); }
    public void deop(GameProfile profile) { ops.remove(profile.getId()); }
}
