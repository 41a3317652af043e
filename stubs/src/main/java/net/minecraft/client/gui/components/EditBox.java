// Stand-in for Minecraft 1.21.1's EditBox: a one-line text field with cursor, max length and responder (no scrolling).
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private boolean isEditable = true;
    private int textColor = 0xE0E0E0;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public String getValue() { return value; }

    /** As vanilla: cut to the max length, cursor to the end, and the responder told even when unchanged. */
    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        moveCursorToEnd(false);
        onValueChange(value);
    }

    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            onValueChange(value);
        }
    }

    public void setTextColor(int color) { textColor = color; }
    /** Host-side: the current text colour. */
    public void setEditable(boolean editable) { isEditable = editable; }
    public boolean isEditable() { return isEditable; }
    public void moveCursorToEnd(boolean select) { moveCursorTo(value.length(), select); }

    /**
     * The select flag is ignored and nothing is ever selected; vanilla keeps the selection anchor
     * in place when select is true.
     */
    public void moveCursorTo(int position, boolean select) { cursorPos = Math.clamp(position, 0, value.length()); }

    private int getInnerWidth() { return width - 8; }
    private boolean canConsumeInput() { return visible && isFocused() && isEditable; }

    public void insertText(String text) {
        StringBuilder allowed = new StringBuilder();
        text.codePoints().filter(c -> c != '§' && c >= ' ' && c != 127).forEach(allowed::appendCodePoint);
        int room = maxLength - value.length();
        if (room <= 0) return;
        String inserted = allowed.length() > room ? allowed.substring(0, room) : allowed.toString();
        value = value.substring(0, cursorPos) + inserted + value.substring(cursorPos);
        moveCursorTo(cursorPos + inserted.length(), false);
        onValueChange(value);
    }

    private void deleteChars(int direction) {
        int other = Math.clamp(cursorPos + direction, 0, value.length());
        if (other == cursorPos) return;
        int from = Math.min(cursorPos, other), to = Math.max(cursorPos, other);
        value = value.substring(0, from) + value.substring(to);
        moveCursorTo(from, false);
        onValueChange(value);
    }

    private void onValueChange(String text) {
        if (responder != null) responder.accept(text);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        // Only these six keys act; vanilla also handles select-all, copy, cut and paste with Ctrl,
        // and moves and deletes by word.
        switch (keyCode) {
            case InputConstants.KEY_BACKSPACE -> deleteChars(-1);
            case InputConstants.KEY_DELETE -> deleteChars(1);
            case InputConstants.KEY_RIGHT -> moveCursorTo(cursorPos + 1, false);
            case InputConstants.KEY_LEFT -> moveCursorTo(cursorPos - 1, false);
            case InputConstants.KEY_HOME -> moveCursorTo(0, false);
            case InputConstants.KEY_END -> moveCursorToEnd(false);
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!canConsumeInput()) return false;
        if (codePoint == '§' || codePoint < ' ' || codePoint == 127) return false;
        insertText(Character.toString(codePoint));
        return true;
    }

    /** Puts the cursor at the clicked character. */
    @Override
    public void onClick(double mouseX, double mouseY) {
        // The 4 px inset is always taken and there is no scroll offset; vanilla subtracts it only
        // for a bordered box and measures from the first character shown.
        int offset = (int) Math.floor(mouseX) - (getX() + 4);
        moveCursorTo(font.plainSubstrByWidth(font.plainSubstrByWidth(value, getInnerWidth()), offset).length(), false);
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawString(font, font.plainSubstrByWidth(value, getInnerWidth()), getX() + 4, getY() + (height - 8) / 2, isEditable ? textColor : 0x707070);
    }
}
