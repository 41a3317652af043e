/*
 * Checks ConfigStore's handling of settings. validate must throw IllegalArgumentException for each
 * named case in refused, and each case is built from DEFAULTS. A first load into an empty temp
 * folder must write a file that a second store reads back equal to DEFAULTS and still valid. When
 * rtptools.toml is broken, load must throw and leave the held Settings object and its revision
 * number as they were.
 */
package net.teldania.rtptools.config;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Named;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;
import org.junit.jupiter.params.provider.ValueSource;

class ConfigStoreTest {
    @TempDir Path dir;

    /**
     * Every world gets the same block string, so cases differ only in id, name, the custom flag
     * and the two radius bounds, which may be null.
     */
    private static Destination world(String id, String name, boolean custom, Integer min, Integer max) {
        return new Destination(id, name, "minecraft:stone", custom, min, max);
    }

    private static Settings worlds(Destination... worlds) {
        return ConfigStore.DEFAULTS.withWorlds(List.of(worlds));
    }

    /**
     * Each case is named for the rule it breaks, and JUnit shows that name in the report instead
     * of the Settings text.
     */
    static Stream<Named<Settings>> refused() {
        Settings d = ConfigStore.DEFAULTS;
        return Stream.of(
            Named.of("blank prefix", d.withMessages(" ", 3)),
            Named.of("titleSeconds 0", d.withMessages("p", 0)),
            Named.of("timeoutSeconds 301", d.withSearch(32, 301, 16)),
            Named.of("null name", worlds(world("minecraft:overworld", null, false, null, null))),
            Named.of("not an id", worlds(world("Not An Id!", "", false, null, null))),
            Named.of("id twice", worlds(world("a:b", "", false, null, null), world("a:b", "", false, null, null))),
            Named.of("custom radius without bounds", worlds(world("a:b", "", true, null, null))),
            Named.of("min not below max", worlds(world("a:b", "", true, 10, 10))));
    }

    @ParameterizedTest
    @MethodSource("refused")
    void validateRefuses(Settings settings) {
        assertThrows(IllegalArgumentException.class, () -> ConfigStore.validate(settings));
    }

    @Test
    void writtenDefaultsAreValidAndReadBackEqual() throws Exception {
        // The first store only writes the defaults into the empty folder, and a fresh second store
        // must read them back, so equality covers both the write and the read.
        new ConfigStore(dir).load();
        ConfigStore second = new ConfigStore(dir);
        second.load();
        assertEquals(ConfigStore.DEFAULTS, second.get());
        ConfigStore.validate(second.get());
    }

    @ParameterizedTest
    @ValueSource(strings = {"titleSeconds = [", "titleSeconds = 0"})
    void brokenFileKeepsSettingsAndRevision(String line) throws Exception {
        ConfigStore store = new ConfigStore(dir);
        store.load();
        Settings before = store.get();
        int revision = store.revision();
        Path file = dir.resolve("rtptools.toml");
        String text = Files.readString(file);
        // Guards the replace below: if the default line were not there, replace would change
        // nothing and load would not fail for the reason under test.
        assertTrue(text.contains("titleSeconds = 3"));
        Files.writeString(file, text.replace("titleSeconds = 3", line));
        assertThrows(RuntimeException.class, store::load);
        // assertSame, not assertEquals, so the store must still hold the very object it had before
        // the failed load.
        assertSame(before, store.get());
        assertEquals(revision, store.revision());
    }
}
