// Stand-in for Fabric Loader's mixin service: everything lives on the system class loader.
package net.fabricmc.loader.impl.agent;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.MixinEnvironment.CompatibilityLevel;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

public class StandInMixinService extends MixinServiceAbstract
        implements IClassProvider, IClassBytecodeProvider, IClassTracker {

    static volatile IMixinTransformer transformer;
    static final Set<String> LOADED = ConcurrentHashMap.newKeySet();
    private static final ClassLoader LOADER = StandInMixinService.class.getClassLoader();

    @Override public String getName() { return "StandInLoader"; }
    @Override public boolean isValid() { return true; }

    @Override public void offer(IMixinInternal internal) {
        super.offer(internal);
        if (internal instanceof IMixinTransformerFactory f) transformer = f.createTransformer();
    }

    // --- where classes and bytes come from -------------------------------------------------
    @Override public IClassProvider getClassProvider() { return this; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    @Override public ITransformerProvider getTransformerProvider() { return null; }
    @Override public IClassTracker getClassTracker() { return this; }
    @Override public IMixinAuditTrail getAuditTrail() { return null; }
    @Override public Collection<String> getPlatformAgents() { return List.of(SideAgent.class.getName()); }
    @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    @Override public InputStream getResourceAsStream(String name) { return LOADER.getResourceAsStream(name); }
    @Override public CompatibilityLevel getMinCompatibilityLevel() { return CompatibilityLevel.JAVA_8; }
    @Override public CompatibilityLevel getMaxCompatibilityLevel() { return CompatibilityLevel.JAVA_22; }
    @Override protected ILogger createLogger(String name) { return new QuietLogger(name); }

    @Override public URL[] getClassPath() { return new URL[0]; }
    @Override public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name, true, LOADER); }
    @Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, LOADER); }
    @Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, LOADER); }

    @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true, 0); }
    @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException { return getClassNode(name, runTransformers, 0); }
    /**
     * The runTransformers argument is ignored in this stub, so callers always get the
     * untransformed resource bytes; Fabric Loader's service passes it on to its launcher when
     * reading class bytes.
     */
    @Override public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
        // Read raw bytes as a resource: never *load* a class here (that would define it untransformed).
        try (InputStream in = LOADER.getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(name);
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, readerFlags);
            return node;
        }
    }

    @Override public void registerInvalidClass(String className) {}
    /**
     * A class counts as loaded here only if its dotted name was added to LOADED; Fabric Loader
     * asks its class loader instead.
     */
    @Override public boolean isClassLoaded(String className) { return LOADED.contains(className.replace('/', '.')); }
    @Override public String getClassRestrictions(String className) { return ""; }

    /** Only source of MixinEnvironment's side ("client"/"server" arrays); without it: Side.UNKNOWN + a WARN. */
    public static final class SideAgent extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {
        @Override public void init() {}
        /**
         * In this stub the side comes from the mixin.agent.side system property, CLIENT when
         * unset; Fabric Loader takes it from the environment the game was launched in.
         */
        @Override public String getSideName() { return System.getProperty("mixin.agent.side", "CLIENT"); }
        @Override public Collection<IContainerHandle> getMixinContainers() { return null; }
    }

    /** Default logger of MixinServiceAbstract prints NOTHING (not even errors); LoggerAdapterConsole prints
     *  INFO on System.out, which in premain corrupts Surefire's fork channel. Keep WARN+ unless verbose. */
    static final class QuietLogger extends LoggerAdapterConsole {
        private static final boolean VERBOSE = Boolean.getBoolean("mixin.agent.verbose");
        QuietLogger(String name) { super(name); if (VERBOSE) setDebugStream(System.err); }
        @Override public void log(Level level, String msg, Object... params) { if (VERBOSE || level.compareTo(Level.WARN) <= 0) super.log(level, msg, params); }
        @Override public void log(Level level, String msg, Throwable t) { if (VERBOSE || level.compareTo(Level.WARN) <= 0) super.log(level, msg, t); }
    }
}
