/*
 * Runs a scripted in-game check in development runs. A `request` file in the game directory's
 * `mobium-selfcheck` folder starts it, and its trimmed text picks one of several plans. Each plan
 * is a lazy sequence of `Wait` steps, and `tick`, called once per game tick, pulls the next step
 * only after the current one's condition holds or its timeout runs out. Plan code between yields
 * therefore runs on the game thread at tick boundaries. Steps record PASS/FAIL lines through
 * `check`, grab screenshots and frame captures whose callbacks fill shared fields, and compare
 * Mobium frames against vanilla frames. `finish` restores the options saved by `snapshotOptions`,
 * writes `report.txt` and stops the game.
 */
package dev.welrotro.mobium.debug.selfcheck

import com.mojang.blaze3d.platform.NativeImage
import dev.welrotro.konfig.config.ConfigFile
import dev.welrotro.konfig.config.Konfig
import dev.welrotro.konfig.config.configFiles
import dev.welrotro.mobium.Mobium
import dev.welrotro.mobium.MobiumKeys
import dev.welrotro.mobium.bench.SceneBuilder
import dev.welrotro.mobium.cache.ArmorStands
import dev.welrotro.mobium.cache.Displays
import dev.welrotro.mobium.cache.ItemFrames
import dev.welrotro.mobium.cache.Lids
import dev.welrotro.mobium.cache.Pots
import dev.welrotro.mobium.cache.Shelves
import dev.welrotro.mobium.cache.Signs
import dev.welrotro.mobium.cache.Skulls
import dev.welrotro.mobium.cache.StaticCache
import dev.welrotro.mobium.config.Config
import dev.welrotro.mobium.config.ModMenuImpl
import dev.welrotro.mobium.config.applyConfig
import dev.welrotro.mobium.config.config
import dev.welrotro.mobium.config.screen.MobiumSettingsScreen
import dev.welrotro.mobium.core.Compat
import dev.welrotro.mobium.core.CompatMod
import dev.welrotro.mobium.core.Fallback
import dev.welrotro.mobium.core.IrisCompat
import dev.welrotro.mobium.core.Module
import dev.welrotro.mobium.core.ModuleStates
import dev.welrotro.mobium.core.OffReason
import dev.welrotro.mobium.debug.AbToggle
import dev.welrotro.mobium.debug.ModuleLines
import dev.welrotro.mobium.debug.Validation
import java.nio.file.Files
import java.nio.file.Path
import java.util.Locale
import kotlin.io.path.createDirectories
import kotlin.io.path.createFile
import kotlin.io.path.exists
import kotlin.io.path.readText
import kotlin.io.path.writeText
import kotlin.sequences.SequenceScope
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import net.minecraft.ChatFormatting
import net.minecraft.client.CloudStatus
import net.minecraft.client.KeyMapping
import net.minecraft.client.Minecraft
import net.minecraft.client.Screenshot
import net.minecraft.client.gui.components.AbstractWidget
import net.minecraft.client.gui.components.debug.DebugScreenEntryStatus
import net.minecraft.client.gui.components.events.ContainerEventHandler
import net.minecraft.client.gui.components.events.GuiEventListener
import net.minecraft.client.gui.components.toasts.SystemToast
import net.minecraft.client.gui.components.toasts.ToastManager
import net.minecraft.client.gui.screens.AccessibilityOnboardingScreen
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.gui.screens.TitleScreen
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.core.Rotations
import net.minecraft.network.chat.Component
import net.minecraft.resources.Identifier
import net.minecraft.server.level.ParticleStatus
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.entity.decoration.ArmorStand
import net.minecraft.world.entity.decoration.ItemFrame
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.entity.ChestBlockEntity
import net.minecraft.world.level.block.entity.SignBlockEntity
import net.minecraft.world.level.block.entity.SignText
import net.minecraft.world.level.block.state.properties.BlockStateProperties

/**
 * In-game verification mode: steps through scenes, verifies behavior and pixels, and writes a
 * report plus screenshots into [directory].
 *
 * The live check: runs inside a real singleplayer world and finishes with its own proof —
 * pictures of the world with Mobium against the same frames with Mobium off.
 *
 * Steps are [Wait]s yielded from a sequence.
 */
@Suppress("LargeClass", "TooManyFunctions", "ReturnCount", "LongMethod")
public object SelfCheck {
	/**
	 * Name of the save that `inWorld` opens.
	 */
	private const val WORLD: String = "Mobium Bench"
	/**
	 * Scene built for the storage room and A/B part of `inWorld`.
	 */
	private const val SCENE: String = "storage_room"
	/**
	 * Converts seconds into ticks for waits, so `until(..., 10)` gets a 200-tick timeout.
	 */
	private const val TICKS_PER_SECOND: Int = 20
	private const val GALLERY: String = "cache_gallery"
	/**
	 * This and the next three constants are matched against the trimmed request text in
	 * `startIfRequested`.
	 */
	private const val PROFILE: String = "profile"
	private const val GATE_B: String = "gateb"
	private const val IRIS_WITHOUT_MOBIUM: String = "iris-without-mobium"
	private const val GALLERY_ONLY: String = "gallery"
	/**
	 * Exact number of lid entries the storage room must leave in the static cache.
	 */
	private const val CHESTS: Int = 1000
	/**
	 * Exact number of sign entries the storage room must leave in the static cache.
	 */
	private const val SIGNS: Int = 300
	/**
	 * Item frame, armor stand and display counts, in the space-separated form `entityCounts`
	 * produces.
	 */
	private const val GALLERY_ENTITIES: String = "6 3 4"
	private const val X0: Int = -3840
	private const val Z0: Int = -2816
	/**
	 * Y level of the gallery blocks that the effect steps change.
	 */
	private const val GROUND: Int = -60
	private const val BREAKER_ID: Int = 2147418112

	/**
	 * Folder with the `request` file and the run's output, such as `screenshots/`.
	 */
	internal lateinit var directory: Path

	/**
	 * Report lines in order; lines starting with NOTE are kept but are not counted as checks by
	 * `finish`.
	 */
	internal val results: MutableList<String> = mutableListOf()
	/**
	 * Number of FAIL lines recorded so far; `finish` reads it for the summary.
	 */
	private var failures: Int = 0
	/**
	 * Iterator over the running plan; null means no plan runs and `tick` returns at once.
	 */
	private var steps: Iterator<Wait>? = null
	/**
	 * Step being waited on; null means the next tick fetches a new step.
	 */
	private var current: Wait? = null
	/**
	 * Closure built by `snapshotOptions`; `finish` runs it once and clears it.
	 */
	private var restoreOptions: (() -> Unit)? = null
	/** Render distance restored after the fog view. */
	private var renderDistanceBefore = 12
	// set once the last requested screenshot has been taken
	internal var shotDone: Boolean = false
	/** Slot for the image capture callback. */
	private var captured: NativeImage? = null

