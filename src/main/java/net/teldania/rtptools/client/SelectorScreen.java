/*
 * Shows up to three destination cards per page, lets the player toggle one selection, and sends
 * that world's id through the teleport button. Incoming panel data resets the busy flag, replaces
 * the world list and border map, restarts the cooldown deadline and rebuilds all widgets. `build`
 * clamps the page and drops a selection that is no longer listed. The teleport button is enabled
 * only when nothing is busy, a card is selected and the cooldown deadline has passed. `tick`
 * re-checks it while it is disabled, so it turns on by itself when the cooldown ends.
 */
package net.teldania.rtptools.client;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.teldania.rtptools.Messages;
import net.teldania.rtptools.config.Destination;
import net.teldania.rtptools.network.Packets;

final class SelectorScreen extends PanelScreen {
    private static final int CARDS_PER_PAGE = 3;
    private static final int CARD_GAP = 12;
    private static final int CARD_TOP = 88;
    private PanelButton teleportButton;
    private String selectedWorld = "";
    /**
     * Absolute deadline in epoch milliseconds, derived from the cooldown seconds in the panel
     * data.
     */
    private long cooldownUntil;
    SelectorScreen(Packets.PanelData data) {
        super(data);
        // Seconds become an absolute deadline, e.g. a cooldown of 30 gives now + 30000 ms.
        cooldownUntil = System.currentTimeMillis() + data.cooldown() * 1000L;
    }
    @Override
    void accept(Packets.PanelData next, String message, boolean error) {
        // A reply ends the busy state, so buttons can re-enable after the rebuild below.
        busy = false;
        data = next;
        cooldownUntil = System.currentTimeMillis() + next.cooldown() * 1000L;
        if (message.isEmpty()) {
            clearFeedback();
        } else {
            showFeedback(Messages.text(message), error);
        }
        rebuildWidgets();
    }
    @Override
    void status(String message, boolean error) {
        // An "accepted" reply closes the screen instead of showing feedback.
        if (message.equals("accepted")) {
            onClose();
        } else {
            super.status(message, error);
        }
    }
    @Override
    protected String pageKey() { return "destinations"; }
    @Override
    protected int pageCount() {
        // Ceiling division: 7 worlds give (7 + 2) / 3 = 3 pages; 0 worlds give 0, raised to 1 so
        // page math stays valid.
        return Math.max(1, (worlds().size() + CARDS_PER_PAGE - 1) / CARDS_PER_PAGE);
    }
    private List<Destination> worlds() { return data.worlds(); }
    private boolean paged() { return pageCount() > 1; }
    @Override
    protected void build() {
        // The paged layout is 36 px taller to fit the page label and pagination row.
        panel(460, paged() ? 410 : 374);
        closeButton();
        // New data can shrink the list, e.g. page index 2 with only 2 pages left becomes 1.
        listPage = Math.min(listPage, pageCount() - 1);
        // A selection whose id vanished from the new data is cleared, so the button cannot send a
        // stale id.
        if (worlds().stream().noneMatch(world -> world.id().equals(selectedWorld))) {
            selectedWorld = "";
        }
        int start = listPage * CARDS_PER_PAGE;
        // The last page may be partial: 7 worlds on page index 2 give start 6 and visible 1.
        int visible = Math.min(CARDS_PER_PAGE, worlds().size() - start);
        // Centers the row: 3 cards need 3 * 124 + 2 * 12 = 396 px, so x = (460 - 396) / 2 = 32.
        int cardsWidth = visible * WorldCard.WIDTH + Math.max(0, visible - 1) * CARD_GAP;
        int x = (panelWidth - cardsWidth) / 2;
        for (int index = 0; index < visible; index++) {
            Destination world = worlds().get(start + index);
            // The supplier lets each card read the current selection every frame without a
            // rebuild; the border is null when the map has no entry for the id.
            addRenderableWidget(new WorldCard(x + index * (WorldCard.WIDTH + CARD_GAP), CARD_TOP,
                    world, data.borders().get(world.id()), () -> selectedWorld.equals(world.id()),
                    button -> select(world)));
        }
        Component label = Component.literal("\u2708 ").append(
                Messages.text("teleport").withStyle(ChatFormatting.BOLD));
        teleportButton = addButton((panelWidth - 156) / 2, paged() ? 342 : 305, 156, label, false,
                () -> send("rtp", selectedWorld));
        if (paged()) {
            pagination(304);
        }
    }
    private void select(Destination world) {
        if (busy) return;
        // Clicking the already selected card deselects it.
        selectedWorld = selectedWorld.equals(world.id()) ? "" : world.id();
        updateButtons();
    }
    @Override
    protected void onListPageChanged() {
        // Switching pages clears the selection so a card that is no longer visible cannot be the
        // target.
        selectedWorld = "";
    }
    @Override
    protected void updateButtons() {
        super.updateButtons();
        if (teleportButton != null) {
            teleportButton.active = !busy && !selectedWorld.isEmpty()
                    && System.currentTimeMillis() >= cooldownUntil;
        }
    }
    @Override
    public void tick() {
        super.tick();
        // Polls only while the button is disabled and idle, so expiry of the cooldown enables it
        // without any input.
        if (teleportButton != null && !teleportButton.active && !busy) {
            updateButtons();
        }
    }
    @Override
    protected Feedback footer() {
        long remaining = cooldownUntil - System.currentTimeMillis();
        if (remaining <= 0L) {
            return super.footer();
        }
        // Remaining milliseconds round up to whole seconds: 1500 ms shows 2, 1 ms shows 1.
        return new Feedback(Messages.text("cooldown", CompactNumber.duration((remaining + 999L) / 1000L)), false);
    }
    @Override
    protected void renderPage(GuiGraphics graphics, int mouseX, int mouseY) {
        if (worlds().isEmpty()) {
            centeredLines(graphics, Messages.text("world.empty"), 160, panelWidth - 60, 0xFFAAAAAA, 3);
        }
        if (paged()) {
            Component page = Messages.text("pagination", listPage + 1, pageCount());
            graphics.drawCenteredString(font, page, panelWidth / 2, 311, 0xFFAAAAAA);
        }
    }
}
