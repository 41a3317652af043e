/*
 * Runs a teleport from the selector through to arrival: the waiting message and notice, and the
 * landing spot in the overworld and the nether. It also covers refusals while sleeping or moving,
 * and how long the cooldown lasts for normal, VIP and operator players.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.Blocks;

class TeleportJobTest extends HostCase {
    @Test
    void overworldTeleportLandsOnGrassInsideTheBorder() throws Exception {
        run("/rtp", "click Overworld");
        String waiting = run("click Teleport");
        // 5 seconds is the default delay.
        assertTrue(waiting.contains("chat: Teleporting to Overworld in 5 seconds. Don't move."));
        assertTrue(waiting.contains("notice: Teleporting"));
        assertFalse(waiting.contains("screen:"));
        // 400 ticks are 20 seconds at the usual 20 ticks a second, enough for the delay and the
        // search.
        String arrived = run("tick 400");
        assertTrue(arrived.contains("chat: You arrived in Overworld."));
        assertTrue(arrived.contains("notice: Teleported"));
        assertTrue(arrived.contains("on Block{minecraft:grass_block}"));
        // A border of 2000 reaches 1000 each way, and less the margin of 16 that gives 984.
        assertTrue(Math.abs(host.player.getX()) <= 984 && Math.abs(host.player.getZ()) <= 984);
        assertEquals(SoundEvents.ENDERMAN_TELEPORT, host.player.sounds.get(0));
    }

    @Test
    void netherTeleportFindsAFloorUnderTheCeiling() throws Exception {
        teleport("The Nether");
        assertEquals("minecraft:the_nether", host.player.level().dimension().location().toString());
        // floor keeps negative X and Z in the right block, where a cast would round toward zero.
        BlockPos feet = new BlockPos((int) Math.floor(host.player.getX()), (int) host.player.getY(), (int) Math.floor(host.player.getZ()));
        assertTrue(feet.getY() < 127);
        assertEquals(Blocks.NETHERRACK, host.player.level().getBlockState(feet.below()).getBlock());
        // None of the nine blocks under and around the feet may be lava.
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            assertFalse(host.player.level().getBlockState(feet.offset(dx, -1, dz)).is(Blocks.LAVA));
        }
    }

    @Test
    void aSleepingPlayerCannotQueue() throws Exception {
        host.player.startSleeping(new BlockPos(0, 65, 0));
        assertTrue(run("/rtp", "click Overworld", "click Teleport").contains("You can't teleport right now."));
    }

    @Test
    void movingCancelsThePendingTeleport() throws Exception {
        run("/rtp", "click Overworld", "click Teleport", "move");
        String cancelled = run("tick 1");
        assertTrue(cancelled.contains("chat: You moved."));
        assertTrue(cancelled.contains("notice: Teleport cancelled"));
        run("tick 400");
        // X is still 1.5 after another 400 ticks, so the cancelled teleport never moved the
        // player.
        assertEquals(1.5, host.player.getX());
    }

    @Test
    void cooldownRunsAndSurvivesARestart() throws Exception {
        teleport("Overworld");
        // The default cooldown of 300 seconds shows as 5:00.
        assertTrue(run("/rtp").contains("Next teleport in 5:00"));
        assertTrue(run("click Overworld").contains("[✈ Teleport] (inactive)"));
        // The cooldown is still shown after a restart.
        assertTrue(run("restart", "/rtp").contains("Next teleport in"));
    }

    @Test
    void vipGetsTheShorterCooldownAndOperatorsBypassIt() throws Exception {
        run("perm rtptools.vip true");
        teleport("Overworld");
        // The VIP cooldown of 60 seconds shows as 1:00.
        assertTrue(run("/rtp").contains("Next teleport in 1:00"));
        assertFalse(run("key escape", "op", "/rtp").contains("Next teleport in"));
    }
}
