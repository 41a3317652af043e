/*
 * Client entry point that turns server packets into panel screens, chat messages and a timed
 * on-screen notice. View packets either open a panel, update the one already open or fall back to
 * chat. Notice packets replace the single pending overlay, which the post-GUI render listener
 * draws until its time runs out and then clears.
 */
package net.teldania.rtptools.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.teldania.rtptools.Messages;
import net.teldania.rtptools.network.JsonData;
import net.teldania.rtptools.network.Packets;

/**Receives panel packets, opens panel screens and draws the teleport notice overlay.*/
@Mod(value = "rtptools", dist = Dist.CLIENT)
public final class RtpClient {
    /**
     * Holds the only pending notice. A new notice replaces it, and null means there is nothing to
     * draw.
     */
    private Overlay overlay;

    public RtpClient() {
        // Registers handlers for view, for notice, and for a third payload that goes straight to
        // centred chat with its dimension and seconds filled into the message.
        Packets.clientHandlers(this::view, this::notice, payload ->
            CenteredChat.show(payload.prefix(),
                Messages.text(payload.message(), Text.dimension(payload.destination()), payload.seconds())));
        NeoForge.EVENT_BUS.addListener(this::render);
        // Drops any pending notice when leaving the server.
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut event) -> overlay = null);
    }

    private void view(Packets.View payload) {
        Minecraft minecraft = Minecraft.getInstance();
        PanelScreen current = minecraft.screen instanceof PanelScreen screen ? screen : null;
        // A view without data is only a reply to a pending action, so all it does is end the open
        // panel's busy state.
        if (payload.data().isEmpty()) {
            if (current != null) current.status(payload.message(), payload.error());
            return;
        }
        Packets.PanelData data = JsonData.read(payload.data(), Packets.PanelData.class);
        switch (payload.open()) {
            case SELECTOR -> minecraft.setScreen(new SelectorScreen(data));
            // The admin panel opens only when the data carries an admin section. Otherwise the
            // packet is ignored.
            case ADMIN -> {
                if (data.admin() != null) minecraft.setScreen(new AdminScreen(data));
            }
            case NONE -> {
                if (current != null) {
                    current.accept(data, payload.message(), payload.error());
                } else if (!payload.message().isEmpty() && minecraft.player != null) {
                    CenteredChat.show(data.prefix(), Messages.text(payload.message()));
                }
            }
        }
    }

    private void notice(Packets.Notice payload) {
        Component text = Messages.text(payload.message(), Text.dimension(payload.destination()));
        // Ticks are clamped to the range 1 to 1200 and converted at 50 ms each. So 100 ticks show
        // for 5000 ms, and the longest notice lasts 60 s.
        long duration = Math.clamp(payload.ticks(), 1, 1_200) * 50L;
        int color = payload.title().equals("cancelled") ? 0xE3A0A5 : 0xB5D6BE;
        overlay = new Overlay(Messages.text(payload.title()), text,
            System.currentTimeMillis(), duration, color);
    }

    private void render(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (overlay == null || minecraft.player == null || minecraft.options.hideGui) return;
        // draw returns false once the notice has expired, which drops it so that later frames stop
        // at the null check.
        if (!draw(event.getGuiGraphics(), minecraft.font, overlay, System.currentTimeMillis())) {
            overlay = null;
        }
    }

    private static boolean draw(GuiGraphics graphics, Font font,
                                Overlay overlay, long now) {
        long elapsed = now - overlay.start();
        long remaining = overlay.duration() - elapsed;
        if (remaining <= 0) return false;
        // The notice fades in over the first 150 ms and out over the last 200 ms; 75 ms after the
        // start, alpha is 0.5. Nearly transparent frames draw nothing but keep the notice alive.
        float alpha = Math.min(1F, Math.min(elapsed / 150F, remaining / 200F));
        if (alpha < 0.05F) return true;

        int boxWidth = Math.min(350, graphics.guiWidth() - 24);
        var lines = font.split(overlay.message(), boxWidth - 20);
        int titleWidth = font.width(overlay.title());
        // The title is enlarged up to 1.4 times, or shrunk if it would not fit the box. Math.max
        // keeps an empty title from dividing by zero.
        float titleScale = Math.min(1.4F, (boxWidth - 20F) / Math.max(1, titleWidth));
        int titleHeight = (int) Math.ceil(font.lineHeight * titleScale);
        int height = 20 + titleHeight + lines.size() * 10;
        int width = Math.min(boxWidth, Math.max((int) (titleWidth * titleScale),
            lines.stream().mapToInt(font::width).max().orElse(0)) + 20);
        int x = (graphics.guiWidth() - width) / 2;
        int y = Math.max(8, graphics.guiHeight() / 2 - 48);

        graphics.fill(x, y, x + width, y + height, ((int) (160F * alpha) << 24));
        graphics.pose().pushPose();
        // The origin is moved to the screen centre, so an x of -titleWidth / 2 centres the title
        // at any scale.
        graphics.pose().translate(graphics.guiWidth() / 2F, y + 8, 0F);
        graphics.pose().scale(titleScale, titleScale, 1F);
        graphics.drawString(font, overlay.title(), -titleWidth / 2, 0,
            ((int) (255 * alpha) << 24) | overlay.color(), false);
        graphics.pose().popPose();
        int textColor = ((int) (255 * alpha) << 24) | 0xFFFFFF;
        for (int index = 0; index < lines.size(); index++) {
            var line = lines.get(index);
            graphics.drawString(font, line, (graphics.guiWidth() - font.width(line)) / 2,
                y + 13 + titleHeight + index * 10, textColor, false);
        }
        return true;
    }

    private record Overlay(Component title, Component message, long start, long duration, int color) {}
}
