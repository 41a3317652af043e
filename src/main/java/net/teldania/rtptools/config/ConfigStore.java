/*
 * Keeps the configuration in force and a revision counter, and moves both to and from one TOML
 * file. load parses the file into Destination and Settings records and checks them with validate.
 * Only after that does it replace the held settings, so any parse or check failure leaves the
 * previous ones in place; a missing file is instead written from DEFAULTS through save. save
 * builds a fresh ordered TOML tree, replaces the file and then adopts the given settings. Each
 * successful load or save raises revision, which callers can compare to spot settings that changed
 * under them.
 */
package net.teldania.rtptools.config;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import net.minecraft.resources.ResourceLocation;

/** Reads and writes config/rtptools.toml; a failed load keeps the settings already in force. */
public final class ConfigStore {
    /**
     * Used until the first load and written out when no file exists: the prefix, 3 title seconds,
     * 5 delay seconds, cooldowns of 300 and 60 seconds, 32 attempts, 30 timeout seconds, a margin
     * of 16 and three vanilla dimensions with blank names and no custom radius.
     */
    static final Settings DEFAULTS = new Settings("&2&lRTP &8»", 3, 5, 300, 60, 32, 30, 16, List.of(
            new Destination("minecraft:overworld", "", "minecraft:grass_block", false, null, null),
            new Destination("minecraft:the_nether", "", "minecraft:netherrack", false, null, null),
            new Destination("minecraft:the_end", "", "minecraft:end_stone", false, null, null)));

    private final Path file;
    /**
     * Starts at DEFAULTS so get never returns null, even before load.
     */
    private Settings settings = DEFAULTS;
    private int revision;

    public ConfigStore(Path configDir) {
        file = configDir.resolve("rtptools.toml");
    }

    public Settings get() {
        return settings;
    }

    /** Changes with every successful load and save, so a panel built from older settings is detected. */
    public int revision() {
        return revision;
    }

    public void load() throws IOException {
        // A first start writes the defaults, which also sets settings and raises revision from 0
        // to 1.
        if (Files.notExists(file)) {
            save(DEFAULTS);
            return;
        }
        Config toml;
        // The reader is closed before any value is read; a parse error throws from here with
        // nothing changed.
        try (Reader reader = Files.newBufferedReader(file)) {
            toml = new TomlParser().parse(reader);
        }
        List<Destination> worlds = new ArrayList<>();
        // Keys absent from a table read as null, so a destination saved without bounds comes back
        // with null min and max.
        for (Config world : toml.<List<Config>>get("worlds")) {
            worlds.add(new Destination(world.get("id"), world.get("name"), world.get("icon"),
                    world.<Boolean>get("customRadius"), world.get("min"), world.get("max")));
        }
        Settings loaded = new Settings(toml.get("prefix"), toml.getInt("titleSeconds"), toml.getInt("delaySeconds"),
                toml.getInt("normalCooldownSeconds"), toml.getInt("vipCooldownSeconds"), toml.getInt("maxAttempts"),
                toml.getInt("timeoutSeconds"), toml.getInt("borderMargin"), List.copyOf(worlds));
        // Checked before the swap, so a file that parses but breaks a rule also keeps the old
        // settings and revision.
        validate(loaded);
        settings = loaded;
        revision++;
    }

    public void save(Settings next) throws IOException {
        // LinkedHashMap keeps the keys in the order they are set below, and the file lists them in
        // that order.
        Config toml = Config.of(LinkedHashMap::new, TomlFormat.instance());
        toml.set("prefix", next.prefix());
        toml.set("titleSeconds", next.titleSeconds());
        toml.set("delaySeconds", next.delaySeconds());
        toml.set("normalCooldownSeconds", next.normalCooldownSeconds());
        toml.set("vipCooldownSeconds", next.vipCooldownSeconds());
        toml.set("maxAttempts", next.maxAttempts());
        toml.set("timeoutSeconds", next.timeoutSeconds());
        toml.set("borderMargin", next.borderMargin());
        List<Config> worlds = new ArrayList<>();
        for (Destination destination : next.worlds()) {
            // Each destination becomes its own sub-table, and the list of them is written as an
            // array of tables.
            Config world = toml.createSubConfig();
            world.set("id", destination.id());
            world.set("name", destination.name());
            world.set("icon", destination.icon());
            world.set("customRadius", destination.customRadius());
            // Unset bounds are left out, since TOML has no null.
            if (destination.min() != null) world.set("min", destination.min());
            if (destination.max() != null) world.set("max", destination.max());
            worlds.add(world);
        }
        toml.set("worlds", worlds);
        // If writing fails, the exception leaves settings and revision as they were.
        new TomlWriter().write(toml, file, WritingMode.REPLACE);
        settings = next;
        revision++;
    }

    /** Refuses what the admin forms refuse, so a hand-edited file or a crafted save cannot get past them. */
    public static void validate(Settings settings) {
        require(settings.prefix() != null && !settings.prefix().isBlank(), "prefix is blank");
        range("titleSeconds", settings.titleSeconds(), 1, 30);
        range("delaySeconds", settings.delaySeconds(), 0, 60);
        range("normalCooldownSeconds", settings.normalCooldownSeconds(), 0, 604_800);
        range("vipCooldownSeconds", settings.vipCooldownSeconds(), 0, 604_800);
        range("maxAttempts", settings.maxAttempts(), 1, 1024);
        range("timeoutSeconds", settings.timeoutSeconds(), 5, 300);
        range("borderMargin", settings.borderMargin(), 0, 1_000_000);
        require(settings.worlds() != null, "worlds are missing");
        Set<String> ids = new HashSet<>();
        for (Destination world : settings.worlds()) {
            require(world != null && world.id() != null && world.name() != null && world.icon() != null,
                    "a destination misses a value");
            require(ResourceLocation.tryParse(world.id()) != null, "not a dimension id: " + world.id());
            require(ids.add(world.id()), "destination listed twice: " + world.id());
            // As in the world form: custom radius needs both bounds, and bounds that are set need min < max.
            if (world.customRadius() || world.min() != null && world.max() != null) {
                require(world.min() != null && world.max() != null, "radius bounds missing for " + world.id());
                // Together with min < max below, min 0 and max 1 is the narrowest ring accepted.
                range("min", world.min(), 0, 29_999_983);
                range("max", world.max(), 1, 29_999_984);
                require(world.min() < world.max(), "min is not below max for " + world.id());
            }
        }
    }

    private static void range(String name, int value, int min, int max) {
        require(value >= min && value <= max, name + " must be within " + min + ".." + max);
    }

    private static void require(boolean valid, String message) {
        if (!valid) throw new IllegalArgumentException(message);
    }
}
