// Stand-in for Minecraft 1.21.1's ServerPlayer: teleports, op-based permission level, and host-readable lists of sounds and payloads received.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection;
    /** Host-side: every sound played to this player, in order. */
    public final List<SoundEvent> sounds = new ArrayList<>();
    /** Host-side: every payload sent to this player, in order (filled by PacketDistributor). */
    public final List<CustomPacketPayload> received = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
        connection = new ServerGamePacketListenerImpl(server, this);
        // Spawns standing on top of the column at 0, 0.
        setPos(0.5, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0), 0.5);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    @Override public MinecraftServer getServer() { return server; }
    public boolean hasPermissions(int level) { return server.getProfilePermissions(getGameProfile()) >= level; }
    /**
     * Only records the sound, where Minecraft sends it to the client.
     */
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(sound); }

    /**
     * Minecraft also adds a post-teleport chunk ticket and sends the move to the client. Here only
     * the level and position fields are set, even across dimensions.
     */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        stopRiding();
        stopSleeping();
        setLevel(level);
        setPos(relative.contains(RelativeMovement.X) ? getX() + x : x, relative.contains(RelativeMovement.Y) ? getY() + y : y,
            relative.contains(RelativeMovement.Z) ? getZ() + z : z);
        setYRot(relative.contains(RelativeMovement.Y_ROT) ? getYRot() + yRot : yRot);
        setXRot(relative.contains(RelativeMovement.X_ROT) ? getXRot() + xRot : xRot);
        return true;
    }

    @Override public String toString() { return "ServerPlayer[" + getGameProfile().getName() + "]"; }
}