	/** Starts the plan when the current dev run asked for it, stays inert otherwise. */
	public fun startIfRequested(minecraft: Minecraft) {
		// Only development runs can start a check.
		if (!Compat.isDevelopment) return
		val directory = minecraft.gameDirectory.toPath().resolve("mobium-selfcheck")
		val request = directory.resolve("request")
		// Without a request file the game starts normally.
		if (!Files.exists(request)) return
		@Suppress("MaximumLineLength")
		val mode = Files
			.readString(request)
			.trim()
		// The request is consumed, so the next start of the game runs no check unless a new file
		// is written.
		Files.delete(request)
		this.directory = directory
		Files.createDirectories(directory.resolve("screenshots"))
		// The mode is only appended to the log line when the request file had text.
		Mobium.LOGGER.info("Mobium self-check started ({} on {}{})", Compat.LOADER, minecraft.gameDirectory, if (mode.isEmpty()) "" else ", $mode")
		// An empty or unknown mode falls back to the full scenario. Building the sequence runs
		// none of its code; the first `next()` in `tick` does.
		steps = when (mode) {
			PROFILE -> profile(minecraft)
			GALLERY_ONLY -> galleryOnly(minecraft)
			IRIS_WITHOUT_MOBIUM -> irisWithoutMobium(minecraft)
			GATE_B -> gateB(minecraft)
			else -> scenario(minecraft)
		}.iterator()
	}

	/** Advances the plan one game tick. */
	public fun tick() {
		// With no plan running, each tick costs only this null check.
		val iterator = steps ?: return
		// A false condition adds one tick and returns until `waited` reaches the timeout. Traced
		// for `ticks(40)`: the tick that fetches it leaves `waited` at 0, the next 39 ticks
		// return, and on the 40th tick `waited` hits 40, so the following step is fetched that
		// same tick.
		current?.let {
			if (!it.condition()) {
				it.waited++
				if (it.waited < it.timeoutTicks) return
				// Only `until` waits report a timeout, e.g. a 10-second `until` records "not
				// reached after 10 s". The plan then goes on with its next step.
				if (it.required) check("wait: ${it.description}", false, "not reached after ${it.timeoutTicks / TICKS_PER_SECOND} s")
			}
			// Cleared whether the condition held or the wait timed out.
			current = null
		}
		try {
			// `next()` runs the plan's code up to its next `yield`, so exceptions thrown by check
			// code surface here. An exhausted plan just leaves `steps` null.
			if (iterator.hasNext()) current = iterator.next() else steps = null
		} catch (e: Exception) {
			// A step throwing aborts the rest of the plan; the results are still finished.
			Mobium.LOGGER.error("Mobium self-check aborted", e)
			// The abort is recorded as a failed check, so the summary cannot read as all passed.
			check("scenario", false, "aborted: $e")
			steps = null
			finish(Minecraft.getInstance())
		}
	}

	/**
	 * One step of a plan: a condition polled once per tick, with a timeout in ticks and a flag
	 * telling whether a timeout counts as a failure.
	 */
	internal class Wait(
		val description: String,
		val timeoutTicks: Int,
		val required: Boolean,
		val condition: () -> Boolean,
	) {
		/**
		 * Ticks spent so far with the condition false. A condition already true on its first poll
		 * costs no extra tick.
		 */
		var waited: Int = 0
	}

	/** Waits [count] ticks. */
	internal fun ticks(count: Int): Wait = Wait("$count ticks", count, false) { false }

	/** Waits up to [seconds] seconds for [condition]. */
	internal fun until(description: String, seconds: Int, condition: () -> Boolean): Wait = Wait(description, seconds * TICKS_PER_SECOND, true, condition)

	/**
	 * Like `until` but silent on timeout, so a later `check` has to judge the outcome.
	 */
	private fun upTo(description: String, seconds: Int, condition: () -> Boolean): Wait = Wait(description, seconds * TICKS_PER_SECOND, false, condition)

	/** Records one result. */
	internal fun check(name: String, passed: Boolean, detail: String = "") {
		// Only failures are counted here; `finish` derives the total from `results`.
		if (!passed) failures++
		val line = (if (passed) "PASS" else "FAIL") + " $name" + if (detail.isEmpty()) "" else ": $detail"
		// Produces lines such as `FAIL wait: title screen: not reached after 120 s`.
		results += line
		Mobium.LOGGER.info("Mobium self-check {}", line)
	}

	/** Remembers the options for [restoreOptions] and stops pausing on lost focus. */
	internal fun snapshotOptions(minecraft: Minecraft) {
		// Each value below is read before any step changes it, so the closure can put the game
		// back as it was.
		val options = minecraft.options
		val pauseOnLostFocus = options.pauseOnLostFocus
		val particles = options.particles().get()
		val fps = options.framerateLimit().get()
		val vsync = options.enableVsync().get()
		val accessibility = options.onboardAccessibility
		val cloudStatus = options.cloudStatus().get()
		val preset = options.graphicsPreset().get()
		val language = options.languageCode
		// Also kept in a field because the fog view part of `inWorld` restores the render distance
		// in the middle of the run.
		renderDistanceBefore = options.renderDistance().get()
		// Keeps the game running while the window is unfocused.
		options.pauseOnLostFocus = false
		// The closure captures the values read above. Render distance comes from the field at
		// restore time. The language is only switched back through the language manager when a
		// step changed it, and `save()` writes the restored options to disk.
		restoreOptions = {
			options.pauseOnLostFocus = pauseOnLostFocus
			options.onboardAccessibility = accessibility
			options.cloudStatus().set(cloudStatus)
			options.particles().set(particles)
			options.framerateLimit().set(fps)
			options.enableVsync().set(vsync)
			options.renderDistance().set(renderDistanceBefore)
			options.graphicsPreset().set(preset)
			if (options.languageCode != language) {
				minecraft.languageManager.setSelected(language)
				options.languageCode = language
			}
			options.save()
		}
	}

	/**
	 * This and the other small builders below only wrap a step function in a lazy sequence.
	 */
	private fun scenario(minecraft: Minecraft): Sequence<Wait> = sequence { scenarioSteps(minecraft) }

	private fun galleryOnly(minecraft: Minecraft): Sequence<Wait> = sequence { gallerySteps(minecraft) }

	/**
	 * Waits up to 120 seconds for the title screen and dismisses the screens that can appear
	 * before it.
	 */
	internal suspend fun SequenceScope<Wait>.titleScreen(minecraft: Minecraft) {
		// Last screen acted on. The condition runs every tick, so without this marker the same
		// screen would be handled again.
		var handled: Screen? = null
		yield(
			until("title screen", 120) {
				// Read on every poll because screens change between ticks.
				val screen = minecraft.gui.screen()
				when {
					// Nothing open yet, or a screen already handled: keep waiting.
					screen == null || screen === handled -> {}

					// Continue past the loader's mod loading warnings and note them.
					screen.javaClass.simpleName == "LoadingErrorScreen" -> {
						handled = screen
						@Suppress("SwallowedException")
						continueAfterLoadingWarnings(screen)
					}

					// Skip the first-start accessibility prompt; the option is restored afterwards.
					screen is AccessibilityOnboardingScreen -> {
						handled = screen
						results += "NOTE the first-start accessibility screen was skipped (restored afterwards)"
						minecraft.options.onboardAccessibility = false
						screen.onClose()
					}
				}
				// The wait ends only once the open screen is a `TitleScreen`.
				screen is TitleScreen
			},
		)
		// Two extra seconds on the title screen before the plan goes on.
		yield(ticks(40))
		// The displayed key name depends on the keyboard layout, so it is recorded as a note, not
		// a check.
		results += "NOTE the A/B key reads \"${AbToggle.keyName().string}\" on this keyboard layout"
	}

