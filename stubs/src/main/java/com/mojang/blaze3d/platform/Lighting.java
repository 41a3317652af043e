// Stand-in for Blaze3D's Lighting: nothing is lit, since nothing is drawn.
package com.mojang.blaze3d.platform;

public class Lighting {
    /**
     * Empty here, while Blaze3D sets up the shader lights.
     */
    public static void setupFor3DItems() {}
}
