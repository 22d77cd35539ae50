package dev.welrotro.mobium.debug.selfcheck

import com.mojang.blaze3d.platform.NativeImage
import dev.welrotro.mobium.Mobium
import dev.welrotro.mobium.config.ModMenuImpl
import dev.welrotro.mobium.config.screen.MobiumSettingsScreen
import dev.welrotro.mobium.core.Compat
import dev.welrotro.mobium.debug.AbToggle
import java.nio.file.Files
import java.nio.file.Path
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screens.AccessibilityOnboardingScreen
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.gui.screens.TitleScreen

@Suppress("LargeClass")
public object SelfCheck {
	private const val WORLD: String = "Mobium Bench"
	private const val SCENE: String = "storage_room"
	private const val TICKS_PER_SECOND: Int = 20
	private const val GALLERY: String = "cache_gallery"
	private const val PROFILE: String = "profile"
	private const val GATE_B: String = "gateb"
	private const val IRIS_WITHOUT_MOBIUM: String = "iris-without-mobium"
	private const val GALLERY_ONLY: String = "gallery"
	private const val CHESTS: Int = 1000
	private const val SIGNS: Int = 300
	private const val GALLERY_ENTITIES: String = "6 3 4"
	private const val X0: Int = -3840
	private const val Z0: Int = -2816
	private const val GROUND: Int = -60
	private const val BREAKER_ID: Int = 2147418112

	/**
	 * Folder with the `request` file and the run's output, such as `screenshots/`.
	 */
	internal lateinit var directory: Path

	internal val results: MutableList<String> = mutableListOf()
	private var failures: Int = 0
	private var steps: Iterator<Wait>? = null
	private var current: Wait? = null
	private var restoreOptions: (() -> Unit)? = null
	private var renderDistanceBefore = 12
	internal var shotDone: Boolean = false
	private var captured: NativeImage? = null

	/** Starts the plan when the current dev run asked for it, stays inert otherwise. */
	public fun startIfRequested(minecraft: Minecraft) {
		if (!Compat.isDevelopment) return
		val directory = minecraft.gameDirectory.toPath().resolve("mobium-selfcheck")
		val request = directory.resolve("request")
		if (!Files.exists(request)) return
		@Suppress("MaximumLineLength")
		val mode = Files
			.readString(request)
			.trim()
		// The request is consumed before the run, so the next launch stays inert unless the file
		// is written again.
		Files.delete(request)
		this.directory = directory
		Files.createDirectories(directory.resolve("screenshots"))
		Mobium.LOGGER.info("Mobium self-check started ({} on {}{})", "fabric", minecraft.gameDirectory, if (mode.isEmpty()) "" else ", $mode")
		// An empty or unrecognised mode runs the full scenario.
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
		// Ticking does nothing once the plan has ended or was never started, since `steps` is null
		// in both cases.
		val iterator = steps ?: return
		current?.let {
			// A condition is polled once per tick. A wait that times out and is not required moves
			// on silently. A required one records a FAIL and the plan still continues.
			if (!it.condition()) {
				it.waited++
				if (it.waited < it.timeoutTicks) return
				if (it.required) check("wait: ${it.description}", false, "not reached after ${it.timeoutTicks / TICKS_PER_SECOND} s")
			}
			current = null
		}
		try {
			// Sequence steps run lazily inside `next()`, so an exception thrown by step code
			// surfaces here, and the following `Wait` is taken on the same tick the previous one
			// ended.
			if (iterator.hasNext()) current = iterator.next() else steps = null
		} catch (e: Exception) {
			// A step throwing aborts the rest of the plan; the results are still finished.
			Mobium.LOGGER.error("Mobium self-check aborted", e)
			check("scenario", false, "aborted: $e")
			steps = null
			finish(Minecraft.getInstance())
		}
	}

