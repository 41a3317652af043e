/*
 * Checks the default file and the destination selector opened by /rtp, including who may open it.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class SelectorJobTest extends HostCase {
    @Test
    void loadingWritesTheDefaultFile() throws Exception {
        String file = Files.readString(configFile());
        // Splitting with limit -1 keeps trailing pieces, so the piece count minus one is the
        // number of [[worlds]] tables: three.
        assertEquals(3, file.split("\\[\\[worlds]]", -1).length - 1);
        assertTrue(file.contains("minecraft:the_nether"));
    }

    @Test
    void rtpOpensOneCardPerDestination() throws Exception {
        String shown = run("/rtp");
        assertTrue(shown.contains("[Overworld · minecraft:overworld]"));
        assertTrue(shown.contains("[The Nether · minecraft:the_nether]"));
        assertTrue(shown.contains("[The End · minecraft:the_end]"));
        // Each card shows the icon item from DEFAULTS, here grass for the overworld.
        assertTrue(shown.contains("item minecraft:grass_block"));
        // A border of 2000 less the margin of 16 leaves 984 blocks each way.
        assertTrue(shown.contains("±984 blocks"));
        // Teleport stays inactive until a card is chosen.
        assertTrue(shown.contains("[✈ Teleport] (inactive)"));
        assertTrue(run("click Overworld").contains("[✈ Teleport]\n"));
    }

    @Test
    void rtpIsRefusedWithoutUseAndFromTheConsole() throws Exception {
        String refused = run("perm rtptools.use false", "/rtp");
        assertTrue(refused.contains("chat: You don't have permission."));
        assertFalse(refused.contains("screen:"));
        // From the console there is no player to open the panel for.
        assertTrue(run("console rtp").contains("console: This command requires a player."));
    }
}
