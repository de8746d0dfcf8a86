// Stand-in for Fabric Loader (host): reads every fabric.mod.json on the class path, runs their main and
// then client entrypoints, and fails loudly when Mixin reported an error. The mixins themselves are
// applied by the -javaagent (agent/MixinAgent).
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.agent.MixinAgent;
import net.minecraft.class_2966;

import org.spongepowered.asm.mixin.MixinEnvironment;

public final class StandInLoader implements FabricLoader {
    public static final StandInLoader INSTANCE = new StandInLoader();
    private Path configDir = Path.of("config");
    private boolean started;

    private StandInLoader() {}

    @Override public Path getConfigDir() { return configDir; }

    /** Boots the game with every mod on the class path, its config in the given folder. Once per run. */
    public synchronized void start(Path configDir) {
        if (started) return;
        started = true;
        this.configDir = configDir;
        try {
            java.nio.file.Files.createDirectories(configDir);
            class_2966.method_12851();
            List<JsonObject> mods = MixinAgent.readMods();
            for (String kind : new String[] {"main", "client"}) {
                for (JsonObject mod : mods) {
                    JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                    if (entrypoints == null || !entrypoints.has(kind)) continue;
                    for (JsonElement entrypoint : entrypoints.getAsJsonArray(kind)) {
                        Object instance = Class.forName(entrypoint.getAsString()).getConstructor().newInstance();
                        if (instance instanceof ModInitializer main) main.onInitialize();
                        else ((ClientModInitializer) instance).onInitializeClient();
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not run an entrypoint", e);
        }
        // Loads every class a mixin targets, so that a mixin that can't apply fails the start.
        MixinEnvironment.getCurrentEnvironment().audit();
        MixinAgent.checkErrors();
    }
}
