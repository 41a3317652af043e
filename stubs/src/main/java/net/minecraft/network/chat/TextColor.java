// Stand-in for Minecraft 1.21.1's TextColor: an RGB text colour, named when it comes from a legacy code.
package net.minecraft.network.chat;

import com.mojang.serialization.DataResult;

import java.util.Locale;
import java.util.Objects;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;
    private final String name;

    private TextColor(int value, String name) {
        this.value = value & 0xFFFFFF;
        this.name = name;
    }

    public static TextColor fromRgb(int color) { return new TextColor(color, null); }

    /**
     * Builds a new instance on every call, where Minecraft hands back one cached instance per
     * colour; equals still treats the two alike.
     */
    public static TextColor fromLegacyFormat(ChatFormatting format) {
        return format.isColor() ? new TextColor(format.getColor(), format.getName()) : null;
    }

    /** "#RRGGBB" or a colour name such as "red". */
    public static DataResult<TextColor> parseColor(String color) {
        if (!color.startsWith("#")) {
            for (ChatFormatting format : ChatFormatting.values()) {
                if (format.isColor() && format.getName().equals(color)) return DataResult.success(fromLegacyFormat(format));
            }
            return DataResult.error(() -> "Invalid color name: " + color);
        }
        try {
            int rgb = Integer.parseInt(color.substring(1), 16);
            return rgb >= 0 && rgb <= 0xFFFFFF ? DataResult.success(fromRgb(rgb)) : DataResult.error(() -> "Color value out of range: " + color);
        } catch (NumberFormatException e) {
            return DataResult.error(() -> "Invalid color value: " + color);
        }
    }

    public int getValue() { return value; }
    public String serialize() { return name != null ? name : String.format(Locale.ROOT, "#%06X", value); }
    @Override public boolean equals(Object o) { return o instanceof TextColor c && c.value == value && Objects.equals(c.name, name); }
    @Override public int hashCode() { return Objects.hash(value, name); }
    @Override public String toString() { return serialize(); }
}
