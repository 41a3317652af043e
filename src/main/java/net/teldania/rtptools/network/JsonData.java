package net.teldania.rtptools.network;

import com.google.gson.Gson;

/** Panel data and settings travel as JSON inside the payloads' strings. */
public final class JsonData {
    private static final Gson GSON = new Gson();

    public static <T> T read(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String write(Object value) {
        return GSON.toJson(value);
    }

    /** Refuses a value longer than Action's data codec carries, before anything is sent. */
    public static void checkActionSize(String value) {
        // String.length() counts UTF-16 chars and is checked against the same limit the Action
        // codec is given.
        if (value.length() > Packets.ACTION_DATA_LIMIT) {
            throw new IllegalArgumentException("Action data is " + value.length() + " characters, over " + Packets.ACTION_DATA_LIMIT);
        }
    }
}
