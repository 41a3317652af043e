// Stand-in for Minecraft 1.21.1's Screen: widgets with vanilla focus, click, key, tab and typing dispatch.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.InputType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    private final List<AbstractWidget> children = new ArrayList<>();
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private GuiEventListener focused;

    protected Screen(Component title) { this.title = title; }

    /** Called by Minecraft.setScreen: takes the size, then builds the widgets afresh. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        // Unlike vanilla, this rebuilds the widgets on every call and sets no initial focus.
        // Vanilla runs init() only on a screen's first init and repositions the widgets on later
        // calls.
        rebuildWidgets();
    }

    protected void init() {}

    protected void rebuildWidgets() {
        children.clear();
        setFocused(null);
        init();
    }

    public void resize(Minecraft minecraft, int width, int height) {
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    public List<? extends GuiEventListener> children() { return children; }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        for (AbstractWidget widget : List.copyOf(children)) widget.render(graphics, mouseX, mouseY, partialTick);
    }

    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}
    public void tick() {}
    public void removed() {}
    public boolean isPauseScreen() { return true; }
    public boolean shouldCloseOnEsc() { return true; }
    public void onClose() { minecraft.setScreen(null); }
    public GuiEventListener getFocused() { return focused; }

    public void setFocused(GuiEventListener listener) {
        if (focused != null) focused.setFocused(false);
        if (listener != null) listener.setFocused(true);
        focused = listener;
    }

    /** The first child that takes the click becomes focused; a click no child takes clears focus. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        minecraft.setLastInputType(InputType.MOUSE);
        for (GuiEventListener child : children) {
            if (child.mouseClicked(mouseX, mouseY, button)) {
                setFocused(child);
                return true;
            }
        }
        setFocused(null);
        return false;
    }

    private GuiEventListener childAt(double mouseX, double mouseY) {
        return children.stream().filter(child -> child.isMouseOver(mouseX, mouseY)).findFirst().orElse(null);
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        GuiEventListener child = childAt(mouseX, mouseY);
        return child != null && child.mouseReleased(mouseX, mouseY, button);
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Unlike vanilla, a left-button drag goes to the focused child without first checking that
        // a drag began with a click.
        return focused != null && button == 0 && focused.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        GuiEventListener child = childAt(mouseX, mouseY);
        return child != null && child.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    public void mouseMoved(double mouseX, double mouseY) {
        for (GuiEventListener child : List.copyOf(children)) child.mouseMoved(mouseX, mouseY);
    }

    /** As vanilla: escape closes, then the focused child, then tab (shift: backwards) moves focus. */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == InputConstants.KEY_TAB) minecraft.setLastInputType(InputType.KEYBOARD_TAB);
        if (keyCode >= InputConstants.KEY_RIGHT && keyCode <= InputConstants.KEY_UP) minecraft.setLastInputType(InputType.KEYBOARD_ARROW);
        if (keyCode == InputConstants.KEY_ESCAPE && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        if (focused != null && focused.keyPressed(keyCode, scanCode, modifiers)) return true;
        // Only tab moves focus here. Vanilla also moves focus with the arrow keys.
        if (keyCode == InputConstants.KEY_TAB) moveFocus((modifiers & 1) == 0 ? 1 : -1);
        return false;
    }

    public boolean charTyped(char codePoint, int modifiers) { return focused != null && focused.charTyped(codePoint, modifiers); }

    /** Focuses the next active child (an EditBox also editable) after the focused one, wrapping around. */
    private void moveFocus(int step) {
        int size = children.size(), current = children.indexOf(focused);
        if (current < 0) current = step > 0 ? -1 : size;
        for (int i = 1; i <= size; i++) {
            AbstractWidget candidate = children.get(Math.floorMod(current + i * step, size));
            // Visibility is not checked here, unlike vanilla, where a hidden widget cannot take
            // focus either.
            if (candidate.isActive() && (!(candidate instanceof EditBox box) || box.isEditable())) {
                setFocused(candidate);
                return;
            }
        }
    }
}
