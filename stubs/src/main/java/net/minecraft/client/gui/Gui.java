// Stand-in for Minecraft 1.21.1's Gui: the in-game HUD, here only its chat.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;

public class Gui {
    private final ChatComponent chat;

    public Gui(Minecraft minecraft) { chat = new ChatComponent(minecraft); }

    public ChatComponent getChat() { return chat; }
}