	private fun irisWithoutMobium(minecraft: Minecraft): Sequence<Wait> = sequence { irisSteps(minecraft) }

	private fun gateB(minecraft: Minecraft): Sequence<Wait> = sequence { gateBSteps(minecraft) }

	private fun profile(minecraft: Minecraft): Sequence<Wait> = sequence { profileSteps(minecraft) }

	/**
	 * Reads the screen's private `nextScreenTask` field by reflection and runs it as the screen's
	 * continue action would.
	 */
	private fun continueAfterLoadingWarnings(screen: Screen) {
		// Runs the screen's private continue task directly.
		val task = screen.javaClass.getDeclaredField("nextScreenTask").apply { isAccessible = true }.get(screen) as Runnable
		// The note is added before the task runs, so it appears in the report even if the task
		// opens further screens.
		results += "NOTE the loader showed mod loading warnings (see the log) and the check continued"
		task.run()
	}

	/**
	 * Opens the settings through the Mod Menu factory the same way Mod Menu does, then checks
	 * which screen is open.
	 */
	internal suspend fun SequenceScope<Wait>.openSettingsThroughLoader(minecraft: Minecraft) {
		// The current screen (or a new title screen) is the parent of the settings screen.
		val title = minecraft.gui.screen() ?: TitleScreen()
		minecraft.gui.setScreen(ModMenuImpl().getModConfigScreenFactory().create(title))
		// Five ticks let the new screen initialize before it is inspected.
		yield(ticks(5))
		// The detail holds the open screen's `toString`, so a failure names the screen that
		// appeared instead.
		check("Mod Menu opens the settings", minecraft.gui.screen() is MobiumSettingsScreen, minecraft.gui.screen().toString())
	}

    // ==== scripted checks ================================================================

    internal suspend fun SequenceScope<Wait>.settingsPages(minecraft: Minecraft, language: String) {
        // Needs the settings screen to be open already, e.g. after `openSettingsThroughLoader`.
        val screen = minecraft.gui.screen()
        // A wrong screen gives one failure for this language, and none of the pages are visited.
        if (screen !is MobiumSettingsScreen) {
            check("settings screen ($language)", false, "open screen is $screen")
            return
        }
        // Texts from all pages are collected into one list before the checks below.
        val texts = ArrayList<String>()
        // Four pages. Each one waits five ticks, collects its widget texts, saves a screenshot
        // named by language and page, then scrolls.
        for (page in 0..3) {
            yield(ticks(5))
            texts += widgetTexts(screen)
            screenshot(minecraft, "settings-$language-$page")
            // Waits for the `Screenshot.grab` callback, because `screenshot` clears `shotDone`
            // before grabbing.
            yield(until("screenshot settings-$language-$page", 10) { shotDone })
            // A scroll of -6 at the screen's center moves the list on to the next page.
            screen.mouseScrolled(screen.width / 2.0, screen.height / 2.0, 0.0, -6.0) // next page
        }
        // a raw translation key reaching a label means a component the language files miss
        val raw = texts.filter { it.contains("mobium.") || it.contains("key.mobium") }
        // More than 20 texts are also required, so a screen that built few or no widgets fails
        // even with no raw keys in it.
        check("settings texts translated ($language)", raw.isEmpty() && texts.size > 20,
            "${texts.size} texts, raw keys: $raw")
        // Each module needs one label starting with its translated name followed by a colon, in
        // the current language.
        check("status lines ($language)", Module.entries.all { module ->
            texts.any { it.startsWith(Component.translatable(module.translationKey).string + ":") }
        }, texts.take(4).joinToString(" | "))
    }

    /**
     * Sets the language in both the language manager and the options, then reloads resources so
     * the change takes effect.
     */
    internal suspend fun SequenceScope<Wait>.setLanguage(minecraft: Minecraft, code: String) {
        minecraft.languageManager.setSelected(code)
        minecraft.options.languageCode = code
        val reload = minecraft.reloadResourcePacks()
        // The reload is done once its future completes and the loading overlay is gone; up to 120
        // seconds.
        yield(until("language $code loaded", 120) { reload.isDone && minecraft.gui.overlay() == null })
        // Five more ticks before the next step uses the new language.
        yield(ticks(5))
    }

    // ==== Sodium =========================================================================

    internal suspend fun SequenceScope<Wait>.sodiumPage(minecraft: Minecraft) {
        // A null page stops this part right after the failed check.
        val page = SodiumCheck.mobiumPage()
        check("Sodium lists Mobium's page", page != null, SodiumCheck.describe())
        if (page == null) return
        // The page opens with a new title screen as its parent.
        minecraft.gui.setScreen(SodiumCheck.screen(TitleScreen(), page))
        yield(ticks(10))
        screenshot(minecraft, "sodium-page")
        yield(until("screenshot sodium-page", 10) { shotDone })
        check("Sodium option names translated", SodiumCheck.optionNames().none { "mobium." in it },
            SodiumCheck.optionNames().joinToString(" | "))
        check("Sodium page has the module status button", SodiumCheck.hasStatusButton())
        // Switching off through Sodium's Apply must change the live config, the module reason
        // (`GLOBAL_SWITCH`) and the saved file, all checked below.
        SodiumCheck.setAndApply(Identifier.fromNamespaceAndPath("mobium", "enabled"), false)
        check("Sodium Apply switches Mobium off",
            !config.enabled && ModuleStates.status(Module.STATIC_CACHE).reason == OffReason.GLOBAL_SWITCH
                && !savedConfig().enabled,
            ModuleStates.status(Module.STATIC_CACHE).describe())
        // Switches back on and checks the same three places.
        SodiumCheck.setAndApply(Identifier.fromNamespaceAndPath("mobium", "enabled"), true)
        check("Sodium Apply switches Mobium on",
            config.enabled && ModuleStates.isActive(Module.STATIC_CACHE) && savedConfig().enabled)
    }

    /**
     * Applies a copy with a 256 MB budget and signs off, reads the file back and requires it to
     * equal what was applied.
     */
    internal fun persistence() {
        val changed = config.deepCopy().apply {
            cache.memoryBudgetMb = 256
            cache.types.signs = false
        }
        applyConfig(changed)
        val loaded = savedConfig()
        check("settings are saved", loaded == changed, "loaded: $loaded")
        // Afterwards the config is left at 128 MB with signs on, whatever the values were before.
        applyConfig(changed.deepCopy().apply { cache.memoryBudgetMb = 128; cache.types.signs = true })
    }

