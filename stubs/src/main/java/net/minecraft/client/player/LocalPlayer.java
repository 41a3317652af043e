// Stand-in for Minecraft 1.21.1's LocalPlayer: the client's own player, known by its profile.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

public class LocalPlayer {
    private final GameProfile profile;

    public LocalPlayer(GameProfile profile) { this.profile = profile; }

    public UUID getUUID() { return profile.getId(); }
    public GameProfile getGameProfile() { return profile; }
}
