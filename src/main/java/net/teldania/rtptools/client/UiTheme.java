/*
 * Shared ARGB colors for panels, cards and suggestion rows; the top byte is alpha, so BACKDROP
 * alone is translucent.
 */
package net.teldania.rtptools.client;

/** Client-only Minecraft ARGB colors for the teleport interface. */
final class UiTheme {
    static final int ACCENT = 0xFF477F58;
    static final int LIGHT = 0xFFB5D6BE;
    static final int HEADER = 0xFF142D20;
    static final int BUTTON = 0xFF233E2D;
    static final int HOVER = 0xFF365E43;
    static final int FOOTER = 0xFF14291D;
    static final int SUCCESS = 0xFF234C31;
    static final int ERROR = 0xFF55252A;
    static final int BACKDROP = 0x88000000;
}
