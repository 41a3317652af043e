/*
 * Turns destinations, dimension ids and `&`/`§`-coded strings into chat components. A destination
 * uses its configured name or falls back to its dimension label. The three vanilla dimensions map
 * to message keys; other ids use a `dimension.<namespace>.<path>` translation with the raw id as
 * fallback.
 */
package net.teldania.rtptools.client;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.teldania.rtptools.Messages;
import net.teldania.rtptools.config.Destination;

/** Display text for destinations, dimension ids and legacy formatting codes. */
final class Text {
    static Component destination(Destination world) {
        return world.name().isBlank() ? dimension(world.id()) : Component.literal(world.name());
    }

    static Component dimension(String id) {
        return switch (id) {
            case "minecraft:overworld" -> Messages.text("world.overworld");
            case "minecraft:the_nether" -> Messages.text("world.nether");
            case "minecraft:the_end" -> Messages.text("world.end");
            default -> {
                ResourceLocation location = ResourceLocation.tryParse(id);
                // An explicit colon is required because a bare path would parse under the default
                // namespace.
                yield location == null || !id.contains(":") ? Component.literal(id)
                        : Component.translatableWithFallback(location.toLanguageKey("dimension"), id);
            }
        };
    }

    /** Minecraft formatting codes with `&`/`§`, plus `&#RRGGBB` hex colors. */
    static Component legacy(String text) {
        MutableComponent result = Component.empty();
        Style style = Style.EMPTY;
        StringBuilder segment = new StringBuilder();
        for (int index = 0; index < text.length(); index++) {
            char marker = text.charAt(index);
            if ((marker == '&' || marker == '§') && index + 1 < text.length()) {
                // A hex code needs '#' plus six digits after the marker, so index + 8 must not
                // exceed the length.
                if (text.charAt(index + 1) == '#' && index + 8 <= text.length()) {
                    var color = TextColor.parseColor(text.substring(index + 1, index + 8));
                    if (color.result().isPresent()) {
                        result.append(Component.literal(segment.toString()).setStyle(style));
                        segment.setLength(0);
                        // A hex color starts a fresh style, dropping earlier bold or italic,
                        // whereas single-letter codes layer onto the current style.
                        style = Style.EMPTY.withColor(color.result().get());
                        // Skips '#RRGGBB'; the loop increment then moves past the whole
                        // 8-character code.
                        index += 7;
                        continue;
                    }
                }
                ChatFormatting format = ChatFormatting.getByCode(text.charAt(index + 1));
                if (format != null) {
                    result.append(Component.literal(segment.toString()).setStyle(style));
                    segment.setLength(0);
                    style = style.applyLegacyFormat(format);
                    index++;
                    continue;
                }
            }
            // A marker with no valid code after it, such as "&z" or a trailing "&", stays as
            // literal text.
            segment.append(marker);
        }
        // Flushes the last segment with the style in effect at the end.
        return result.append(Component.literal(segment.toString()).setStyle(style));
    }
}
