// Stand-in for Minecraft 1.21.1's Language: en_us translations merged from every assets/<ns>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public abstract class Language {
    private static final Pattern UNSUPPORTED_FORMAT_PATTERN = Pattern.compile("%(\\d+\\$)?[\\d.]*[df]");
    private static volatile Language instance;

    public static synchronized Language getInstance() {
        // Built lazily once and never replaced. Vanilla's instance starts as the built-in en_us
        // and is swapped when the client loads a language.
        if (instance == null) instance = loadDefault();
        return instance;
    }


    public String getOrDefault(String key) { return getOrDefault(key, key); }
    public abstract String getOrDefault(String key, String defaultValue);
    public abstract boolean has(String key);

    /** Left to right only: each styled run in order. */
    public FormattedCharSequence getVisualOrder(FormattedText text) {
        List<FormattedCharSequence> parts = new ArrayList<>();
        text.visit((style, string) -> {
            if (!string.isEmpty()) parts.add(FormattedCharSequence.forward(string, style));
            return Optional.empty();
        }, Style.EMPTY);
        return FormattedCharSequence.composite(parts);
    }

    private static Language loadDefault() {
        // Vanilla's value for the one vanilla key the stand-in widgets use (button narration).
        Map<String, String> storage = new HashMap<>(Map.of("gui.narrate.button", "%s button"));
        // Later files overwrite earlier ones for the same key, in the order langFiles returns
        // them. Vanilla's default reads only the minecraft namespace's file.
        for (String text : langFiles()) {
            JsonParser.parseString(text).getAsJsonObject().entrySet().forEach(entry -> storage.put(entry.getKey(),
                    UNSUPPORTED_FORMAT_PATTERN.matcher(entry.getValue().getAsString()).replaceAll("%$1s")));
        }
        return new Language() {
            public String getOrDefault(String key, String defaultValue) { return storage.getOrDefault(key, defaultValue); }
            public boolean has(String key) { return storage.containsKey(key); }
        };
    }

    /** The lang files under every class path root: java.class.path entries plus the class loader's asset roots. */
    private static List<String> langFiles() {
        Set<Path> roots = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isBlank()) roots.add(Path.of(entry).toAbsolutePath().normalize());
        }
        List<String> texts = new ArrayList<>();
        try {
            for (Enumeration<URL> urls = Language.class.getClassLoader().getResources("assets"); urls.hasMoreElements(); ) {
                String url = urls.nextElement().toString();
                if (url.startsWith("file:")) roots.add(Path.of(URI.create(url)).getParent().normalize());
                if (url.startsWith("jar:file:")) roots.add(Path.of(URI.create(url.substring(4, url.indexOf("!/")))).normalize());
            }
            for (Path root : roots) {
                if (Files.isDirectory(root.resolve("assets"))) {
                    try (Stream<Path> namespaces = Files.list(root.resolve("assets"))) {
                        for (Path lang : namespaces.map(ns -> ns.resolve("lang/en_us.json")).sorted().toList()) {
                            if (Files.isRegularFile(lang)) texts.add(Files.readString(lang, StandardCharsets.UTF_8));
                        }
                    }
                } else if (Files.isRegularFile(root) && root.toString().endsWith(".jar")) {
                    try (JarFile jar = new JarFile(root.toFile())) {
                        for (var entry : jar.stream().filter(e -> e.getName().matches("assets/[^/]+/lang/en_us\\.json")).toList()) {
                            texts.add(new String(jar.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read the en_us translations", e);
        }
        return texts;
    }
}
