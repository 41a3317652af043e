// Stand-in for Minecraft 1.21.1's Font: 6 px per character and 9 px lines, except glyphs of "space" providers in the style's font file.
package net.minecraft.client.gui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.StringSplitter;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    private static final float DEFAULT_ADVANCE = 6.0F;
    public final int lineHeight = 9;
    private final Map<ResourceLocation, Map<Integer, Float>> spaces = new ConcurrentHashMap<>();
    private final StringSplitter splitter = new StringSplitter(this::advance);

    public int width(String text) { return (int) Math.ceil(splitter.stringWidth(text)); }
    public int width(FormattedText text) { return (int) Math.ceil(splitter.stringWidth(text)); }
    public int width(FormattedCharSequence text) { return (int) Math.ceil(splitter.stringWidth(text)); }

    public String plainSubstrByWidth(String text, int maxWidth) { return splitter.plainHeadByWidth(text, maxWidth, Style.EMPTY); }
    public FormattedText substrByWidth(FormattedText text, int maxWidth) { return splitter.headByWidth(text, maxWidth, Style.EMPTY); }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        return splitter.splitLines(text, maxWidth, Style.EMPTY).stream().map(Language.getInstance()::getVisualOrder).toList();
    }

    public StringSplitter getSplitter() { return splitter; }

    /**
     * Any code point that a space provider does not list is 6 px wide whatever its style; vanilla
     * takes advances from every glyph provider of the font and adds a pixel for bold.
     */
    private float advance(int codePoint, Style style) {
        Float advance = spaces.computeIfAbsent(style.getFont(), Font::loadSpaces).get(codePoint);
        return advance != null ? advance : DEFAULT_ADVANCE;
    }

    /** Advances of the "space" providers in every assets/<ns>/font/<path>.json for this font on the classpath. */
    private static Map<Integer, Float> loadSpaces(ResourceLocation font) {
        Map<Integer, Float> advances = new HashMap<>();
        String path = "assets/" + font.getNamespace() + "/font/" + font.getPath() + ".json";
        try {
            for (Enumeration<URL> urls = Font.class.getClassLoader().getResources(path); urls.hasMoreElements(); ) {
                try (InputStream in = urls.nextElement().openStream()) {
                    JsonObject json = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                    for (JsonElement element : json.getAsJsonArray("providers")) {
                        JsonObject provider = element.getAsJsonObject();
                        String type = provider.get("type").getAsString();
                        if (!type.equals("space") && !type.equals("minecraft:space")) continue;
                        provider.getAsJsonObject("advances").entrySet().forEach(entry ->
                                advances.put(entry.getKey().codePointAt(0), entry.getValue().getAsFloat()));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read font " + path, e);
        }
        return advances;
    }
}
