// Stand-in for Minecraft 1.21.1's Options: only the hidden-GUI flag (F1).
package net.minecraft.client;

public class Options {
    public boolean hideGui;
}
