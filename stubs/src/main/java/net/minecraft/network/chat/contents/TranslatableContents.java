// Stand-in for Minecraft 1.21.1's TranslatableContents: a key translated by Language each time it is read.
package net.minecraft.network.chat.contents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public class TranslatableContents implements ComponentContents {
    private static final Pattern FORMAT_PATTERN = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final String key;
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public String getKey() { return key; }

    @Override
    public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style) {
        for (FormattedText part : decompose()) {
            Optional<T> result = part.visit(consumer, style);
            if (result.isPresent()) return result;
        }
        return Optional.empty();
    }

    /** Splits the translated format into literal parts and arguments; a malformed format is shown raw. */
    private List<FormattedText> decompose() {
        // The parts are rebuilt on every visit, while Minecraft caches them until the language
        // changes.
        Language language = Language.getInstance();
        String format = fallback != null ? language.getOrDefault(key, fallback) : language.getOrDefault(key);
        List<FormattedText> parts = new ArrayList<>();
        try {
            Matcher matcher = FORMAT_PATTERN.matcher(format);
            int position = 0, implicit = 0;
            while (matcher.find(position)) {
                literal(parts, format.substring(position, matcher.start()));
                String type = matcher.group(2), whole = format.substring(matcher.start(), matcher.end());
                if ("%".equals(type) && "%%".equals(whole)) {
                    parts.add(FormattedText.of("%"));
                } else if ("s".equals(type)) {
                    String index = matcher.group(1);
                    parts.add(argument(index != null ? Integer.parseInt(index) - 1 : implicit++));
                } else {
                    throw new IllegalArgumentException("Unsupported format: '" + whole + "'");
                }
                position = matcher.end();
            }
            literal(parts, format.substring(position));
            return parts;
        } catch (IllegalArgumentException e) {
            return List.of(FormattedText.of(format));
        }
    }

    private static void literal(List<FormattedText> parts, String text) {
        if (text.indexOf('%') != -1) throw new IllegalArgumentException("Stray % in format");
        if (!text.isEmpty()) parts.add(FormattedText.of(text));
    }

    private FormattedText argument(int index) {
        if (index < 0 || index >= args.length) throw new IllegalArgumentException("No argument " + index);
        Object arg = args[index];
        return arg instanceof Component component ? component : FormattedText.of(String.valueOf(arg));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TranslatableContents t && key.equals(t.key) && Objects.equals(fallback, t.fallback)
                && Arrays.equals(args, t.args);
    }

    @Override public int hashCode() { return Objects.hash(key, fallback, Arrays.hashCode(args)); }
    @Override public String toString() { return "translation{" + key + ", " + Arrays.toString(args) + "}"; }
}
