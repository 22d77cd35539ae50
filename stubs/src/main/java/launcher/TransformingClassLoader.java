// Launcher (the host's part, stands in for Fabric Loader's class loader): loads game and mod classes with their mixins applied.
package launcher;

import java.io.IOException;
import java.io.InputStream;
import org.spongepowered.asm.mixin.MixinEnvironment;

/**
 * Child-first for the game, the hosts and the mods: their class bytes come from the class path and pass
 * through the mixin transformer before they are defined. Everything else (the JDK, Kotlin, the libraries,
 * the loader API and the launcher) comes from the parent, so there is one copy of each. Classes that only
 * mixin makes (MixinExtras' generated ones) are defined here when the parent has none.
 */
public final class TransformingClassLoader extends ClassLoader {
    private static final String[] GAME = {
        "net.minecraft.", "com.mojang.", "net.fabricmc.fabric.", "net.caffeinemc.", "net.irisshaders.",
        "com.terraformersmc.", "traben.", "dev.welrotro.", "launcher.Console",
    };

    static {
        registerAsParallelCapable();
    }

    public TransformingClassLoader(ClassLoader parent) {
        super("game", parent);
    }

    private static boolean isGame(String name) {
        for (String prefix : GAME) {
            if (name.startsWith(prefix)) return true;
        }
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!isGame(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> type = findLoadedClass(name);
            if (type == null) type = findClass(name);
            if (resolve) resolveClass(type);
            return type;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        MixinEnvironment environment = MixinEnvironment.getCurrentEnvironment();
        byte[] bytes = classBytes(name);
        bytes = bytes != null
            ? MixinServiceLauncher.transformer.transformClass(environment, name, bytes)
            : MixinServiceLauncher.transformer.generateClass(environment, name);
        if (bytes == null) throw new ClassNotFoundException(name);
        return defineClass(name, bytes, 0, bytes.length);
    }

    /** The untransformed bytes of a class on the class path, or null. */
    static byte[] classBytes(String name) {
        try (InputStream in = TransformingClassLoader.class.getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in != null ? in.readAllBytes() : null;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
