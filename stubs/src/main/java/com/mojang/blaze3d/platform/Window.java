// Stand-in for Blaze3D's Window: a 1920x1080 framebuffer at GUI scale 2 (960x540 GUI pixels).
package com.mojang.blaze3d.platform;

public final class Window {
    private int screenWidth = 1920, screenHeight = 1080, guiScaledWidth, guiScaledHeight;
    private double guiScale;

    public Window() { setGuiScale(2.0); }

    public void setGuiScale(double scale) {
        guiScale = scale;
        int width = (int) (screenWidth / scale), height = (int) (screenHeight / scale);
        guiScaledWidth = screenWidth / scale > width ? width + 1 : width;
        guiScaledHeight = screenHeight / scale > height ? height + 1 : height;
    }

    /** Host-side: changes the framebuffer size and recomputes the GUI size at the current scale. */
    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        setGuiScale(guiScale);
    }

    public double getGuiScale() { return guiScale; }
    public int getGuiScaledWidth() { return guiScaledWidth; }
    public int getGuiScaledHeight() { return guiScaledHeight; }
}
