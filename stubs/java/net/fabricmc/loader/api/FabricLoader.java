// Stand-in for Fabric Loader's FabricLoader (host): where the game's config folder is.
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.loader.impl.StandInLoader;

public interface FabricLoader {
    static FabricLoader getInstance() { return StandInLoader.INSTANCE; }

    Path getConfigDir();
}
