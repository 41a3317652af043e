// Stand-in for Minecraft 1.21.1's ChatComponent: keeps the messages added, at chat scale 1 and width 320.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class ChatComponent {
    /** Host-side: every message added, oldest first. */
    public final List<Component> messages = new ArrayList<>();
    /** Host-side: the chat scale and width options (vanilla defaults 1.0 and 320 px). */
    public double scale = 1.0;
    public int width = 320;

    public ChatComponent(Minecraft minecraft) {}

    /**
     * Never trims; vanilla keeps only the newest 100.
     */
    public void addMessage(Component message) { messages.add(message); }
    public double getScale() { return scale; }
    public int getWidth() { return width; }
}