    /** Reads and decodes the saved config file, migrating it if needed. */
    private fun savedConfig(): Config {
        // Looks up the registered file for `Config`; with none registered an
        // `IllegalArgumentException` is thrown.
        val file = configFiles.firstOrNull { it.type == Config::class } as? ConfigFile<Config>
            ?: throw IllegalArgumentException("No config for class ${Config::class.simpleName} found!")
        val json = file.json
        val default = file.defaultInstance
        val path = file.settings.path

        // A missing file is created holding the default config wrapped with the current version,
        // and the default is returned.
        if (!path.exists()) {
            path.parent.createDirectories()
            path.createFile()
            (configFiles.firstOrNull { it.type == Config::class } as? ConfigFile<Config>
                ?: throw IllegalArgumentException("No config for class ${Config::class.simpleName} found!")).let { freshFile ->
                freshFile.settings.path.writeText(
                    freshFile.json.encodeToString(
                        Konfig.serializer(Config.serializer()),
                        Konfig(freshFile.settings.currentVersion, default),
                    ),
                )
            }
            return default
        }

        // The text is read once and used by both decode paths below.
        val fileText = path.readText()
        // First tries the versioned wrapper format. On success the file is rewritten with the
        // current version and the stored config is returned.
        val legacyDecoded = runCatching {
            val konfig = json.decodeFromString(Konfig.serializer(Config.serializer()), fileText)
            (configFiles.firstOrNull { it.type == Config::class } as? ConfigFile<Config>
                ?: throw IllegalArgumentException("No config for class ${Config::class.simpleName} found!")).let { freshFile ->
                freshFile.settings.path.writeText(
                    freshFile.json.encodeToString(Konfig.serializer(Config.serializer()), Konfig(freshFile.settings.currentVersion, konfig.config)),
                )
            }
            konfig.config
        }.getOrElse {
            // When the wrapper does not decode, the text is parsed as plain JSON. Text that does
            // not parse is overwritten with defaults, and the defaults are returned.
            val document = runCatching { file.json.parseToJsonElement(fileText) }.getOrNull()
                ?: return (configFiles.firstOrNull { it.type == Config::class } as? ConfigFile<Config>
                    ?: throw IllegalArgumentException("No config for class ${Config::class.simpleName} found!")).let { freshFile ->
                    freshFile.settings.path.writeText(
                        freshFile.json.encodeToString(Konfig.serializer(Config.serializer()), Konfig(freshFile.settings.currentVersion, file.defaultInstance)),
                    )
                    file.defaultInstance
                }

            // A missing or non-integer `version` gives null.
            val storedVersion = document.jsonObject["version"]?.jsonPrimitive?.intOrNull
            val currentVersion = file.settings.currentVersion

            // Files without a version, or with a different one, go through the migration, e.g. a
            // file at version 1 when the current version is 2.
            if (storedVersion == null || storedVersion != currentVersion) {
                // Unversioned files are the bare config; versioned ones wrap it under "config"
                val migrationSource = if (storedVersion == null) document else document.jsonObject["config"] ?: document
                // The migration gets the JSON element and the stored version. A result that is not
                // a `Config` is replaced by the defaults, both in the file and in the return
                // value.
                val migrated = file.settings.migration(file.json, migrationSource, storedVersion)

                return (configFiles.firstOrNull { it.type == Config::class } as? ConfigFile<Config>
                    ?: throw IllegalArgumentException("No config for class ${Config::class.simpleName} found!")).let { freshFile ->
                    freshFile.settings.path.writeText(
                        freshFile.json.encodeToString(
                            Konfig.serializer(Config.serializer()),
                            Konfig(
                                freshFile.settings.currentVersion,
                                (migrated as? Config) ?: file.defaultInstance,
                            ),
                        ),
                    )
                    migrated as? Config ?: file.defaultInstance
                }
            }

            // The version matches but the wrapper did not decode, for example because a field has
            // the wrong type; the file is reset to defaults.
            return (configFiles.firstOrNull { it.type == Config::class } as? ConfigFile<Config>
                ?: throw IllegalArgumentException("No config for class ${Config::class.simpleName} found!")).let { freshFile ->
                freshFile.settings.path.writeText(
                    freshFile.json.encodeToString(Konfig.serializer(Config.serializer()), Konfig(freshFile.settings.currentVersion, file.defaultInstance)),
                )
                file.defaultInstance
            }
        }

        // Reached only when the first decode succeeded.
        return legacyDecoded
    }

