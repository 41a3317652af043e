/*
 * Filters a pool of ids against the text of an edit box and shows up to four matching rows in a
 * scrollable list just below it. `show` binds the field and computes the matches. Clicks, wheel
 * scrolls and keys are routed in only while the list is open and the field keeps focus. `offset`
 * is the first visible row and `selected` the highlighted match. Choosing a row writes it into the
 * field and closes the list.
 */
package net.teldania.rtptools.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;

/** A floating icon/text suggestion list rendered over the panel. */
final class Suggestions {
    private static final int ROW_HEIGHT = 22;
    private static final int VISIBLE_ROWS = 4;
    private static final int MAX_MATCHES = 16;

    private EditBox field;
    private List<String> matches = List.of();
    private int selected;
    private int offset;
    private boolean open;
    private boolean items;

    void show(EditBox source, List<String> pool, boolean useItemIcons) {
        field = source;
        items = useItemIcons;
        // Only the query is lowercased; pool ids are compared as given.
        String query = source.getValue().toLowerCase(Locale.ROOT);
        matches = pool.stream().filter(id -> id.contains(query)).limit(MAX_MATCHES).toList();
        offset = 0;
        selected = 0;
        // An empty result leaves the list closed, so the other methods ignore input.
        open = !matches.isEmpty();
    }

    void close() {
        open = false;
    }

    boolean visible() {
        // Losing focus hides the list without clearing its matches.
        return open && field != null && field.isFocused();
    }

    private int top() {
        return field.getY() + field.getHeight() + 2;
    }

    private int rows() {
        return Math.min(VISIBLE_ROWS, matches.size());
    }

    private boolean inside(double mouseX, double mouseY) {
        return visible()
                && mouseX >= field.getX()
                && mouseX < field.getRight()
                && mouseY >= top()
                && mouseY < top() + rows() * ROW_HEIGHT;
    }

    boolean click(double mouseX, double mouseY) {
        // Any click outside the list closes it and reports the click as unhandled.
        if (!inside(mouseX, mouseY)) {
            close();
            return false;
        }
        // Row from height: a click 30 px below the top gives 30 / 22 = 1, i.e. match offset + 1.
        choose(offset + (int) (mouseY - top()) / ROW_HEIGHT);
        return true;
    }

    boolean scroll(double mouseX, double mouseY, double amount) {
        if (!inside(mouseX, mouseY)) {
            return false;
        }
        // One row per wheel notch, with positive amounts moving up; 10 matches allow offsets 0 to
        // 6.
        offset = Math.clamp(offset - (int) Math.signum(amount), 0, Math.max(0, matches.size() - VISIBLE_ROWS));
        // Keeps the highlight inside the visible window after scrolling.
        selected = Math.clamp(selected, offset, offset + rows() - 1);
        return true;
    }

    boolean key(int key) {
        if (!visible()) {
            return false;
        }
        switch (key) {
            case InputConstants.KEY_ESCAPE -> close();
            case InputConstants.KEY_RETURN, InputConstants.KEY_TAB, InputConstants.KEY_NUMPADENTER ->
                    choose(selected);
            case InputConstants.KEY_UP, InputConstants.KEY_DOWN -> {
                // The selection stays in range, and the offset is clamped so it stays visible:
                // selected 5 forces an offset between 2 and 5.
                selected = Math.clamp(selected + (key == InputConstants.KEY_DOWN ? 1 : -1), 0, matches.size() - 1);
                offset = Math.clamp(offset, Math.max(0, selected - VISIBLE_ROWS + 1), selected);
            }
            default -> {
                // Unhandled keys return false so the caller can pass them on.
                return false;
            }
        }
        return true;
    }

    private void choose(int index) {
        field.setValue(matches.get(index));
        field.moveCursorToEnd(false);
        close();
    }

    void render(GuiGraphics graphics, Font font, int mouseX, int mouseY) {
        if (!visible()) {
            return;
        }
        graphics.pose().pushPose();
        // Raises the list 400 units in depth so it draws above the panel widgets.
        graphics.pose().translate(0.0F, 0.0F, 400.0F);
        int left = field.getX();
        int top = top();
        int width = field.getWidth();
        graphics.fill(left, top, left + width, top + rows() * ROW_HEIGHT, 0xFF18251C);
        for (int row = 0; row < rows(); row++) {
            String id = matches.get(offset + row);
            int y = top + row * ROW_HEIGHT;
            boolean hovered = mouseX >= left && mouseX < left + width && mouseY >= y && mouseY < y + ROW_HEIGHT;
            if (offset + row == selected || hovered) {
                graphics.fill(left, y, left + width, y + ROW_HEIGHT, UiTheme.HOVER);
            }
            int textLeft = left + 6;
            if (items) {
                graphics.renderItem(WorldCard.icon(id), left + 6, y + 3);
                textLeft = left + 28;
            }
            // Text is cut to the row width, leaving room for the scrollbar on the right.
            String text = font.plainSubstrByWidth(id, left + width - textLeft - 9);
            graphics.drawString(font, text, textLeft, y + (ROW_HEIGHT - font.lineHeight) / 2, 0xFFECECEC, false);
        }
        if (matches.size() > VISIBLE_ROWS) {
            int track = rows() * ROW_HEIGHT;
            // Thumb length is proportional with an 8 px minimum: a track of 88 px with 16 matches
            // gives 88 * 4 / 16 = 22.
            int thumb = Math.max(8, track * VISIBLE_ROWS / matches.size());
            // Offset 6 of a maximum 12 places the thumb (88 - 22) * 6 / 12 = 33 px below the top.
            int position = top + (track - thumb) * offset / (matches.size() - VISIBLE_ROWS);
            graphics.fill(left + width - 3, position, left + width - 1, position + thumb, UiTheme.LIGHT);
        }
        graphics.pose().popPose();
    }
}
