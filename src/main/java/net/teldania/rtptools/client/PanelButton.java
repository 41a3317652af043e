/*
 * Draws a flat button, 22 px high, whose fill colour depends on its state, with the label clipped
 * to the button width and centred. The secondary and narration setters return the button so they
 * can be chained right after construction.
 */
package net.teldania.rtptools.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**Flat, centered action button with danger and secondary colour variants.*/
final class PanelButton extends Button {
    private final boolean danger;
    private boolean secondary;
    private Component narration;

    PanelButton(int x, int y, int width, Component message, boolean danger, OnPress press) {
        super(x, y, width, 22, message, press, DEFAULT_NARRATION);
        this.danger = danger;
    }

    PanelButton secondary() {
        secondary = true;
        return this;
    }

    PanelButton narration(Component narration) {
        this.narration = narration;
        return this;
    }

    @Override
    protected MutableComponent createNarrationMessage() {
        // Narrates the custom text when one is set instead of the visible label.
        return narration == null ? super.createNarrationMessage() : wrapDefaultNarrationMessage(narration);
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        boolean hovered = isHoveredOrFocused();
        int background;
        // Colour precedence: an inactive button always gets the inactive fill, then danger
        // outranks secondary, so a danger button that is also marked secondary still draws as
        // danger.
        if (!active) {
            background = 0xFF242424;
        } else if (danger) {
            background = hovered ? 0xFF864B50 : 0xFF66383D;
        } else if (secondary) {
            background = hovered ? 0xFF486B57 : 0xFF314B3C;
        } else {
            background = hovered ? UiTheme.HOVER : UiTheme.BUTTON;
        }
        graphics.fill(getX(), getY(), getX() + width, getY() + height, background);
        // Focus changes the fill just as hover does, and it also adds an outline.
        if (isFocused()) {
            graphics.renderOutline(getX(), getY(), width, height, UiTheme.LIGHT);
        }
        var font = Minecraft.getInstance().font;
        // Labels wider than the button width minus 8 px are cut off rather than wrapped. The
        // vertical offset centres a single line: a height of 22 and a line height of 9 put the
        // text at y + 7.
        var text = Language.getInstance().getVisualOrder(
            font.substrByWidth(getMessage(), width - 8));
        graphics.drawCenteredString(font, text, getX() + width / 2,
            getY() + (height - font.lineHeight) / 2 + 1, active ? 0xFFECECEC : 0xFF858585);
    }
}
