// Stand-in for Minecraft 1.21.1's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent ENDERMAN_TELEPORT = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("entity.enderman.teleport"));

    private SoundEvents() {}
}
