// Stand-in for Minecraft 1.21.1's CommandSourceStack: a player (level 4 when op) or the console (level 4, no entity).
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final CommandSource source;
    private final int permissionLevel;
    private final Entity entity;

    public CommandSourceStack(CommandSource source, int permissionLevel, Entity entity) {
        this.source = source;
        this.permissionLevel = permissionLevel;
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /**
     * allowLogging is ignored and the message always goes to the source. Vanilla can also
     * broadcast it to other operators when that flag is true.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        source.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        source.sendSystemMessage(message);
    }
}
