// Stand-in for Minecraft 1.21.1's AbstractWidget: a rectangle with message, focus, hover and click handling.
package net.minecraft.client.gui.components;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public abstract class AbstractWidget implements GuiEventListener {
    protected int width;
    protected int height;
    private int x;
    private int y;
    private Component message;
    protected boolean isHovered;
    public boolean active = true;
    public boolean visible = true;
    private boolean focused;
    private Tooltip tooltip;
    /** Host-side: the widget's rectangle on screen at its last render, after the pose's translate and scale. */
    public float screenX, screenY, screenWidth, screenHeight;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        Matrix4f pose = graphics.pose().last().pose();
        Vector3f min = pose.transformPosition(getX(), getY(), 0, new Vector3f());
        Vector3f max = pose.transformPosition(getRight(), getBottom(), 0, new Vector3f());
        screenX = min.x;
        screenY = min.y;
        screenWidth = max.x - min.x;
        screenHeight = max.y - min.y;
        // Vanilla also shows the tooltip given to setTooltip while the widget is hovered or
        // focused; here it is stored and never shown.
        if (!visible) return;
        isHovered = mouseX >= getX() && mouseY >= getY() && mouseX < getRight() && mouseY < getBottom();
        renderWidget(graphics, mouseX, mouseY, partialTick);
    }

    protected abstract void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    protected MutableComponent createNarrationMessage() { return wrapDefaultNarrationMessage(getMessage()); }

    protected static MutableComponent wrapDefaultNarrationMessage(Component message) {
        return Component.translatable("gui.narrate.button", message);
    }

    public void onClick(double mouseX, double mouseY) {}

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || !isMouseOver(mouseX, mouseY)) return false;
        // Vanilla plays the button click sound before onClick; no sound is played here.
        onClick(mouseX, mouseY);
        return true;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return active && visible && mouseX >= getX() && mouseY >= getY() && mouseX < getRight() && mouseY < getBottom();
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getRight() { return x + width; }
    public int getBottom() { return y + height; }
    public Component getMessage() { return message; }
    public void setTooltip(Tooltip tooltip) { this.tooltip = tooltip; }
    public boolean isHovered() { return isHovered; }
    public boolean isHoveredOrFocused() { return isHovered() || isFocused(); }
    public boolean isActive() { return visible && active; }
    @Override public void setFocused(boolean focused) { this.focused = focused; }
    @Override public boolean isFocused() { return focused; }
}
