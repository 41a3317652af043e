/*
 * Posts a prefix and a message to chat as one block, each wrapped to the chat width and padded
 * with leading spaces in the spacing font so that every line sits near the chat's centre. Widths
 * are measured in unscaled font units (chat width divided by chat scale), and a blank line
 * separates the prefix from the message.
 */
package net.teldania.rtptools.client;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;

/**Shows a prefix and a message as one centered block in chat.*/
final class CenteredChat {
    private static final ResourceLocation SPACING = ResourceLocation.fromNamespaceAndPath("rtptools", "spacing");

    static void show(String prefix, Component message) {
        var minecraft = Minecraft.getInstance();
        ChatComponent chat = minecraft.gui.getChat();
        var font = minecraft.font;
        double scale = chat.getScale();
        // A non-finite or near-zero scale would make the width division meaningless, so the
        // message is posted plain instead: the prefix, then the message on the next line.
        if (!Double.isFinite(scale) || scale < 0.05) {
            chat.addMessage(Text.legacy(prefix).copy().append("\n").append(message));
            return;
        }

        // For example, a chat width of 320 at scale 1 gives a wrap width of 304 and a centre of
        // 162. The wrap width never drops below 20.
        int width = Math.max(20, (int) (chat.getWidth() / scale) - 16);
        float center = (float) Math.ceil(chat.getWidth() / scale) / 2F + 2F;
        MutableComponent formatted = Component.empty().append("\n");
        Component[] sections = {Text.legacy(prefix), message};
        for (int section = 0; section < sections.length; section++) {
            for (FormattedText fragment : font.getSplitter().splitLines(sections[section], width, Style.EMPTY)) {
                MutableComponent line = Component.empty();
                // Each wrapped fragment is rebuilt from styled literal pieces so that colours and
                // formatting survive the split.
                fragment.visit((style, text) -> {
                    line.append(Component.literal(text).setStyle(style));
                    return Optional.empty();
                }, Style.EMPTY);
                // Leading spaces in the spacing font push the line towards the chat centre.
                int spaces = Math.max(0, Math.round(center - font.width(line) / 2F));
                formatted.append(Component.literal(" ".repeat(spaces)).setStyle(Style.EMPTY.withFont(SPACING)))
                    .append(line).append("\n");
            }
            if (section == 0) {
                formatted.append("\n");
            }
        }
        chat.addMessage(formatted);
    }
}
