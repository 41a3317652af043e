/*
 * Checks that permission nodes set through the host's perm command override the operator defaults,
 * also in the host's hybrid mode. It also checks that the server refuses unknown actions and
 * actions sent too quickly.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.neoforged.neoforge.network.PacketDistributor;
import net.teldania.rtptools.network.Packets;

class PermissionJobTest extends HostCase {
    @Test
    void luckPermsNodesOverrideTheDefaults() throws Exception {
        // An explicit ADMIN denial also takes RELOAD, so an operator no longer sees the root command.
        assertTrue(run("op", "perm rtptools.admin false", "/rtptools reload").contains("Unknown or incomplete command"));
        assertTrue(run("deop", "perm rtptools.reload true", "/rtptools reload").contains("chat: Configuration reloaded."));
    }

    @Test
    void onAHybridServerTheBukkitBridgeReadsTheNodes() throws Exception {
        // The host is started again with its second argument true, the mode this test is named
        // for.
        host.stop();
        host = new ExampleHost(gameDir, true);
        assertTrue(run("perm rtptools.use false", "/rtp").contains("chat: You don't have permission."));
        assertTrue(run("perm rtptools.reload true", "/rtptools reload").contains("chat: Configuration reloaded."));
    }

    @Test
    void unknownAndQuickActionsAreRefused() throws Exception {
        run("/rtp");
        // Sent straight to the server, bypassing the panel, with revision 0.
        PacketDistributor.sendToServer(new Packets.Action("fly", "", 0));
        assertTrue(run("").contains("Unknown action."));
        PacketDistributor.sendToServer(new Packets.Action("fly", "", 0));
        // Sent right after the first, so it is refused as too quick and no teleport starts.
        PacketDistributor.sendToServer(new Packets.Action("rtp", "minecraft:overworld", 0));
        String shown = run("");
        assertTrue(shown.contains("Slow down."));
        assertFalse(shown.contains("Teleporting"));
    }
}