	internal class Wait(
		val description: String,
		val timeoutTicks: Int,
		val required: Boolean,
		val condition: () -> Boolean,
	) {
		var waited: Int = 0
	}

	/** Waits [count] ticks. */
	internal fun ticks(count: Int): Wait = Wait("$count ticks", count, false) { false }

	/** Waits up to [seconds] seconds for [condition]. */
	internal fun until(description: String, seconds: Int, condition: () -> Boolean): Wait = Wait(description, seconds * TICKS_PER_SECOND, true, condition)

	/**
	 * Like `until`, but reaching the timeout is not a failure.
	 */
	private fun upTo(description: String, seconds: Int, condition: () -> Boolean): Wait = Wait(description, seconds * TICKS_PER_SECOND, false, condition)

	/** Records one result. */
	internal fun check(name: String, passed: Boolean, detail: String = "") {
		if (!passed) failures++
		val line = (if (passed) "PASS" else "FAIL") + " $name" + if (detail.isEmpty()) "" else ": $detail"
		results += line
		Mobium.LOGGER.info("Mobium self-check {}", line)
	}

	/** Remembers the options for [restoreOptions] and stops pausing on lost focus. */
	internal fun snapshotOptions(minecraft: Minecraft) {
		val options = minecraft.options
		val pauseOnLostFocus = options.pauseOnLostFocus
		val particles = options.particles().get()
		val fps = options.framerateLimit().get()
		val vsync = options.enableVsync().get()
		val accessibility = options.onboardAccessibility
		val cloudStatus = options.cloudStatus().get()
		val preset = options.graphicsPreset().get()
		val language = options.languageCode
		renderDistanceBefore = options.renderDistance().get()
		// Keeps the game running while the window is unfocused.
		options.pauseOnLostFocus = false
		// Every value except the render distance is captured now. The render distance is read from
		// `renderDistanceBefore` when the restore runs.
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

	private fun scenario(minecraft: Minecraft): Sequence<Wait> = sequence { scenarioSteps(minecraft) }

	private fun galleryOnly(minecraft: Minecraft): Sequence<Wait> = sequence { gallerySteps(minecraft) }

	internal suspend fun SequenceScope<Wait>.titleScreen(minecraft: Minecraft) {
		// The condition runs every tick while a screen stays open. Remembering the handled screen
		// acts on each one only once.
		var handled: Screen? = null
		yield(
			until("title screen", 120) {
				val screen = minecraft.gui.screen()
				when {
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
				screen is TitleScreen
			},
		)
		yield(ticks(40))
		results += "NOTE the A/B key reads \"${AbToggle.keyName().string}\" on this keyboard layout"
	}

	private fun irisWithoutMobium(minecraft: Minecraft): Sequence<Wait> = sequence { irisSteps(minecraft) }

	private fun gateB(minecraft: Minecraft): Sequence<Wait> = sequence { gateBSteps(minecraft) }

	private fun profile(minecraft: Minecraft): Sequence<Wait> = sequence { profileSteps(minecraft) }

	private fun continueAfterLoadingWarnings(screen: Screen) {
		// Runs the screen's private continue task directly.
		val task = screen.javaClass.getDeclaredField("nextScreenTask").apply { isAccessible = true }.get(screen) as Runnable
		results += "NOTE the loader showed mod loading warnings (see the log) and the check continued"
		task.run()
	}

	internal suspend fun SequenceScope<Wait>.openSettingsThroughLoader(minecraft: Minecraft) {
		// The current screen (or a new title screen) is the parent of the settings screen.
		val title = minecraft.gui.screen() ?: TitleScreen()
		minecraft.gui.setScreen(ModMenuImpl().getModConfigScreenFactory().create(title))
		yield(ticks(5))
		// The detail names whichever screen is actually open, so a FAIL shows what appeared
		// instead.
		check("Mod Menu opens the settings", minecraft.gui.screen() is MobiumSettingsScreen, "${minecraft.gui.screen()}")
	}
}
