/*
 * Checks what the client shows: chat lines centred under the prefix, the notice title, panel
 * clicks in a small window, and the panel's own timeout when the server stops answering.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

class ClientDisplayJobTest extends HostCase {
    @Test
    void chatIsCenteredUnderThePrefixAndTheNoticeShows() throws Exception {
        String shown = run("/rtp", "click Overworld", "click Teleport");
        assertTrue(shown.contains("chat: RTP »\nchat: Teleporting to Overworld"));
        assertTrue(shown.contains("notice: Teleporting\nnotice: Overworld"));
        List<Component> chat = host.minecraft.gui.getChat().messages;
        // Leading spaces of one pixel each push every line towards the middle of the chat.
        String[] lines = chat.get(chat.size() - 1).getString().split("\n");
        // The default prefix &2&lRTP &8» shows as RTP » once its codes are applied, padded by 100
        // spaces.
        assertTrue(lines[1].startsWith(" ".repeat(100)) && lines[1].strip().equals("RTP »"));
    }

    @Test
    void aSmallWindowScalesThePanelAndClicksStillLand() throws Exception {
        var window = host.minecraft.getWindow();
        window.setScreenSize(640, 480);
        try {
            // The card is clicked at the smaller scale to check that click positions still hit it.
            run("/rtp", "click The End");
            assertTrue(run("click Teleport").contains("chat: Teleporting to The End"));
        } finally {
            // The finally block restores the 1920 by 1080 size for whatever runs next.
            window.setScreenSize(1920, 1080);
        }
    }

    @Test
    void aPanelGivesUpAfterFifteenSecondsWithoutAnswer() throws Exception {
        run("/rtp", "click Overworld");
        // A stopping server has no service, so the action gets no answer.
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(host.server));
        assertTrue(run("click Teleport").contains("Working..."));
        // 14,000 ms is still under the 15 s limit; another 1,500 ms makes 15,500 ms, past it.
        assertFalse(run("wait 14000", "tick 0").contains("The server did not answer."));
        assertTrue(run("wait 1500", "tick 0").contains("The server did not answer."));
    }
}
