// Stand-in for Minecraft 1.21.1's Style: colour, format flags and font, with vanilla inheritance rules.
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

public final class Style {
    public static final ResourceLocation DEFAULT_FONT = ResourceLocation.withDefaultNamespace("default");
    public static final Style EMPTY = new Style(null, null, null, null, null, null, null);
    private final TextColor color;
    private final Boolean bold, italic, underlined, strikethrough, obfuscated;
    private final ResourceLocation font;

    private Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated, ResourceLocation font) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.font = font;
    }

    public TextColor getColor() { return color; }
    public boolean isBold() { return bold == Boolean.TRUE; }
    public ResourceLocation getFont() { return font != null ? font : DEFAULT_FONT; }
    public boolean isEmpty() { return equals(EMPTY); }

    public Style withColor(TextColor color) { return new Style(color, bold, italic, underlined, strikethrough, obfuscated, font); }
    public Style withColor(ChatFormatting format) { return withColor(format == null ? null : TextColor.fromLegacyFormat(format)); }
    public Style withFont(ResourceLocation font) { return new Style(color, bold, italic, underlined, strikethrough, obfuscated, font); }

    /** As vanilla: a colour keeps the other properties, a format sets its flag, RESET empties the style. */
    public Style applyFormat(ChatFormatting format) {
        boolean k = format == ChatFormatting.OBFUSCATED, l = format == ChatFormatting.BOLD, m = format == ChatFormatting.STRIKETHROUGH,
                n = format == ChatFormatting.UNDERLINE, o = format == ChatFormatting.ITALIC;
        if (format == ChatFormatting.RESET) return EMPTY;
        if (format.isColor()) return withColor(format);
        return new Style(color, l ? Boolean.TRUE : bold, o ? Boolean.TRUE : italic, n ? Boolean.TRUE : underlined,
                m ? Boolean.TRUE : strikethrough, k ? Boolean.TRUE : obfuscated, font);
    }

    /** As vanilla chat codes: a colour clears the format flags, a format adds to them. */
    public Style applyLegacyFormat(ChatFormatting format) {
        return format.isColor() ? new Style(TextColor.fromLegacyFormat(format), false, false, false, false, false, font) : applyFormat(format);
    }

    /** Fills every property this style leaves unset from the parent. */
    public Style applyTo(Style parent) {
        if (this == EMPTY) return parent;
        if (parent == EMPTY) return this;
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold, italic != null ? italic : parent.italic,
                underlined != null ? underlined : parent.underlined, strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated, font != null ? font : parent.font);
    }

    /**
     * Unlike vanilla, this style carries no click event, hover event or insertion. So equals,
     * hashCode and applyTo compare and inherit only colour, format flags and font.
     */
    private Object[] fields() { return new Object[] {color, bold, italic, underlined, strikethrough, obfuscated, font}; }
    @Override public boolean equals(Object o) { return this == o || o instanceof Style s && java.util.Arrays.equals(fields(), s.fields()); }
    @Override public int hashCode() { return Objects.hash(fields()); }
    @Override public String toString() { return "Style" + java.util.Arrays.toString(fields()); }
}
