/*
 * Drives the admin dashboard end to end through the example host. Each run line is a command,
 * click, typed text or key, and the result is the text that the last line showed. The tests check
 * that the root command stays hidden without operator rights and that each page writes its values
 * into rtptools.toml. They also check that out-of-range input, oversize saves, duplicate
 * dimensions and unsaved edits are stopped before anything is written.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class AdminJobTest extends HostCase {
    @Test
    void dashboardNeedsAdminAndTheRootIsHiddenWithout() throws Exception {
        // Without operator rights the root command does not exist for the player at all.
        assertTrue(run("/rtptools gui").contains("chat: Unknown or incomplete command"));
        assertTrue(run("/rtptools reload").contains("chat: Unknown or incomplete command"));
        String dashboard = run("op", "/rtptools gui");
        assertTrue(dashboard.contains("Dashboard"));
        assertTrue(dashboard.contains("[☰ Worlds]"));
    }

    @Test
    void messagesPageSavesThePrefix() throws Exception {
        run("op", "/rtptools gui", "click Messages", "click Prefix");
        // The preview drops the hex colour and bold codes, leaving the bare words.
        String preview = run("type &#FF0000Hello &lthere");
        assertTrue(preview.contains("Hello there"));
        assertTrue(run("click Save").contains("Saved."));
        // The file keeps the raw codes exactly as they were typed.
        assertTrue(Files.readString(configFile()).contains("prefix = \"&#FF0000Hello &lthere\""));
    }

    @Test
    void aSaveTooLargeForOneActionIsNotSent() throws Exception {
        StringBuilder file = new StringBuilder(Files.readString(configFile()));
        // 150 names of 250 characters come to 37,500 characters, above the 32,767 an Action may
        // carry, so the settings a Messages save sends cannot fit.
        for (int i = 0; i < 150; i++) {
            file.append("[[worlds]]\nid = \"example:world_").append(i).append("\"\nname = \"").append("x".repeat(250))
                    .append("\"\nicon = \"minecraft:stone\"\ncustomRadius = false\n");
        }
        Files.writeString(configFile(), file);
        // The console reload loads the enlarged file before the dashboard is opened.
        run("console rtptools reload", "op", "/rtptools gui", "click Messages");
        String shown = run("click Save");
        assertTrue(shown.contains("Too much data to send."));
        // The Save button is still active, without the inactive mark.
        assertTrue(shown.contains("[Save]\n"));
    }

    @Test
    void cooldownsPageSavesAndMarksAnInvalidField() throws Exception {
        run("op", "/rtptools gui", "click Cooldowns", "click Delay");
        // 61 is one past the delay range of 0 to 60.
        assertTrue(run("type 61s", "click Save").contains("Check the field: Delay"));
        assertTrue(Files.readString(configFile()).contains("delaySeconds = 5"));
        // 0 is the lowest delay accepted.
        assertTrue(run("click Delay", "type 0s", "click Save").contains("Saved."));
        assertTrue(Files.readString(configFile()).contains("delaySeconds = 0"));
    }

    @Test
    void advancedPageSavesTheSearch() throws Exception {
        run("op", "/rtptools gui", "click Advanced", "click Attempts", "type 64", "click Border margin", "type 100");
        assertTrue(run("click Save").contains("Saved."));
        String file = Files.readString(configFile());
        assertTrue(file.contains("maxAttempts = 64") && file.contains("borderMargin = 100"));
    }

    @Test
    void worldsAreDeletedCreatedWithARadiusEditedAndMoved() throws Exception {
        run("op", "/rtptools gui", "click Worlds", "click Configure", "click Delete");
        // The second Delete confirms, and only then is the file written.
        assertTrue(run("click Delete").contains("Saved."));
        assertFalse(Files.readString(configFile()).contains("minecraft:overworld"));
        // A new world starts on the first dimension that is not yet a destination.
        String form = run("click New destination");
        assertTrue(form.contains("Dimension: minecraft:overworld"));
        // Part of an item id is enough for the icon search to list the ender pearl.
        assertTrue(run("click Icon", "type ender_p").contains("item minecraft:ender_pearl"));
        assertTrue(run("key enter").contains("Icon: minecraft:ender_pearl\n"));
        run("click World border", "click Min radius", "type 100", "click Max radius", "type 500");
        assertTrue(run("click Name", "type Home").contains("±100 -> ±500 blocks"));
        assertTrue(run("click Save").contains("Saved."));
        String file = Files.readString(configFile());
        assertTrue(file.contains("name = \"Home\"") && file.contains("min = 100") && file.contains("max = 500"));
        assertTrue(file.contains("icon = \"minecraft:ender_pearl\""));
        // With the overworld deleted, the new destination is appended after the_end.
        assertTrue(file.indexOf("minecraft:the_end") < file.indexOf("minecraft:overworld"));
        run("click Configure", "click Name", "type Hell");
        assertTrue(run("click Save").contains("Saved."));
        assertTrue(Files.readString(configFile()).contains("name = \"Hell\""));
        // The first row cannot move up, so the first active arrow moves the second row.
        assertTrue(run("click ↑").contains("Saved."));
        // The list was nether, end, overworld, and the arrow swapped the first two.
        assertTrue(Files.readString(configFile()).indexOf("minecraft:the_end") < Files.readString(configFile()).indexOf("minecraft:the_nether"));
    }

    @Test
    void aDuplicateIdIsRefusedAndLeavingUnsavedEditsAsks() throws Exception {
        run("op", "/rtptools gui", "click Worlds", "click New destination", "click Dimension");
        assertTrue(run("type minecraft:the_end", "click Save").contains("That dimension is already a destination."));
        String prompt = run("click Back");
        // Pressing Back while edits are still unsaved asks before leaving.
        assertTrue(prompt.contains("Unsaved changes") && prompt.contains("[Keep editing]"));
        assertTrue(run("click Discard").contains("Worlds"));
    }
}
