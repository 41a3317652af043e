/*
 * Tests Cooldowns, built through its FACTORY as saved data would be. Remaining time must round up
 * to whole seconds and be 0 for a player with no entry. Loading must skip keys that are not UUIDs,
 * and saving must write only entries whose expiry is still ahead.
 */
package net.teldania.rtptools.rtp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;

class CooldownsTest {
    @Test
    void remainingRoundsUpToWholeSeconds() throws InterruptedException {
        Cooldowns cooldowns = Cooldowns.FACTORY.constructor().get();
        UUID id = UUID.randomUUID();
        cooldowns.complete(id, 2);
        Thread.sleep(10); // leaves just under 2 s, which must still read 2
        assertEquals(2, cooldowns.remaining(id));
        assertEquals(0, cooldowns.remaining(UUID.randomUUID()));
    }

    @Test
    void loadSkipsBadKeysAndSaveKeepsOnlyLiveEntries() {
        UUID live = UUID.randomUUID();
        long now = System.currentTimeMillis();
        CompoundTag entries = new CompoundTag();
        // Entries map a UUID string to an expiry in epoch milliseconds under the "expires" tag;
        // this one ran out a second ago and must not be saved.
        entries.putLong(UUID.randomUUID().toString(), now - 1_000);
        entries.putLong(live.toString(), now + 60_000);
        // Same future expiry as the live entry, so only the bad key can be why it is missing from
        // the save.
        entries.putLong("not-a-uuid", now + 60_000);
        CompoundTag tag = new CompoundTag();
        tag.put("expires", entries);

        Cooldowns cooldowns = Cooldowns.FACTORY.deserializer().apply(tag, null);
        cooldowns.complete(UUID.randomUUID(), 0); // expires now, so save must prune it
        CompoundTag saved = cooldowns.save(new CompoundTag(), null).getCompound("expires");
        assertEquals(Set.of(live.toString()), saved.getAllKeys());
    }
}
