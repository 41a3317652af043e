/*
 * Covers reloading the configuration from the console, from a player command and from the
 * dashboard button, and what a broken file, pending teleports and stale panels do.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class ConfigJobTest extends HostCase {
    /**
     * A plain text replace, so from must match the file as written, such as delaySeconds = 5.
     */
    private void edit(String from, String to) throws Exception {
        Files.writeString(configFile(), Files.readString(configFile()).replace(from, to));
    }

    @Test
    void reloadFromConsolePlayerAndButton() throws Exception {
        edit("delaySeconds = 5", "delaySeconds = 9");
        assertTrue(run("console rtptools reload").contains("console: RTPTOOLS configuration reloaded."));
        assertTrue(run("op", "/rtptools reload").contains("chat: Configuration reloaded."));
        assertTrue(run("/rtptools gui", "click Reload").contains("Configuration reloaded."));
        assertTrue(run("click Cooldowns").contains("Delay: 9s"));
    }

    @Test
    void aBrokenFileKeepsThePreviousSettings() throws Exception {
        edit("delaySeconds = 5", "delaySeconds = 9");
        run("console rtptools reload");
        // An unfinished array makes the file unparseable, so load throws before the swap and 9
        // stays.
        edit("delaySeconds = 9", "delaySeconds = [");
        assertTrue(run("console rtptools reload").contains("console: Could not reload RTPTOOLS configuration."));
        assertTrue(run("op", "/rtptools reload").contains("chat: The configuration could not be loaded or saved."));
        assertTrue(run("/rtptools gui", "click Cooldowns").contains("Delay: 9s"));
    }

    @Test
    void aReloadEndsPendingTeleports() throws Exception {
        run("/rtp", "click Overworld", "click Teleport");
        // The pending teleport from the first line is cancelled by the reload.
        assertTrue(run("console rtptools reload").contains("chat: The settings changed; the teleport was cancelled."));
    }

    @Test
    void aSaveFromAStaleRevisionIsRefused() throws Exception {
        run("op", "/rtptools gui", "click Cooldowns", "click Delay", "type 0s");
        // The reload raises the revision, so the panel opened before it is stale and its save is
        // refused.
        run("console rtptools reload");
        assertTrue(run("click Save").contains("Someone else changed the settings."));
        assertTrue(Files.readString(configFile()).contains("delaySeconds = 5"));
    }
}
