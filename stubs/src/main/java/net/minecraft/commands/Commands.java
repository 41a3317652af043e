// Stand-in for Minecraft 1.21.1's Commands: builds literal command nodes and names the owner permission level.
package net.minecraft.commands;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public class Commands {
    public static final int LEVEL_OWNERS = 4;

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }
}
