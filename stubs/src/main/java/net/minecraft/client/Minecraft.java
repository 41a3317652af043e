// Stand-in for Minecraft 1.21.1's Minecraft client: screen, player, font, chat, options and a 960x540 GUI window.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static Minecraft instance;
    private final Window window = new Window();
    private InputType lastInputType = InputType.NONE;
    public final Font font = new Font();
    public final Options options = new Options();
    public final Gui gui;
    public Screen screen;
    public LocalPlayer player;

    private Minecraft() { gui = new Gui(this); }

    public static synchronized Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public Window getWindow() { return window; }

    /**
     * Null stays null here; vanilla opens the title screen when no level is loaded, and calls
     * added() on the new screen before init.
     */
    public void setScreen(Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public InputType getLastInputType() { return lastInputType; }
    public void setLastInputType(InputType lastInputType) { this.lastInputType = lastInputType; }
}