    /**
     * Opens the bench world, runs the gallery and then, unless `galleryOnly`, the storage room,
     * A/B, validation, F3, fault injection and settings checks.
     */
    internal suspend fun SequenceScope<Wait>.inWorld(
        minecraft: Minecraft,
        galleryOnly: Boolean = false,
    ) {
        // Opens the save by name; the empty lambda is the callback passed to `openWorld`.
        minecraft.createWorldOpenFlows().openWorld(WORLD) {}
        yield(
            until("world loaded", 180) {
                // The world counts as loaded once level and player exist and no screen covers the
                // view.
                minecraft.level != null && minecraft.player != null &&
                    minecraft.gui.screen() == null
            },
        )
        yield(ticks(40))
        // Clouds and particles are changed here; `restoreOptions` puts both back when
        // `snapshotOptions` ran before.
        minecraft.options.cloudStatus().set(CloudStatus.OFF)
        minecraft.options.particles().set(ParticleStatus.MINIMAL)
        // Hides the HUD only when it is visible, because `toggle` flips its state.
        if (!minecraft.gui.hud.isHidden()) minecraft.gui.hud.toggle()

        // -- composition gallery --
        if (!buildScene(minecraft, GALLERY)) return
        gallery(minecraft)
        // Gallery-only runs stop after the gallery checks.
        if (galleryOnly) return

        // -- storage room + A/B --
        if (!buildScene(minecraft, SCENE)) return
        // Clears chat messages before the checks and captures.
        minecraft.gui.hud.chat.clearMessages(false)
        yield(ticks(20))
        check(
            "static cache active",
            StaticCache.active && ModuleStates.isActive(Module.STATIC_CACHE),
            ModuleStates.status(Module.STATIC_CACHE).describe(),
        )
        // Both counts must be exact: 1000 lids and 300 signs. When the lid count is off, the
        // detail also lists two pot entries.
        check(
            "chests and signs cached",
            StaticCache.cachedCount(Lids.key) == CHESTS &&
                StaticCache.cachedCount(Signs.key) == SIGNS,
            StaticCache.debugLine() + (
                if (StaticCache.cachedCount(Lids.key) == CHESTS) ""
                else "; " + StaticCache.describeEntries(Pots.key, 2)),
        )

        // `capture` resets `captured` to null first, so the wait below only ends on this frame.
        capture(minecraft)
        // The capture comes back through a callback, so this waits up to 10 seconds for it to fill
        // captured.
        yield(until("capture Mobium picture", 10) { captured != null })
        // Saved under `screenshots/`; the image stays open until the end of this method.
        val mobium = takeCapture("capture-mobium")

        // Simulates a press of the A/B key's default binding.
        KeyMapping.click(MobiumKeys.AB_TOGGLE.defaultKey)
        yield(ticks(20))
        // After the switch the static cache must be inactive, with the reason `AB_TOGGLE`.
        check(
            "A/B key switches to vanilla",
            AbToggle.mobiumOff && !StaticCache.active &&
                ModuleStates.status(Module.STATIC_CACHE).reason == OffReason.AB_TOGGLE,
            ModuleStates.status(Module.STATIC_CACHE).describe(),
        )
        capture(minecraft)
        yield(until("capture vanilla picture", 10) { captured != null })
        val vanilla = takeCapture("capture-vanilla")
        // The Mobium frame must match the vanilla frame pixel for pixel, as judged by
        // `Validation.compare`.
        compare("Mobium and vanilla pictures match", mobium, vanilla)

        // Show the HUD for the screenshot, then hide it again.
        minecraft.gui.hud.toggle()
        // Three ticks let a frame with the HUD render before the screenshot.
        yield(ticks(3))
        screenshot(minecraft, "ab-vanilla")
        yield(until("screenshot ab-vanilla", 10) { shotDone })
        // Hides the HUD again for the captures that follow.
        minecraft.gui.hud.toggle()

        // A second press of the same key switches Mobium back on.
        KeyMapping.click(MobiumKeys.AB_TOGGLE.defaultKey)
        yield(ticks(20))
        check(
            "A/B key switches back",
            !AbToggle.mobiumOff && StaticCache.active,
            ModuleStates.status(Module.STATIC_CACHE).describe(),
        )
        // Two more seconds before capturing, after the switch back.
        yield(ticks(40))
        capture(minecraft)
        yield(until("capture Mobium picture again", 10) { captured != null })
        // Compared with the vanilla frame, which is the reference for every later comparison.
        compare("Mobium picture after A/B matches vanilla", takeCapture("capture-mobium-again"), vanilla)

        // The standing position is saved so both views below are set relative to it.
        val standing = checkNotNull(minecraft.player)
        val baseX = standing.x
        val baseY = standing.y
        val baseZ = standing.z
        // Deferred as a lambda; `compareView` runs it and then waits for the world to settle.
        val moveCamera = { teleport(minecraft, baseX - 0.13, baseY + 1.25, baseZ - 4.21, -12.5f, 14f) }
        compareView(minecraft, "moved camera", moveCamera)
        // Returns to the base position with render distance 2.
        val fogView = {
            teleport(minecraft, baseX, baseY, baseZ, 0f, 10f)
            minecraft.options.renderDistance().set(2)
        }
        compareView(minecraft, "render distance fog", fogView)
        // Restores the distance saved by `snapshotOptions`, or 12 when it never ran.
        minecraft.options.renderDistance().set(renderDistanceBefore)
        // Wait up to 120 seconds for the scene to be quiet again after the render distance change.
        yield(until("world settled again", 120) { SceneBuilder.isQuiet(minecraft) })
        yield(ticks(20))

        // -- validation, run with the server tick frozen --
        yield(ticks(100))
        serverCommand(minecraft, "tick freeze")
        yield(ticks(10))
        // Held by reference; the wait below ends once `Validation.lastResult` is a different
        // object, i.e. the command reported.
        val baseline = Validation.lastResult
        checkNotNull(minecraft.player).connection.sendUnattendedCommand("mobium debug validate", null)
        yield(until("/mobium debug validate reports", 10) { Validation.lastResult !== baseline })
        val validated = Validation.lastResult
        // A null result also fails, because `identical` must be exactly true.
        check(
            "/mobium debug validate: identical",
            validated?.identical == true,
            validated.toString(),
        )
        // The tick is unfrozen whether validation passed or not.
        serverCommand(minecraft, "tick unfreeze")
        yield(ticks(20))

        // -- F3 text: always-on entry --
        minecraft.debugEntries.setStatus(ModuleLines.ID, DebugScreenEntryStatus.ALWAYS_ON)
        minecraft.gui.hud.toggle()
        yield(ticks(20))
        // The lines are produced directly from `ModuleLines`, not read off the screen.
        val lines = debugLines()
        check(
            "F3 mobium:modules shows the state",
            lines.any { it.contains("static_cache active") },
            lines.joinToString(" / "),
        )
        screenshot(minecraft, "f3-modules")
        yield(until("screenshot f3-modules", 10) { shotDone })

        // -- debug fail: injected fault and vanilla fallback --
        val player = minecraft.player
        // The fault is injected twice, five ticks apart. The toast check below then requires
        // exactly one failure toast.
        player?.connection?.sendUnattendedCommand("mobium debug fail static_cache", null)
        yield(ticks(5))
        player?.connection?.sendUnattendedCommand("mobium debug fail static_cache", null)
        yield(ticks(5))
        // After the injections the module must be off with reason `FAILED`.
        val failed = ModuleStates.status(Module.STATIC_CACHE)
        check(
            "debug fail switches the static cache off",
            failed.reason == OffReason.FAILED && !StaticCache.active,
            failed.describe(),
        )
        // Counts both visible and queued toasts, so a second toast still waiting in the queue also
        // fails this check.
        val one = failureToasts(minecraft.gui.toastManager()) == 1
        check("exactly one failure toast", one, failureToasts(minecraft.gui.toastManager()).toString() + " toasts")
        yield(ticks(20))
        val failedLines = debugLines()
        check(
            "F3 shows the failure",
            failedLines.any { it.contains("static_cache vanilla (failed") },
            failedLines.joinToString(" / "),
        )
        // The screenshot is taken while the HUD is still visible, so it includes the toast and the
        // F3 lines.
        screenshot(minecraft, "fail-toast")
        yield(until("screenshot fail-toast", 10) { shotDone })

        // Hide the HUD again for the capture after the failure.
        minecraft.gui.hud.toggle()
        // Twenty ticks with the HUD hidden before the capture.
        yield(ticks(20))
        capture(minecraft)
        yield(until("capture picture after the failure", 10) { captured != null })
        // With the cache failed, the frame must still match the earlier vanilla frame.
        compare("chests still drawn after the failure (vanilla)", takeCapture("capture-after-failure"), vanilla)
        // The HUD is shown again for the settings screen.
        minecraft.gui.hud.toggle()

        // Opened directly, with a new title screen as parent.
        minecraft.gui.setScreen(MobiumSettingsScreen(TitleScreen()))
        yield(ticks(5))
        val texts = widgetTexts(minecraft.gui.screen())
        // The check looks for the translated reason text inside any widget label.
        val failedText = Component.translatable(OffReason.FAILED.translationKey).string
        check(
            "settings status shows the failure",
            texts.any { it.contains(failedText) },
            texts.take(3).joinToString(" | "),
        )
        screenshot(minecraft, "settings-after-failure")
        yield(until("screenshot settings-after-failure", 10) { shotDone })

        // Closes the screen and sets the F3 entry back to never shown.
        minecraft.gui.setScreen(null)
        minecraft.debugEntries.setStatus(ModuleLines.ID, DebugScreenEntryStatus.NEVER)
        // Both images taken at the start of the A/B part are closed here; `takeCapture` leaves
        // closing to the caller.
        mobium.close()
        vanilla.close()
    }

