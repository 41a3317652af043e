// Stand-in for Minecraft 1.21.1's GuiGraphics: draws no pixels, records each string and item with its on-screen place.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    /** Host-side: every string and non-empty item drawn, in screen coordinates after the pose. */
    public final List<Drawn> drawn = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft) { this.minecraft = minecraft; }

    public int guiWidth() { return minecraft.getWindow().getGuiScaledWidth(); }
    public int guiHeight() { return minecraft.getWindow().getGuiScaledHeight(); }
    public PoseStack pose() { return pose; }
    public void flush() {}

    /**
     * Both draw nothing here, where vanilla fills the rectangle with the colour and strokes a
     * one-pixel outline.
     */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {}
    public void renderOutline(int x, int y, int width, int height, int color) {}

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getVisualOrder(), x, y, color);
    }

    public void drawCenteredString(Font font, FormattedCharSequence text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        // The colour is ignored and never recorded, so a Drawn entry cannot tell a grey string
        // from a white one; vanilla draws the text in that colour.
        return text == null ? 0 : record(text, x, y, font.width(text), false) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return record(plainText(text), x, y, font.width(text), false) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getVisualOrder(), x, y, color, dropShadow);
    }

    /** Items are 16 x 16 GUI pixels before the pose; recorded by their registry id. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) record(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(), x, y, 16, true);
    }

    private int record(String text, float x, float y, float width, boolean item) {
        Vector3f start = pose.last().pose().transformPosition(x, y, 0, new Vector3f());
        Vector3f end = pose.last().pose().transformPosition(x + width, y, 0, new Vector3f());
        drawn.add(new Drawn(text, start.x, start.y, end.x - start.x, item));
        return (int) (x + width);
    }

    /** Host-side: the characters of a sequence as a plain string. */
    public static String plainText(FormattedCharSequence text) {
        StringBuilder builder = new StringBuilder();
        text.accept((position, style, codePoint) -> {
            builder.appendCodePoint(codePoint);
            return true;
        });
        return builder.toString();
    }

    /** Host-side record of one drawn string or item (item = true, text = its id). */
    public record Drawn(String text, float x, float y, float width, boolean item) {}
}
