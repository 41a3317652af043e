/*
 * Base for the scaled RTP panels. It fits a fixed-size panel to the screen, draws the frame,
 * title, page heading, description and a footer feedback bar, and converts mouse input to panel
 * coordinates. Subclasses lay out their widgets in build, which must call panel so the layout
 * exists before render or any mouse event runs. An action goes out through send, which sets busy
 * and disables every panel button until status delivers the reply or tick gives up after the
 * response timeout.
 */
package net.teldania.rtptools.client;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;
import net.teldania.rtptools.Messages;
import net.teldania.rtptools.network.JsonData;
import net.teldania.rtptools.network.Packets;

/**Scaled RTP panel with a feedback footer and list pagination.*/
abstract class PanelScreen extends Screen {
    /**
     * Sets how long send waits for a reply before tick clears busy and reports an error.
     */
    private static final long RESPONSE_TIMEOUT_MS = 15_000;
    private static final long FEEDBACK_MS = 5_000;

    protected Packets.PanelData data;
    protected int panelWidth;
    protected int panelHeight;
    /**
     * changeListPage never clamps this value. Only the active state of the pagination buttons
     * keeps it between 0 and pageCount() - 1.
     */
    protected int listPage;
    /**
     * While this is true, button actions are dropped and send does nothing.
     */
    protected boolean busy;

    private PanelLayout layout;
    private PanelButton previousButton;
    private PanelButton nextButton;
    private Component feedback = Component.empty();
    private boolean feedbackError;
    private long feedbackUntil;
    private long sentAt;

    PanelScreen(Packets.PanelData data) {
        super(Component.literal("⌖ ").append(Component.literal("RTPTOOLS").withStyle(ChatFormatting.BOLD)));
        this.data = data;
    }

    /**
     * Receives fresh panel data, together with the server's message, for the panel already on
     * screen.
     */
    abstract void accept(Packets.PanelData data, String message, boolean error);

    protected abstract String pageKey();
    protected abstract void build();
    protected abstract int pageCount();
    protected abstract void renderPage(GuiGraphics graphics, int mouseX, int mouseY);
    protected int revision() { return 0; }
    protected void renderOverlay(GuiGraphics graphics, int mouseX, int mouseY) {}
    protected void onListPageChanged() {}

    /**
     * Ends the busy state after a reply that carries no data. An empty message clears the footer
     * instead of showing anything.
     */
    void status(String message, boolean error) {
        busy = false;
        if (message.isEmpty()) {
            clearFeedback();
        } else {
            showFeedback(Messages.text(message), error);
        }
        updateButtons();
    }

    @Override
    protected final void init() {
        // rebuildWidgets calls init again, so the pagination references are cleared before build.
        // A page without pagination then leaves them null, and updateButtons skips them.
        previousButton = null;
        nextButton = null;
        build();
        updateButtons();
    }

    /**Lays out a panel that is fitted to the screen by its own size.*/
    protected void panel(int width, int height) {
        panel(width, height, width, height);
    }

    /**Lays out a panel whose scale is fitted to the screen by a separate size.*/
    protected void panel(int width, int height, int fitWidth, int fitHeight) {
        panelWidth = width;
        panelHeight = height;
        layout = PanelLayout.fit(this.width, this.height, width, height, fitWidth, fitHeight);
    }

    protected void closeButton() {
        addButton(panelWidth - 25, 7, 18, Messages.text("close"), true, this::onClose)
            .narration(Messages.text("close.description"))
            .setHeight(16);
    }

    protected PanelButton button(int x, int y, int width, String key, Runnable action) {
        return addButton(x, y, width, Messages.text(key), false, action);
    }

    /**
     * Every panel button goes through this wrapper, which ignores presses while busy even if the
     * button still looks active.
     */
    protected PanelButton addButton(int x, int y, int width, Component label,
                                    boolean danger, Runnable action) {
        return addRenderableWidget(new PanelButton(x, y, width, label, danger,
            ignored -> {
                if (!busy) action.run();
            }));
    }

