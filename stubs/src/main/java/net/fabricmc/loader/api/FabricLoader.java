// Stand-in for Fabric Loader's FabricLoader: where the game folder's config folder is. Not the real loader.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static FabricLoader instance;

    private final Path gameDir;

    private FabricLoader(Path gameDir) {
        this.gameDir = gameDir;
    }

    public static void start(Path gameDir) {
        instance = new FabricLoader(gameDir);
    }

    /**
     * Null until start(); Fabric Loader's never is.
     */
    public static FabricLoader getInstance() {
        return instance;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }
}
