// Launcher (the host's part): the game side of the start, the client loop and the console of user actions.
package launcher;

import com.mojang.brigadier.CommandDispatcher;
import com.terraformersmc.modmenu.api.ModMenuApi;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.caffeinemc.mods.sodium.client.config.ConfigManager;
import net.caffeinemc.mods.sodium.client.config.structure.ModOptions;
import net.caffeinemc.mods.sodium.client.gui.VideoSettingsScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;

/**
 * Loaded by the game's class loader, so it sees the game's classes (with their mixins) as the mods do.
 * Frames run only while an action asks for them, plus one after every action, so the same actions give
 * the same output.
 */
public final class Console implements Runnable {
    private static final FabricClientCommandSource SOURCE = new FabricClientCommandSource() {
    };

    private Minecraft minecraft;
    private final CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();

    @Override
    public void run() {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        try {
            for (String line; running() && (line = in.readLine()) != null; ) {
                line = line.strip();
                if (line.isEmpty()) continue;
                print("> " + line);
                if (line.equals("quit")) break;
                try {
                    act(line);
                } catch (NumberFormatException e) {
                    print("[console] not a number: " + line);
                }
                frame();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        if (running()) minecraft.stop();
    }

    private void start() {
        FabricLoader loader = FabricLoader.getInstance();
        // The client entrypoints come first: key mappings they register are part of the client's options.
        for (ClientModInitializer entrypoint : loader.getEntrypoints("client", ClientModInitializer.class)) {
            entrypoint.onInitializeClient();
        }
        minecraft = new Minecraft(loader.getGameDir().toFile());
        if (Main.language != null) {
            minecraft.getLanguageManager().setSelected(Main.language);
            minecraft.reloadResourcePacks();
        }
        if (loader.isModLoaded("sodium")) {
            ConfigManager.registerConfigs(loader.getEntrypoints("sodium:config_api_user", Object.class));
        }
        // Fabric API fires this event with a CommandBuildContext as the second argument; here that
        // argument is null.
        ClientCommandRegistrationCallback.EVENT.invoker().register(commands, null);
        // In the real game, Fabric API routes typed commands to its client command tree by itself.
        // Here the console hands its own dispatcher over as that route, through clientCommand.
        ClientPacketListener.setClientCommandHandler(this::clientCommand);
        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(minecraft);
        minecraft.openFirstScreen();
        frame();
    }

    private boolean running() {
        return minecraft.isRunning();
    }

    private void frame() {
        if (running()) minecraft.runTick(true);
    }

    private void act(String line) {
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        if (line.startsWith("/")) {
            command(line.substring(1));
            return;
        }
        switch (words[0]) {
            case "frames" -> {
                for (int i = Integer.parseInt(rest); i > 0 && running(); i--) frame();
            }
            case "seconds" -> {
                long end = System.nanoTime() + (long) (Double.parseDouble(rest) * 1e9);
                while (System.nanoTime() < end && running()) frame();
            }
            case "key" -> {
                KeyMapping mapping = KeyMapping.get(rest);
                if (mapping == null) print("[key] no key mapping " + rest);
                else KeyMapping.click(mapping.defaultKey);
            }
            case "f3" -> {
                minecraft.gui.setDebugOverlay(true);
                frame();
                for (String f3 : minecraft.gui.collectDebugLines()) print("[f3] " + f3);
            }
            case "modmenu" -> modMenu(rest);
            case "sodium" -> sodium();
            case "screen" -> minecraft.gui.printScreen();
            case "click" -> minecraft.gui.click(rest);
            case "set" -> set(rest);
            case "esc" -> minecraft.gui.escape();
            case "world" -> minecraft.createWorldOpenFlows().openWorld(rest, () -> { });
            case "leave" -> minecraft.disconnectFromWorld(ClientLevel.DEFAULT_QUIT_MESSAGE);
            default -> print("[console] unknown action: " + line);
        }
    }

    /** Typed into chat: in a world through the player's connection (client commands first), else client commands only. */
    private void command(String command) {
        if (minecraft.player != null) minecraft.player.connection.sendCommand(command);
        else if (!clientCommand(command)) print("[console] no world is open for /" + command);
    }

    /** Runs a command of the client tree; false when its first word is none of the tree's. */
    private boolean clientCommand(String command) {
        if (commands.getRoot().getChild(command.split(" ", 2)[0]) == null) return false;
        try {
            commands.execute(command, SOURCE);
        } catch (Exception e) {
            minecraft.gui.hud.chat.addClientSystemMessage(Component.literal(String.valueOf(e.getMessage())));
        }
        return true;
    }

    private void modMenu(String modId) {
        for (EntrypointContainer<ModMenuApi> entry : FabricLoader.getInstance().getEntrypointContainers("modmenu", ModMenuApi.class)) {
            if (!entry.getProvider().getMetadata().getId().equals(modId)) continue;
            minecraft.gui.setScreen(entry.getEntrypoint().getModConfigScreenFactory().create(parent()));
            return;
        }
        print("[modmenu] " + modId + " has no config screen");
    }

    private void sodium() {
        if (ConfigManager.CONFIG == null) {
            print("[sodium] Sodium is not installed");
            return;
        }
        for (ModOptions mod : ConfigManager.CONFIG.getModOptions()) {
            if (mod.configId().equals("mobium") && !mod.pages().isEmpty()) {
                minecraft.gui.setScreen(VideoSettingsScreen.createScreen(minecraft.gui.screen(), mod.pages().get(0)));
                return;
            }
        }
        print("[sodium] no page of mobium");
    }

    /** set TEXT VALUE: the value is the last word. */
    private void set(String rest) {
        int space = rest.lastIndexOf(' ');
        String text = rest.substring(0, Math.max(space, 0));
        String value = rest.substring(space + 1);
        if (minecraft.gui.screen() instanceof VideoSettingsScreen sodium) {
            try {
                if (!sodium.set(text, value)) print("[screen] no option \"" + text + "\"");
            } catch (IllegalArgumentException e) {
                print("[screen] " + e.getMessage());
            }
        } else {
            minecraft.gui.set(text, value);
        }
    }

    /** Mod Menu's list stands behind a config screen: the open screen, else the title screen. */
    private Screen parent() {
        Screen screen = minecraft.gui.screen();
        return screen != null ? screen : new TitleScreen();
    }

    private static void print(String line) {
        Minecraft.print(line);
    }
}