    /**
     * The previous button ends 56 px left of the panel's centre, and the next button starts 56 px
     * right of it.
     */
    protected void pagination(int y) {
        previousButton = addButton(panelWidth / 2 - 78, y, 22, Component.literal("‹"),
            false, () -> changeListPage(-1)).narration(Messages.text("previous"));
        nextButton = addButton(panelWidth / 2 + 56, y, 22, Component.literal("›"),
            false, () -> changeListPage(1)).narration(Messages.text("next"));
    }

    /**
     * Rebuilding re-runs init, so build sees the new listPage and updateButtons recomputes which
     * arrows are enabled.
     */
    private void changeListPage(int delta) {
        listPage += delta;
        onListPageChanged();
        rebuildWidgets();
    }

    protected void updateButtons() {
        // All buttons are set first and the arrows are narrowed afterwards; the reverse order
        // would re-enable an arrow on the first or last page. With pageCount 3, previous is off on
        // page 0 and next is off on page 2.
        for (var child : children()) {
            if (child instanceof PanelButton button) button.active = !busy;
        }
        if (previousButton != null) previousButton.active = !busy && listPage > 0;
        if (nextButton != null) nextButton.active = !busy && listPage + 1 < pageCount();
    }

    protected void send(String action, String value) {
        if (busy) return;
        try {
            // An oversized value is rejected locally with an error message and never marks the
            // screen busy.
            JsonData.checkActionSize(value);
        } catch (IllegalArgumentException error) {
            showFeedback(Messages.text("error.payload"), true);
            return;
        }
        busy = true;
        sentAt = System.currentTimeMillis();
        showFeedback(Messages.text("working"), false);
        // The working message is stretched to the response timeout, so it stays visible for the
        // whole wait rather than the usual feedback time.
        feedbackUntil = sentAt + RESPONSE_TIMEOUT_MS;
        updateButtons();
        // The revision travels with the action so the server can refuse a save built from stale data.
        PacketDistributor.sendToServer(new Packets.Action(action, value, revision()));
    }

    protected void showFeedback(Component text, boolean error) {
        feedback = text;
        feedbackError = error;
        feedbackUntil = System.currentTimeMillis() + FEEDBACK_MS;
    }

    protected void clearFeedback() {
        feedback = Component.empty();
        feedbackError = false;
        feedbackUntil = 0;
    }

    protected Feedback footer() {
        // Returns null when the message has expired or is blank, which makes renderFooter draw
        // only the empty bar.
        if (System.currentTimeMillis() >= feedbackUntil || feedback.getString().isEmpty()) return null;
        return new Feedback(feedback, feedbackError);
    }

