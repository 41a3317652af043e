// Stand-in for Minecraft 1.21.1's RegistryFriendlyByteBuf: the buffer that play payloads travel in.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {}