    /**
     * Starts an asynchronous benchmark scene build and waits out its command
     * enqueueing plus the world's reaction.
     */
    internal suspend fun SequenceScope<Wait>.buildScene(minecraft: Minecraft, scene: String): Boolean {
        // A new builder is made for every scene, so `ready` and `missingPack` start fresh.
        val scenes = SceneBuilder()
        // Records whether the build could be started at all.
        check("scene $scene build started", scenes.build(minecraft, scene))

        // Counts polls of the condition, so the builder is polled on every 10th tick: the 10th,
        // 20th and so on.
        var nextPoll = 0
        yield(until("scene $scene ready", seconds = 120) {
            if (++nextPoll % 10 == 0) {
                scenes.poll(minecraft)
            }
            // Stops waiting as soon as the scene is ready or the datapack turns out to be missing.
            scenes.ready.get() || scenes.missingPack.get()
        })
        // A missing pack or a timeout both give the same failure, naming the datapack to copy, and
        // return false to the caller.
        if (scenes.missingPack.get() || !scenes.ready.get()) {
            check(
                "benchmark datapack has $scene", false,
                "copy benchmark/mobium-bench into the world (scripts/self_check.py does)",
            )
            return false
        }

        // Let the world react to the build for a while, then wait until it
        // has gone quiet before going on.
        yield(ticks(200))
        // Up to 120 seconds for the world to go quiet after the fixed 200-tick pause.
        yield(until("world settled ($scene)", seconds = 120) { SceneBuilder.isQuiet(minecraft) })
        // True only once the scene is ready and the world has had time to settle.
        return true
    }

    /* sequence checking the gallery caches, issuing the changes and checking the caches again */
private suspend fun SequenceScope<in Wait>.gallery(minecraft: Minecraft) {
    // One second after the scene settles before counting.
    yield(ticks(20))

    // Chest, skull, pot and sign counts are joined into one string and compared against `10 7 2
    // 10` in that order.
    val blockCounts = "${StaticCache.cachedCount(Lids.key)} ${StaticCache.cachedCount(Skulls.key)} ${StaticCache.cachedCount(Pots.key)} ${StaticCache.cachedCount(Signs.key)}"
    check("gallery: chests, skulls, pots, signs cached", blockCounts == "10 7 2 10", "$blockCounts; ${StaticCache.debugLine()}")
    // Shelves only need at least two entries, not an exact count.
    check("gallery: shelves cached", StaticCache.cachedCount(Shelves.key) >= 2, StaticCache.debugLine())

    // Waits up to 30 seconds for the entity counts; the check below still fails if they never match.
    yield(upTo("gallery: entities cached", 30) { entityCounts() == GALLERY_ENTITIES })
    check(
        "gallery: item frames, armor stands, displays cached", entityCounts() == GALLERY_ENTITIES,
        "${entityCounts()}; ${StaticCache.debugLine()}; ${StaticCache.describeEntries(ItemFrames.key, 7)}; " +
                "${StaticCache.describeEntries(ArmorStands.key, 5)}; ${StaticCache.describeEntries(Displays.key, 6)}"
    )

    // An empty setup compares the view as it stands.
    compareView(minecraft, "gallery") {}

    // Target of the open and close effects.
    val chest = BlockPos(-3848, GROUND, -2807)
    // Target of the breaking overlay effects.
    val ender = BlockPos(-3841, GROUND, -2807)
    // Each effect runs its change on the server thread, waits the given seconds, then compares a
    // Mobium/vanilla pair. The chest is opened and closed through its openers counter with no
    // opener entity.
    effect(minecraft, "gallery: chest opened", 2) { level -> (level.getBlockEntity(chest) as ChestBlockEntity).openersCounter.incrementOpeners(null, level, chest, level.getBlockState(chest)) }
    effect(minecraft, "gallery: chest closed", 3) { level -> (level.getBlockEntity(chest) as ChestBlockEntity).openersCounter.decrementOpeners(null, level, chest, level.getBlockState(chest)) }
    // Stage 5 of breaking progress under id 17; the later call with -1 under the same id clears
    // it.
    effect(minecraft, "gallery: breaking overlay", 1) { level -> level.destroyBlockProgress(17, ender, 5) }
    effect(minecraft, "gallery: breaking overlay gone", 1) { level -> level.destroyBlockProgress(17, ender, -1) }
    // Asks the light engine to recheck the block below the gallery floor.
    effect(minecraft, "gallery: light changed", 2) { level -> level.chunkSource.lightEngine.checkBlock(BlockPos(-3846, -61, -2805)) }
    // Replaces the sign's first line; the `true` argument chooses the front text.
    effect(minecraft, "gallery: sign text changed", 1) { level -> (level.getBlockEntity(BlockPos(-3846, GROUND, -2807)) as SignBlockEntity).setText(SignText().setMessage(0, Component.literal("SHELF CHECK").withStyle(ChatFormatting.WHITE)), true) }
    // Turns the chest to face south; flag 3 updates neighbors and sends the change to clients.
    effect(minecraft, "gallery: chest turned", 1) { level -> level.setBlock(BlockPos(-3852, GROUND, -2807), level.getBlockState(BlockPos(-3852, GROUND, -2807)).setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH), 3) }
    // The entities are looked up by their numeric ids in the server level; this one gets yaw 45 at
    // its current position.
    effect(minecraft, "gallery: item frame turned", 1) { level -> level.getEntity(6)!!.snapTo(level.getEntity(6)!!.position(), 45f, 0f) }
    effect(minecraft, "gallery: item frame item swapped", 1) { level -> (level.getEntity(7) as ItemFrame).item = ItemStack(Items.DIAMOND_CHESTPLATE) }
    // Moves the display up by a quarter block.
    effect(minecraft, "gallery: display moved", 1) { level -> level.getEntity(13)!!.snapTo(level.getEntity(13)!!.position().add(0.0, 0.25, 0.0), 0f, 0f) }
    effect(minecraft, "gallery: armor stand pose changed", 1) { level -> (level.getEntity(12) as ArmorStand).setHeadPose(Rotations(45f, 0f, 0f)) }

