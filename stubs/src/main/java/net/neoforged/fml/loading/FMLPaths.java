// Stand-in for FML's FMLPaths: the config folder under the game directory the host gives.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    /**
     * This stub has only this entry, while FML's FMLPaths also lists the game, mods and other
     * folders.
     */
    CONFIGDIR("config");

    private final String relative;
    private Path absolute;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public static void loadAbsolutePaths(Path rootPath) {
        for (FMLPaths path : values()) {
            path.absolute = rootPath.resolve(path.relative).toAbsolutePath().normalize();
            try {
                Files.createDirectories(path.absolute);
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
    }

    public Path get() {
        return absolute;
    }
}