    @Override
    public void tick() {
        // A reply that never arrives would leave every button disabled, so after the timeout the
        // screen unlocks itself and shows an error.
        if (busy && System.currentTimeMillis() - sentAt > RESPONSE_TIMEOUT_MS) {
            busy = false;
            showFeedback(Messages.text("error.response"), true);
            updateButtons();
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The dimmed backdrop is drawn in render instead.
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The backdrop is filled in screen coordinates before the transform, so it covers the
        // whole screen and not just the panel.
        graphics.fill(0, 0, width, height, UiTheme.BACKDROP);

        graphics.pose().pushPose();
        graphics.pose().translate(layout.x(), layout.y(), 0F);
        graphics.pose().scale(layout.scale(), layout.scale(), 1F);
        // Mouse positions are converted to panel coordinates so that hover checks in renderPage
        // and in the widgets match the scaled drawing.
        int logicalMouseX = (int) layout.mouseX(mouseX);
        int logicalMouseY = (int) layout.mouseY(mouseY);

        graphics.fill(0, 0, panelWidth, panelHeight, 0xFF141614);
        graphics.fill(0, 0, panelWidth, 30, UiTheme.HEADER);
        graphics.renderOutline(0, 0, panelWidth, panelHeight, UiTheme.ACCENT);

        graphics.drawCenteredString(font, title, panelWidth / 2, 15 - font.lineHeight / 2, 0xFFFFFFFF);
        graphics.drawCenteredString(font, Messages.text("page." + pageKey()), panelWidth / 2, 46, UiTheme.LIGHT);
        centeredLines(graphics, Messages.text("description." + pageKey()), 66, panelWidth - 48, 0xFFAAAAAA, 2);

        renderPage(graphics, logicalMouseX, logicalMouseY);
        super.render(graphics, logicalMouseX, logicalMouseY, partialTick);
        renderFooter(graphics);
        graphics.drawCenteredString(font, Component.literal("Example Studio © 2026"),
            panelWidth / 2, panelHeight + 7, UiTheme.LIGHT);
        renderOverlay(graphics, logicalMouseX, logicalMouseY);
        graphics.pose().popPose();
    }

    private void renderFooter(GuiGraphics graphics) {
        // The bar covers the bottom BAR_HEIGHT rows, inset by 1 px so the outline stays visible.
        int top = panelHeight - BAR_HEIGHT;
        graphics.fill(1, top, panelWidth - 1, panelHeight - 1, UiTheme.FOOTER);
        Feedback feedback = footer();
        if (feedback == null) return;

        var lines = font.split(feedback.text(), panelWidth - 48);
        // At most two lines are shown, in a box as wide as the widest line plus 20 px, capped at
        // the panel width minus 24. With a line height of 9, one line gives a 15 px box at top +
        // 7, and two lines give a 24 px box at top + 2; in both cases the text starts 3 px below
        // the box's top.
        int visibleLines = Math.min(2, lines.size());
        int width = Math.min(panelWidth - 24,
            lines.stream().mapToInt(font::width).max().orElse(0) + 20);
        int height = Math.min(26, visibleLines * font.lineHeight + 6);
        int y = top + (BAR_HEIGHT - 1 - height) / 2;
        int x = (panelWidth - width) / 2;
        graphics.fill(x, y, x + width, y + height,
            feedback.error() ? UiTheme.ERROR : UiTheme.SUCCESS);
        int textY = y + (height - visibleLines * font.lineHeight + 1) / 2;
        for (int index = 0; index < visibleLines; index++) {
            var line = lines.get(index);
            graphics.drawString(font, line,
                (panelWidth - font.width(line)) / 2, textY + index * font.lineHeight,
                feedback.error() ? 0xFFFFC2C6 : 0xFFD5ECD9, false);
        }
    }

    protected void centeredLines(GuiGraphics graphics, Component text, int y, int width,
                                 int color, int maxLines) {
        // Wrapped lines are drawn 10 px apart and centred on the panel. Lines beyond maxLines are
        // dropped.
        var lines = font.split(text, width);
        for (int index = 0; index < Math.min(lines.size(), maxLines); index++) {
            var line = lines.get(index);
            graphics.drawString(font, line, (panelWidth - font.width(line)) / 2,
                y + index * 10, color, false);
        }
    }

    protected float scale() {
        return layout.scale();
    }

    protected double mouseX(double screenX) {
        return layout.mouseX(screenX);
    }

    protected double mouseY(double screenY) {
        return layout.mouseY(screenY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Screen coordinates are converted before delegating, so widget hit tests use the same
        // panel coordinates the widgets were laid out in.
        return super.mouseClicked(mouseX(mouseX), mouseY(mouseY), button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return super.mouseReleased(mouseX(mouseX), mouseY(mouseY), button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // Drag deltas are screen distances, so they are divided by the scale too. Scroll amounts
        // are passed through unchanged.
        return super.mouseDragged(mouseX(mouseX), mouseY(mouseY), button,
            deltaX / scale(), deltaY / scale());
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        return super.mouseScrolled(mouseX(mouseX), mouseY(mouseY), deltaX, deltaY);
    }

    @Override
    public void mouseMoved(double mouseX, double mouseY) {
        super.mouseMoved(mouseX(mouseX), mouseY(mouseY));
    }

    protected record Feedback(Component text, boolean error) {}
    protected static final int BAR_HEIGHT = 30;
}
