// Stand-in for Minecraft 1.21.1's ServerChunkCache: region tickets that load chunks after standing one server tick and expire after their type's lifespan.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    private final ServerLevel level;
    private final List<Ticket> tickets = new ArrayList<>();

    public ServerChunkCache(ServerLevel level) { this.level = level; }

    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) {
        for (Ticket ticket : tickets) {
            if (ticket.matches(type, pos, distance, value)) { ticket.idle = 0; return; }
        }
        tickets.add(new Ticket(type, pos, distance, value));
    }

    public <T> void removeRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) {
        tickets.removeIf(ticket -> ticket.matches(type, pos, distance, value));
    }

    // Loaded while a ticket within its distance has stood through at least one server tick.
    public LevelChunk getChunkNow(int chunkX, int chunkZ) {
        ChunkPos pos = new ChunkPos(chunkX, chunkZ);
        for (Ticket ticket : tickets) {
            if (ticket.stood > 0 && ticket.pos.getChessboardDistance(pos) <= ticket.distance) return new LevelChunk(level, pos);
        }
        return null;
    }

    /** Host-side: one server tick for this level's tickets. */
    public void tick() {
        for (Ticket ticket : tickets) { ticket.stood++; ticket.idle++; }
        tickets.removeIf(ticket -> ticket.type.timeout() != 0 && ticket.idle > ticket.type.timeout());
    }

    private static final class Ticket {
        final TicketType<?> type;
        final ChunkPos pos;
        final int distance;
        final Object value;
        int stood, idle;

        Ticket(TicketType<?> type, ChunkPos pos, int distance, Object value) {
            this.type = type; this.pos = pos; this.distance = distance; this.value = value;
        }

        boolean matches(TicketType<?> type, ChunkPos pos, int distance, Object value) {
            // Values match by equals here, while Minecraft compares them with the ticket type's
            // comparator.
            return this.type == type && this.pos.equals(pos) && this.distance == distance && Objects.equals(this.value, value);
        }
    }
}
