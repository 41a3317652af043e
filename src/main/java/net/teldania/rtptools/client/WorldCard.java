/*
 * Draws a destination as a selectable card: a 3x item icon, up to two name lines, the shortened
 * id, a mode label and an area line. As a widget it eases a hover shade over time and outlines
 * itself when its selection supplier reports true. `preview` draws the same content with no widget
 * state. `icon` resolves item ids through a static cache that suggestion rows also use.
 */
package net.teldania.rtptools.client;

import com.mojang.blaze3d.platform.Lighting;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.teldania.rtptools.Messages;
import net.teldania.rtptools.config.Destination;

final class WorldCard extends Button {
    static final int WIDTH = 124;
    static final int HEIGHT = 200;
    /**
     * Only ids found in the item registry are cached; unknown ids are looked up again on each
     * call.
     */
    private static final Map<String, ItemStack> ICONS = new HashMap<>();

    private final Destination world;
    private final Double border;
    private final BooleanSupplier selected;
    private long lastFrame = Util.getMillis();
    /**
     * Hover blend from 0 to 1, eased toward the current hover state each frame.
     */
    private float hover;

    WorldCard(int x, int y, Destination world, Double border, BooleanSupplier selected, OnPress action) {
        // Card label joins the display name and id, used for narration.
        super(x, y, WIDTH, HEIGHT,
                Text.destination(world).copy().append(" · ").append(world.id()),
                action, DEFAULT_NARRATION);
        this.world = world;
        this.border = border;
        this.selected = selected;
    }

    static ItemStack icon(String id) {
        ItemStack cached = ICONS.get(id);
        if (cached != null) {
            return cached;
        }
        ResourceLocation location = ResourceLocation.tryParse(id);
        if (location != null && BuiltInRegistries.ITEM.containsKey(location)) {
            ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(location));
            ICONS.put(id, stack);
            return stack;
        }
        return ItemStack.EMPTY;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        long now = Util.getMillis();
        // The step is elapsed time over 120 ms, capped at 1; a 16 ms frame moves hover about 13%
        // of the remaining gap.
        float step = Math.min(1.0F, (now - lastFrame) / 120.0F);
        lastFrame = now;
        hover += ((isHoveredOrFocused() ? 1 : 0) - hover) * step;
        boolean active = selected.getAsBoolean();
        // Shade runs 32 to 44; full hover gives 0xFF2C302C, a slightly green grey.
        int shade = Math.round(32.0F + hover * 12.0F);
        int background = active ? 0xFF2A4431 : 0xFF000000 | shade << 16 | (shade + 4) << 8 | shade;
        graphics.fill(getX(), getY(), getRight(), getBottom(), background);
        graphics.fill(getX(), getY(), getRight(), getY() + 2, active ? UiTheme.LIGHT : UiTheme.ACCENT);
        if (active) {
            graphics.renderOutline(getX(), getY(), width, height, UiTheme.LIGHT);
            graphics.drawString(Minecraft.getInstance().font, "✓", getRight() - 14, getY() + 8,
                    UiTheme.LIGHT, false);
        } else if (isFocused() && Minecraft.getInstance().getLastInputType().isKeyboard()) {
            graphics.renderOutline(getX(), getY(), width, height, UiTheme.ACCENT);
        }
        content(graphics, getX(), getY(), world, border);
    }

    /** Static card preview drawn without a widget. */
    static void preview(GuiGraphics graphics, int x, int y, Destination world, Double border) {
        graphics.fill(x, y, x + WIDTH, y + HEIGHT, 0xFF202420);
        graphics.fill(x, y, x + WIDTH, y + 2, UiTheme.ACCENT);
        content(graphics, x, y, world, border);
    }

    private static void content(GuiGraphics graphics, int x, int y, Destination world, Double border) {
        Font font = Minecraft.getInstance().font;
        ItemStack icon = icon(world.icon());
        if (!icon.isEmpty()) {
            // Flush the queued fills before changing the matrix and lighting for this 3D item.
            graphics.flush();
            Lighting.setupFor3DItems();
            graphics.pose().pushPose();
            // A 16 px item scaled 3x is 48 px wide, hence 24 px left of the card center.
            graphics.pose().translate(x + WIDTH / 2.0F - 24.0F, y + 20, 0.0F);
            graphics.pose().scale(3.0F, 3.0F, 3.0F);
            // Resets the normal matrix so the 3x scale does not stretch the item's lighting
            // normals.
            graphics.pose().last().normal().identity();
            graphics.renderItem(icon, 0, 0);
            graphics.pose().popPose();
        }
        // Names wrap at 108 px, the card width less 16, and show at most two lines.
        List<FormattedCharSequence> nameLines = font.split(Text.destination(world), 108);
        int nameRows = Math.min(2, nameLines.size());
        for (int row = 0; row < nameRows; row++) {
            FormattedCharSequence line = nameLines.get(row);
            graphics.drawString(font, line, x + (WIDTH - font.width(line)) / 2,
                    y + 82 + row * 10, 0xFFECECEC, false);
        }
        String id = world.id();
        if (font.width(id) > 108) {
            // Long ids are cut to 96 px so the ellipsis still fits under 108 px.
            id = font.plainSubstrByWidth(id, 96) + "…";
        }
        // The id line moves down 10 px for each name row drawn.
        graphics.drawString(font, id, x + (WIDTH - font.width(id)) / 2, y + 88 + nameRows * 10, 0xFF929B94, false);
        Component mode = Messages.text(world.customRadius() ? "card.radius" : "card.border");
        fittedLine(graphics, mode, x, y + 144, UiTheme.LIGHT);
        fittedLine(graphics, area(world, border), x, y + 160, 0xFFAAAAAA);
    }

    private static void fittedLine(GuiGraphics graphics, Component text, int x, int y, int color) {
        Font font = Minecraft.getInstance().font;
        int textWidth = font.width(text);
        // Shrinks but never enlarges: 216 px of text gives 108 / 216 = 0.5; max(1) avoids dividing
        // by zero on empty text.
        float scale = Math.min(1.0F, (WIDTH - 16.0F) / Math.max(1, textWidth));
        graphics.pose().pushPose();
        // Shifts down by half the lost line height so scaled text stays vertically centered.
        graphics.pose().translate(x + WIDTH / 2.0F, y + font.lineHeight * (1.0F - scale) / 2.0F, 0.0F);
        graphics.pose().scale(scale, scale, 1.0F);
        // The origin is the card center, so drawing at -width/2 centers the text.
        graphics.drawString(font, text, -textWidth / 2, 0, color, false);
        graphics.pose().popPose();
    }

    private static Component area(Destination world, Double border) {
        if (world.customRadius()) {
            // Radius mode needs both bounds before it can show a range.
            if (world.min() == null || world.max() == null) {
                return Messages.text("card.radius.unset");
            }
            return Messages.text("card.blocks", "±" + CompactNumber.blocks(world.min().intValue()) + " -> "
                    + "±" + CompactNumber.blocks(world.max().intValue()));
        }
        // A null border, meaning none was supplied for this id, shows the unavailable text.
        return border == null ? Messages.text("card.unavailable")
                : Messages.text("card.blocks", "±" + CompactNumber.blocks(border));
    }
}
