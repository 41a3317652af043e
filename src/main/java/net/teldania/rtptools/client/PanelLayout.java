package net.teldania.rtptools.client;

/**Scales and centers fixed-size panels so they fit on the screen.*/
public record PanelLayout(float scale, float x, float y) {
    public static PanelLayout fit(int screenWidth, int screenHeight, int panelWidth, int panelHeight) {
        return fit(screenWidth, screenHeight, panelWidth, panelHeight, panelWidth, panelHeight);
    }

    public static PanelLayout fit(int screenWidth, int screenHeight, int panelWidth, int panelHeight,
            int fitWidth, int fitHeight) {
        // Leaves 16 px below the panel for the footer line.
        float scale = Math.min(1F,
            Math.min((screenWidth - 12F) / fitWidth,
                (screenHeight - 28F) / fitHeight));
        // Floor keeps the mouse conversions from dividing by zero on tiny or negative sizes.
        scale = Math.max(0.01F, scale);
        return new PanelLayout(scale,
            (screenWidth - panelWidth * scale) / 2F,
            (screenHeight - (panelHeight + 16) * scale) / 2F);
    }

    /**
     * Converts screen coordinates into panel coordinates, undoing translate then scale.
     */
    public double mouseX(double screenX) {
        return (screenX - x) / scale;
    }

    public double mouseY(double screenY) {
        return (screenY - y) / scale;
    }
}
