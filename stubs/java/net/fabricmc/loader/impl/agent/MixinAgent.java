// Stand-in for Fabric Loader's mixin bootstrap: a -javaagent that boots the real Mixin library on the
// system class loader, adds the mixin configs named by every fabric.mod.json on the class path, and
// passes every class load through Mixin's transformer.
package net.fabricmc.loader.impl.agent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    /** Every error Mixin threw while transforming: the JVM swallows them and loads the class unmixed. */
    public static final List<Throwable> ERRORS = new CopyOnWriteArrayList<>();

    private MixinAgent() {}

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        for (JsonObject mod : readMods()) {
            if (!mod.has("mixins")) continue;
            for (JsonElement e : mod.getAsJsonArray("mixins")) {
                Mixins.addConfiguration(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        inst.addTransformer(new Transformer(StandInMixinService.transformer));
    }

    /** Every fabric.mod.json on the class path. */
    public static List<JsonObject> readMods() throws IOException {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(in).getAsJsonObject());
            }
        }
        return mods;
    }

    /** Fails loudly when Mixin reported any error so far. */
    public static void checkErrors() {
        if (!ERRORS.isEmpty()) {
            IllegalStateException e = new IllegalStateException("Mixin failed " + ERRORS.size() + " time(s)", ERRORS.get(0));
            ERRORS.stream().skip(1).forEach(e::addSuppressed);
            throw e;
        }
    }

    static final class Transformer implements ClassFileTransformer {
        private final IMixinTransformer mixin;

        Transformer(IMixinTransformer mixin) { this.mixin = mixin; }

        @Override
        public byte[] transform(ClassLoader loader, String internalName, Class<?> redefining, ProtectionDomain pd, byte[] bytes) {
            if (internalName == null || loader == null || redefining != null || skip(internalName)) return null;
            String name = internalName.replace('/', '.');
            StandInMixinService.LOADED.add(name);
            try {
                byte[] out = mixin.transformClassBytes(name, name, bytes);
                return out == bytes ? null : out;
            } catch (Throwable t) {
                ERRORS.add(t);
                System.err.println("[mixin-agent] Mixin failed on " + name + ": " + t);
                t.printStackTrace();
                return null;
            }
        }

        private static boolean skip(String n) {
            return n.startsWith("java/") || n.startsWith("jdk/") || n.startsWith("sun/") || n.startsWith("com/sun/")
                || n.startsWith("org/spongepowered/") || n.startsWith("org/objectweb/asm/") || n.startsWith("com/google/gson/")
                || n.startsWith("net/fabricmc/loader/impl/agent/");
        }
    }
}
