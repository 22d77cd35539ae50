// Stand-in for Minecraft's Minecraft client (net.minecraft.client): only what Mobium calls, plus the frame loop the launcher drives.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import java.io.File;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.components.debug.DebugScreenEntryList;
import net.minecraft.client.gui.screens.AccessibilityOnboardingScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.resources.model.AtlasManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.repository.PackRepository;
import org.jspecify.annotations.Nullable;

public class Minecraft {
    private static @Nullable Minecraft instance;

    public final File gameDirectory;
    public final Window window = new Window(1920, 1080);
    public final RenderTarget mainRenderTarget = new RenderTarget(1920, 1080);
    public final Font font = new Font();
    public final Options options;
    public final Gui gui;
    public final DebugScreenEntryList debugEntries = new DebugScreenEntryList();
    public final FramerateLimitTracker framerateLimitTracker;
    private final LanguageManager languageManager;
    private final DeltaTracker.Timer deltaTracker = new DeltaTracker.Timer();

    // The renderer's objects.
    public final GameRenderer gameRenderer;
    public final ModelManager modelManager;
    public final BlockColors blockColors;
    public final TextureManager textureManager;
    public final AtlasManager atlasManager;

    // The world: set by the integrated server's hooks while a world is open.
    public @Nullable ClientLevel level;
    public @Nullable LocalPlayer player;
    public @Nullable IntegratedServer singleplayerServer;
    private final PackRepository resourcePackRepository;

    private volatile boolean running = true;

    public Minecraft(File gameDirectory) {
        instance = this;
        this.gameDirectory = gameDirectory;
        this.options = new Options(this, gameDirectory);
        this.languageManager = new LanguageManager(options.languageCode);
        this.framerateLimitTracker = new FramerateLimitTracker(this);
        this.gui = new Gui(this);
        // The renderer's objects; the game renderer reads the others.
        this.modelManager = new ModelManager();
        this.blockColors = new BlockColors();
        this.textureManager = new TextureManager();
        this.atlasManager = new AtlasManager();
        this.gameRenderer = new GameRenderer(this);
        // The resource packs of resourcepacks/, selected as the options say.
        this.resourcePackRepository = new PackRepository(new File(gameDirectory, "resourcepacks").toPath());
        options.resourcePacks.forEach(resourcePackRepository::addPack);
        reloadResourcePacks();
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Prints one line of what the game shows. */
    public static void print(String line) {
        System.out.println(line);
    }

    /** Shows the first screen: the accessibility prompt on a first start, else the title screen. */
    public void openFirstScreen() {
        gui.setScreen(options.onboardAccessibility ? new AccessibilityOnboardingScreen() : new TitleScreen());
    }

    /** One frame: the client ticks due, the level render while a world is open, then the GUI. */
    public void runTick(boolean advanceGameTime) {
        long frameStart = System.nanoTime();
        int ticks = deltaTracker.advanceTime(System.currentTimeMillis());
        for (int i = 0; i < Math.min(10, ticks); i++) tick();
        // The level render (extract, submit, prepare, solid pass) while a world is open; a closed one hands the renderer null.
        gameRenderer.renderLevel(deltaTracker);
        gui.render();
        limitFramerate(frameStart);
    }

    public void tick() {
        gui.tick();
        if (level != null) hooks().tick(this);
    }

    private void limitFramerate(long frameStart) {
        // Unlimited (260) still waits for the stand-in display's 1000 Hz, as a frame here costs almost nothing.
        int limit = framerateLimitTracker.getFramerateLimit();
        if (limit >= 260) limit = 1000;
        long frameNanos = 1_000_000_000L / limit;
        long wait = frameStart + frameNanos - System.nanoTime();
        if (wait > 0) {
            try {
                Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public PackRepository getResourcePackRepository() {
        return resourcePackRepository;
    }

    public boolean isTextFilteringEnabled() {
        return false;
    }

    public WorldOpenFlows createWorldOpenFlows() {
        return new WorldOpenFlows(this);
    }

    /** Opens saves/levelId through the world stand-in; false when it cannot be opened. */
    public boolean openWorld(String levelId) {
        if (level != null) disconnectFromWorld(Component.empty());
        if (!new File(new File(gameDirectory, "saves"), levelId).isDirectory()) {
            print("[world] cannot open saves/" + levelId);
            return false;
        }
        try {
            hooks().open(this, levelId);
        } catch (Exception e) {
            print("[world] failed to open " + levelId + ": " + e);
            return false;
        }
        if (level == null) return false;
        print("[world] opened " + levelId);
        gui.setScreen(null);
        return true;
    }

    /** Leaves the world and goes back to the title screen. */
    public void disconnectFromWorld(Component reason) {
        boolean open = level != null;
        if (open) hooks().disconnect(this);
        level = null;
        player = null;
        singleplayerServer = null;
        if (open) print("[world] left");
        gui.setScreen(new TitleScreen());
    }

    /** Applies the selected language and resource packs; finishes at once. */
    public CompletableFuture<Void> reloadResourcePacks() {
        Language.select(languageManager.getSelected());
        return CompletableFuture.completedFuture(null);
    }

    private static WorldHooks hooks() {
        return IntegratedServer.WORLD_HOOKS;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /** What the world stand-in does for the client. */
    public interface WorldHooks {
        /** Starts the server and sets {@code level}, {@code player} and {@code singleplayerServer}. */
        void open(Minecraft minecraft, String levelId) throws Exception;

        void disconnect(Minecraft minecraft);

        void tick(Minecraft minecraft);
    }
}
