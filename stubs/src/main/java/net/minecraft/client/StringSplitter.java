// Stand-in for Minecraft 1.21.1's StringSplitter: widths, cuts and vanilla line breaking over styled text.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class StringSplitter {
    private final WidthProvider widthProvider;

    public StringSplitter(WidthProvider widthProvider) { this.widthProvider = widthProvider; }

    /**
     * Vanilla reads a plain string with StringDecomposer.iterateFormatted, so § codes restyle the
     * text and add no width; here the string goes through FormattedCharSequence.forward instead.
     */
    public float stringWidth(String text) {
        return text == null ? 0 : stringWidth(FormattedCharSequence.forward(text, Style.EMPTY));
    }

    public float stringWidth(FormattedText text) { return stringWidth(net.minecraft.locale.Language.getInstance().getVisualOrder(text)); }

    public float stringWidth(FormattedCharSequence text) {
        float[] width = {0};
        text.accept((position, style, codePoint) -> {
            width[0] += widthProvider.getWidth(codePoint, style);
            return true;
        });
        return width[0];
    }

    /** The longest head of the text whose width stays within maxWidth. */
    public String plainHeadByWidth(String text, int maxWidth, Style style) {
        float remaining = maxWidth;
        int end = 0;
        while (end < text.length()) {
            int codePoint = text.codePointAt(end);
            remaining -= widthProvider.getWidth(codePoint, style);
            if (remaining < 0) break;
            end += Character.charCount(codePoint);
        }
        return text.substring(0, end);
    }

    /** The styled head of the text within maxWidth; the text itself when it fits. */
    public FormattedText headByWidth(FormattedText text, int maxWidth, Style style) {
        List<FormattedText> kept = new ArrayList<>();
        float[] remaining = {maxWidth};
        return text.visit((runStyle, run) -> {
            for (int i = 0; i < run.length(); ) {
                int codePoint = run.codePointAt(i);
                remaining[0] -= widthProvider.getWidth(codePoint, runStyle);
                if (remaining[0] < 0) {
                    if (i > 0) kept.add(FormattedText.of(run.substring(0, i), runStyle));
                    return Optional.of(FormattedText.composite(kept));
                }
                i += Character.charCount(codePoint);
            }
            if (!run.isEmpty()) kept.add(FormattedText.of(run, runStyle));
            return Optional.<FormattedText>empty();
        }, style).orElse(text);
    }

    /**
     * Vanilla line breaking: "\n" always breaks, a line that grows past maxWidth breaks at its last
     * space (dropped) or else before the overflowing character; every line keeps at least one
     * character. A trailing "\n" gives a last empty line; empty text gives no lines.
     */
    public List<FormattedText> splitLines(FormattedText text, int maxWidth, Style style) {
        StringBuilder flat = new StringBuilder();
        List<Style> styles = new ArrayList<>();
        text.visit((runStyle, run) -> {
            flat.append(run);
            for (int i = 0; i < run.length(); i++) styles.add(runStyle);
            return Optional.empty();
        }, style);
        List<FormattedText> lines = new ArrayList<>();
        int start = 0, length = flat.length();
        boolean newline = false;
        while (start < length) {
            float width = 0;
            int lastSpace = -1, split = -1;
            boolean visible = false;
            for (int i = start; i < length; ) {
                int codePoint = flat.codePointAt(i);
                if (codePoint == '\n') {
                    split = i;
                    break;
                }
                if (codePoint == ' ') lastSpace = i;
                float advance = widthProvider.getWidth(codePoint, styles.get(i));
                width += advance;
                if (visible && width > maxWidth) {
                    split = lastSpace != -1 ? lastSpace : i;
                    break;
                }
                visible |= advance != 0;
                i += Character.charCount(codePoint);
            }
            if (split < 0) {
                lines.add(slice(flat, styles, start, length));
                return lines;
            }
            char at = flat.charAt(split);
            newline = at == '\n';
            lines.add(slice(flat, styles, start, split));
            start = split + (newline || at == ' ' ? 1 : 0);
        }
        if (newline) lines.add(FormattedText.EMPTY);
        return lines;
    }

    private static FormattedText slice(CharSequence flat, List<Style> styles, int from, int to) {
        List<FormattedText> parts = new ArrayList<>();
        for (int i = from; i < to; ) {
            int end = i + 1;
            while (end < to && styles.get(end).equals(styles.get(i))) end++;
            parts.add(FormattedText.of(flat.subSequence(i, end).toString(), styles.get(i)));
            i = end;
        }
        return parts.isEmpty() ? FormattedText.EMPTY : FormattedText.composite(parts);
    }

    @FunctionalInterface
    public interface WidthProvider {
        float getWidth(int codePoint, Style style);
    }
}
