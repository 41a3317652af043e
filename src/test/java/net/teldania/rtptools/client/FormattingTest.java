/*
 * Unit tests for the client's text helpers: parsing of seconds fields, compact block counts and
 * durations, and legacy ampersand colour codes turned into styled runs.
 */
package net.teldania.rtptools.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

class FormattingTest {
    @Test
    void secondsInput() {
        assertEquals(30, SecondsInput.parse("30s", 0, 60));
        assertEquals(30, SecondsInput.parse("30", 0, 60));
        // abc makes Integer.parseInt throw NumberFormatException, which is an
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> SecondsInput.parse("abc", 0, 60));
        assertThrows(IllegalArgumentException.class, () -> SecondsInput.parse("61s", 0, 60));
        assertThrows(IllegalArgumentException.class, () -> SecondsInput.parse("-1", 0, 60));
    }

    @Test
    void compactNumbers() {
        // 12000 takes the k form, while 12500 is printed in full.
        assertEquals("12k", CompactNumber.blocks(12000));
        assertEquals("12500", CompactNumber.blocks(12500));
        assertEquals("0", CompactNumber.blocks(0));
        // 125 seconds is 2 minutes 5 seconds; 3725 adds an hour in front.
        assertEquals("2:05", CompactNumber.duration(125));
        assertEquals("1:02:05", CompactNumber.duration(3725));
    }

    /** Non-empty text runs of Text.legacy with their effective styles. */
    private static Map<String, Style> runs(String input) {
        Map<String, Style> runs = new LinkedHashMap<>();
        Text.legacy(input).visit((style, text) -> {
            // Empty runs are skipped, and a run whose text repeats would replace the earlier
            // entry.
            if (!text.isEmpty()) runs.put(text, style);
            return Optional.empty();
        }, Style.EMPTY);
        return runs;
    }

    @Test
    void legacyCodes() {
        TextColor green = TextColor.fromLegacyFormat(ChatFormatting.GREEN);
        Style greenText = runs("&aGreen").get("Green");
        assertEquals(green, greenText.getColor());
        assertEquals(1, runs("&aGreen").size());

        // A colour after bold starts a fresh style, unlike bold after a colour below.
        Style reset = runs("&l&aX").get("X");
        assertEquals(green, reset.getColor());
        assertFalse(reset.isBold(), "a colour code resets bold");

        Style added = runs("&a&lX").get("X");
        assertEquals(green, added.getColor());
        assertTrue(added.isBold(), "a format adds to the colour");

        assertEquals(0xFF0000, runs("&#FF0000R").get("R").getColor().getValue());
        // An unknown code and a trailing ampersand stay in the text unstyled.
        assertEquals(Map.of("&zA", Style.EMPTY), runs("&zA"));
        assertEquals(Map.of("A&", Style.EMPTY), runs("A&"));
    }
}
