/*
 * Formats values for display: block counts are rounded, and nonzero whole thousands are shortened,
 * so 2000 becomes 2k while 2500 stays 2500.
 */
package net.teldania.rtptools.client;

/**Compact display formatting for block counts and durations.*/
final class CompactNumber {
    static String blocks(double value) {
        long number = Math.round(value);
        return number != 0 && number % 1_000 == 0 ? number / 1_000 + "k" : Long.toString(number);
    }

    static String duration(long totalSeconds) {
        // Hours appear only from 3600 seconds on, so 3725 gives 1:02:05 and 125 gives 2:05.
        return totalSeconds >= 3_600
            ? "%d:%02d:%02d".formatted(
                totalSeconds / 3_600, totalSeconds / 60 % 60, totalSeconds % 60)
            : "%d:%02d".formatted(totalSeconds / 60, totalSeconds % 60);
    }
}
