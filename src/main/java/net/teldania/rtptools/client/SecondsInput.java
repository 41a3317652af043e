package net.teldania.rtptools.client;

/** Whole seconds as the forms show them, with an optional trailing "s" ("30s"). */
final class SecondsInput {
    static int parse(String text, int min, int max) {
        // Integer.parseInt throws NumberFormatException, a subclass of IllegalArgumentException,
        // so bad text and out-of-range values fail the same way.
        int value = Integer.parseInt(text.endsWith("s") ? text.substring(0, text.length() - 1) : text);
        if (value < min || value > max) throw new IllegalArgumentException(value + " is outside " + min + ".." + max);
        return value;
    }
}