    // Up to 30 seconds for the changed entities to be cached again; the next check judges the
    // final counts.
    yield(upTo("gallery: entities cached again", 30) { entityCounts() == GALLERY_ENTITIES })
    check("gallery: changed entities cached again", entityCounts() == GALLERY_ENTITIES, "${entityCounts()}; ${StaticCache.debugLine()}")
    // The shader pack and Fresh Animations checks only run when those mods are loaded.
    if (Compat.isLoaded(CompatMod.IRIS)) shaderPack(minecraft)
    if (Compat.isLoaded(CompatMod.EMF)) freshAnimations(minecraft)
}

    /**
     * Frame, armor stand and display counts in the space-separated form of `GALLERY_ENTITIES`,
     * e.g. `6 3 4`.
     */
    private fun entityCounts(): String =
        "${StaticCache.cachedCount(ItemFrames.key)} ${StaticCache.cachedCount(ArmorStands.key)} " +
                "${StaticCache.cachedCount(Displays.key)}"

    /**
     * Enables the first available Fresh Animations pack, waits for it to load and the world to settle,
     * checks that the static cache is active and compares the gallery scene; then the pack is removed again.
     */
    private suspend fun SequenceScope<Wait>.freshAnimations(minecraft: Minecraft) {
        // The repository is reloaded so packs dropped into the folder since startup are listed.
        val repository = minecraft.resourcePackRepository
        repository.reload()
        // Picks the first pack id containing "fresh", in any case.
        val pack = repository.availableIds.firstOrNull { it.lowercase().contains("fresh") }
        if (pack == null) {
            results.add("NOTE no Fresh Animations zip in resourcepacks/, the Fresh Animations checks were skipped")
            return
        }
        // The pack is added and applied through the options, which starts a resource reload.
        repository.addPack(pack)
        minecraft.options.updateResourcePacks(repository)
        yield(ticks(10))
        // The reload has finished once the loading overlay is gone.
        yield(until("resource pack $pack loaded", 120) { minecraft.gui.overlay() == null })
        yield(ticks(60))
        yield(until("world settled (Fresh Animations)", 60) { SceneBuilder.isQuiet(minecraft) })

        val expectations = listOf(
            Lids.key, Skulls.key,
            Pots.key, Signs.key,
        )
        // The counts only go into the check's detail; the check itself needs the cache active and
        // something drawn.
        val counts = expectations.joinToString(" ") { StaticCache.cachedCount(it).toString() }
        check(
            "Fresh Animations: cache active",
            StaticCache.active && StaticCache.getLastDrawn() > 0,
            "$pack; $counts; ${StaticCache.debugLine()}"
        )
        comparePair(minecraft, "Fresh Animations: gallery", "fresh-gallery")

        // Removes the pack and waits for the reload, so later steps run without it.
        repository.removePack(pack)
        minecraft.options.updateResourcePacks(repository)
        yield(ticks(10))
        yield(until("resource pack $pack removed", 120) { minecraft.gui.overlay() == null })
        yield(ticks(40))
    }

    private suspend fun SequenceScope<Wait>.shaderPack(minecraft: Minecraft) {
        // A missing pack only adds a note, so the report shows the checks were skipped, not
        // failed.
        val pack = IrisCheck.firstPack()
        if (pack == null) {
            results += "NOTE no shader pack in shaderpacks/, the shader pack checks were skipped"
            return
        }

        // Select the pack with TAA_DEFINE and CLOUD_SPEED_MULT set to 0; restore() switches back at the end.
        val restore = IrisCheck.select(pack, mapOf("TAA_DEFINE" to "0", "CLOUD_SPEED_MULT" to "0"))
        // Up to 120 seconds for Iris to report the pack as in use.
        yield(until("shader pack $pack in use", 120) { IrisCompat.isShaderPackInUse() })
        // Five seconds, then a wait for the world to settle, before counting.
        yield(ticks(100))
        yield(until("world settled (shader pack)", 120) { SceneBuilder.isQuiet(minecraft) })
        yield(ticks(20))

        // The static cache must stay active under the pack and still catch every class.
        val counts = "${StaticCache.cachedCount(Lids.key)} ${StaticCache.cachedCount(Skulls.key)} " +
            "${StaticCache.cachedCount(Pots.key)} ${StaticCache.cachedCount(Signs.key)}"
        // Needs the same block counts as without a shader pack: `10 7 2 10`.
        check("shader pack: cache active", StaticCache.active && counts == "10 7 2 10",
            "$pack; $counts; ${StaticCache.debugLine()}")
        yield(upTo("shader pack: entities cached", 30) { entityCounts() == GALLERY_ENTITIES })
        check("shader pack: entities cached", entityCounts() == GALLERY_ENTITIES,
            "${entityCounts()}; ${StaticCache.debugLine()}")
        // Captures must be in the world format Iris returned, not the vanilla ones (36 and 28).
        val sizes = StaticCache.vertexSizes()
        // An empty set of sizes also fails.
        check("shader pack: captures use Iris's vertex formats",
            sizes.isNotEmpty() && 36 !in sizes && 28 !in sizes, "vertex sizes $sizes")
        // Compares a Mobium/vanilla pair with the pack active.
        comparePair(minecraft, "shader pack: gallery", "shaderpack-gallery")

        // Toggle AB, capture two vanilla frames and note the noise between them.
        KeyMapping.click(MobiumKeys.AB_TOGGLE.defaultKey)
        // Twenty ticks after the A/B switch before capturing.
        yield(ticks(20))
        // Both frames are taken with Mobium switched off.
        val floor = Validation.capturePair(false)
        yield(until("noise pictures (shader pack)", 10) { floor.done })
        val first = floor.first
        val second = floor.second
        // The difference is only noted, never checked, and is skipped when either frame is
        // missing.
        if (first != null && second != null) {
            results += "NOTE shader pack noise between two vanilla frames: " + Validation.compare(first, second)
            first.close(); second.close()
        }
        // Switches Mobium back on before leaving the pack.
        KeyMapping.click(MobiumKeys.AB_TOGGLE.defaultKey)
        yield(ticks(20))

        // Back to no pack: the cache must return to the vanilla vertex formats (36 or 28).
        restore()
        // Up to 120 seconds for Iris to report that no pack is in use.
        yield(until("shader pack off", 120) { !IrisCompat.isShaderPackInUse() })
        yield(ticks(40))
        // Every remaining vertex size must be 36 or 28, and the cache must still be active.
        check("cache back on vanilla formats", StaticCache.active && StaticCache.vertexSizes().all { it == 36 || it == 28 },
            "vertex sizes ${StaticCache.vertexSizes()}")
    }

    /** Applies [change] to the overworld, waits for the world to settle, then compares a Mobium/vanilla pair. */
    private suspend fun SequenceScope<Wait>.effect(minecraft: Minecraft, name: String, seconds: Int, change: (ServerLevel) -> Unit) {
        // Without an integrated server the effect is skipped and nothing is recorded.
        val server = minecraft.singleplayerServer ?: return
        // The change runs on the server thread, not the game thread that runs the plan.
        server.execute { change(server.overworld()) }
        // Waits a fixed time first, e.g. 2 seconds gives 40 ticks.
        yield(ticks(seconds * TICKS_PER_SECOND))
        // Then up to 3 seconds for the world to settle.
        yield(until("world settled ($name)", 20 * 3) { SceneBuilder.isQuiet(minecraft) })
        // File names drop the `gallery: ` prefix and use dashes, so "gallery: chest opened" gives
        // `gallery-chest-opened`.
        comparePair(minecraft, name, "gallery-${name.removePrefix("gallery: ").replace(' ', '-')}")
    }

    /**
     * Freezes the server tick, grabs one Mobium/vanilla pair (retrying, up to five attempts, while
     * a client tick lands between the two captures), saves both, and compares them.
     */
    private suspend fun SequenceScope<Wait>.comparePair(minecraft: Minecraft, name: String, file: String) {
        // The server tick is frozen so both frames of a pair show the same world state.
        serverCommand(minecraft, "tick freeze")
        yield(ticks(10))
        // Records whether the cache is active and drew something before any frames are taken.
        check("cache draws ($name)", StaticCache.active && StaticCache.getLastDrawn() > 0, detail = StaticCache.debugLine())
        // Numbers the capture attempts, starting at 1.
        var attempt = 1
        while (true) {
            // A fresh pair is requested on each attempt.
            val captures = Validation.capturePair()
            yield(until("pictures ($name)", 10) { captures.done })
            val mobium = captures.first
            val vanilla = captures.second
            if (mobium != null && vanilla != null) {
                // Frames split by a client tick are discarded and retried after 20 ticks while
                // attempts remain. On the last attempt the pair is kept and the check name gets a
                // note.
                if (!captures.sameTick && attempt < Validation.PAIR_ATTEMPTS) {
                    mobium.close(); vanilla.close()
                    attempt++
                    yield(ticks(20))
                    continue
                }
                // Both frames are saved before the comparison, whatever its result.
                mobium.writeToFile(directory.resolve("screenshots").resolve("$file-mobium.png"))
                vanilla.writeToFile(directory.resolve("screenshots").resolve("$file-vanilla.png"))
                val note = if (captures.sameTick) "" else " (a client tick between the frames)"
                compare("$name: Mobium and vanilla pictures match$note", mobium, vanilla)
                mobium.close(); vanilla.close()
            } else {
                // A missing frame gives a failure and no comparison.
                check("$name: pictures taken", false)
            }
            // Unfreezes exactly once, after the pair was judged.
            serverCommand(minecraft, "tick unfreeze")
            yield(ticks(20))
            break
        }
    }

    /**
     * Without an integrated server the command is dropped; otherwise it runs on the server thread
     * with its output suppressed.
     */
    private fun serverCommand(minecraft: Minecraft, command: String) {
        val server = minecraft.singleplayerServer ?: return
        server.execute { server.commands.performPrefixedCommand(server.createCommandSourceStack().withSuppressedOutput(), command) }
    }

    /**
     * Runs `setUp`, waits two seconds, gives the world up to six seconds to settle, waits one more
     * second, then compares a pair.
     */
    private suspend fun SequenceScope<Wait>.compareView(minecraft: Minecraft, name: String, setUp: () -> Unit) {
        setUp()
        yield(ticks(40))
        yield(until("world settled ($name)", 20 * 6) { SceneBuilder.isQuiet(minecraft) })
        yield(ticks(20))
        // File names replace spaces with dashes, e.g. `capture-render-distance-fog`.
        comparePair(minecraft, name, "capture-${name.replace(' ', '-')}")
    }

    /**
     * Moves the player through a server `tp` command run as the player's UUID.
     */
    private fun teleport(minecraft: Minecraft, x: Double, y: Double, z: Double, yaw: Float, pitch: Float) {
        val server = minecraft.singleplayerServer ?: return
        // Throws when there is no player; inside a plan that aborts the run through the catch in
        // `tick`.
        val uuid = checkNotNull(minecraft.player).uuid
        // `Locale.ROOT` keeps a dot as decimal separator whatever the language, e.g. x = -3840.13
        // becomes `-3840.1300`. Positions use four decimals and angles two.
        val command = String.format(
            Locale.ROOT,
            "execute as %s run tp @s %.4f %.4f %.4f %.2f %.2f",
            uuid,
            x, y, z, yaw, pitch
        )

        // Like `serverCommand`, the command runs on the server thread with its output suppressed.
        server.execute {
            server.commands.performPrefixedCommand(server.createCommandSourceStack().withSuppressedOutput(), command)
        }
    }

    /**
     * Collects the module lines straight from `ModuleLines` into a list, without drawing the F3
     * screen.
     */
    private fun debugLines(): List<String> {
        val lines = ArrayList<String>()
        val displayer = DebugLinesDisplayer(lines)
        ModuleLines.display(displayer, null, null, null)
        return lines
    }

    /** Counts how many visible-or-queued toasts belong to the Mobium fallback channel. */
    private fun failureToasts(manager: ToastManager): Int {
        // Reads a private collection field of the toast manager by reflection.
        fun holders(name: String): Collection<*> {
            val field = ToastManager::class.java.getDeclaredField(name)
            field.isAccessible = true
            return field[manager] as Collection<*>
        }

        // Entries can be plain system toasts or holder objects; a holder's toast is fetched
        // through its private `getToast`.
        return (holders("visibleToasts") + holders("queued")).count { holder ->
            val toast = when (holder) {
                is SystemToast -> holder
                else -> holder?.javaClass?.getDeclaredMethod("getToast")?.apply { isAccessible = true }
                    ?.invoke(holder)
            }
            // Only system toasts whose token equals `Fallback.TOAST_ID` are counted.
            toast is SystemToast && toast.token == Fallback.TOAST_ID
        }
    }

    /**
     * Saves a named screenshot and sets `shotDone` from the grab callback, which plans wait for.
     */
    internal fun screenshot(minecraft: Minecraft, name: String) {
        // Cleared first, so a wait started after this call only ends on this grab.
        shotDone = false

        // `Screenshot.grab` puts the file in a `screenshots` folder below the given directory, the
        // folder `startIfRequested` created. The scale factor 1 keeps full size.
        Screenshot.grab(directory.toFile(), "$name.png", minecraft.gameRenderer.mainRenderTarget(), 1) {
            shotDone = true
        }
    }

    /** Requests a frame grab; the image arrives in [captured]. */
    private fun capture(minecraft: Minecraft) {
        // Cleared first, so waits on `captured` only end on the new frame.
        captured = null
        // The callback hands over the image, which stays open until a caller closes it.
        Screenshot.takeScreenshot(minecraft.gameRenderer.mainRenderTarget()) { captured = it }
    }

    /** Takes the grabbed frame and saves it to `screenshots/$name.png`. */
    private fun takeCapture(name: String): NativeImage {
        // Throws when no frame arrived, e.g. after a timed-out wait; the exception aborts the plan
        // through `tick`'s catch.
        val image = checkNotNull(captured)
        // Cleared so the next capture's wait starts empty.
        captured = null
        val out = directory.resolve("screenshots")

        // The saved image is returned still open; the caller closes it.
        image.writeToFile(out.resolve("$name.png"))
        return image
    }

    /**
     * Records the comparison's description as the check detail.
     */
    private fun compare(name: String, a: NativeImage, b: NativeImage) {
        val result = Validation.compare(a, b)
        check(name, result.identical, result.toString())
    }

    /**
     * Depth-first list of everything below `root`; the root itself is left out.
     */
    private fun widgets(root: GuiEventListener): List<GuiEventListener> {
        val result = mutableListOf<GuiEventListener>()

        fun walk(node: GuiEventListener) {
            result += node

            // Only containers are walked further; leaf widgets end their branch.
            if (node is ContainerEventHandler)
                node.children().forEach(::walk)
        }

        if (root is ContainerEventHandler)
            root.children().forEach(::walk)

        return result
    }

    /**
     * Keeps the messages of `AbstractWidget`s only and drops blank ones.
     */
    internal fun widgetTexts(screen: Screen): List<String> =
        widgets(screen).filterIsInstance<AbstractWidget>()
            .map { widget -> widget.message.string }
            .filter(String::isNotBlank)

    /**
     * Ends the run: options back, report written, game stopped.
     */
    internal fun finish(minecraft: Minecraft) {
        // Runs the restore closure at most once.
        restoreOptions?.invoke()
        restoreOptions = null

        // NOTE lines are left out of the total, e.g. 40 PASS, 2 FAIL and 3 NOTE lines give "2 OF
        // 42 CHECKS FAILED".
        val checks = results.count { line -> !line.startsWith("NOTE") }
        val summary = if (failures == 0) "ALL $checks CHECKS PASSED" else "$failures OF $checks CHECKS FAILED"

        results += summary
        // The report starts with a header naming the loader, followed by every result line and the
        // summary.
        Files.write(directory.resolve("report.txt"), listOf("Mobium self-check, ${Compat.LOADER}") + results)
        Mobium.LOGGER.info("Mobium self-check finished: {}", summary)
        // The game is stopped once the report has been written.
        minecraft.stop()
    }
}
