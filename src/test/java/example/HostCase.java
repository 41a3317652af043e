package example;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the example host in a fresh game folder for each test, and stops it after. */
abstract class HostCase {
    /**
     * A new directory for each test, so every test starts with the default config file.
     */
    @TempDir
    Path gameDir;
    ExampleHost host;

    @BeforeEach
    void start() throws Exception {
        host = new ExampleHost(gameDir, false);
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    Path configFile() {
        return gameDir.resolve("config/rtptools.toml");
    }

    /** Runs the lines and returns what the last one showed. */
    String run(String... lines) throws InterruptedException {
        String shown = "";
        // Each line's output replaces the last one. With no lines the result is "".
        for (String line : lines) shown = host.run(line);
        return shown;
    }

    /** Picks a card, presses Teleport and lets the server run until the search is done. */
    String teleport(String card) throws InterruptedException {
        run("/rtp", "click " + card, "click Teleport");
        // 400 ticks are 20 seconds of game time at 20 ticks per second.
        return run("tick 400");
    }
}
