package dev.welrotro.mobium.core

import dev.welrotro.mobium.Mobium
import dev.welrotro.mobium.bench.BenchSuite
import dev.welrotro.mobium.cache.StaticCache
import dev.welrotro.mobium.config.config
import dev.welrotro.mobium.debug.AbToggle
import kotlin.jvm.JvmStatic

/**
 * Füttert [ModuleRules.resolve] mit dem beobachteten Zustand, loggt
 * Änderungen und stellt das Ergebnis den Render-Gates als schlichtes
 * Boolean bereit. Die Abfrage [isActive] ist ein indizierter Array-Zugriff.
 */
object ModuleStates {
	/**
	 * Indexed by Module.ordinal. All false until the first refresh, so every gate starts inactive.
	 */
	private val active = BooleanArray(Module.entries.size)
	private var statuses: Map<Module, ModuleStatus> = emptyMap()
	private var shaderPack = false
	private var ticks = 0

	/** Ob das Modul gerade aktiv ist. */
	@JvmStatic
	fun isActive(module: Module): Boolean = active[module.ordinal]

	/**
	 * Before the first refresh the map is empty, so every module reads as BACKEND with an empty
	 * detail.
	 */
	fun status(module: Module): ModuleStatus = statuses[module] ?: ModuleStatus(module, OffReason.BACKEND)

	/** Status aller Module in Modulreihenfolge. */
	fun all(): List<ModuleStatus> = Module.entries.map(::status)

	/** Neu auflösen, Änderungen loggen, Gates setzen. */
	fun refresh(cause: String) {
		// Stored so tick() compares against the value this resolve used.
		shaderPack = shaderPackInUse()
		val backend = Capabilities.current
		val environment = ModuleEnvironment(
			backend = backend?.backend,
			compute = backend?.compute ?: false,
			shaderPack = shaderPack,
			abOff = AbToggle.mobiumOff,
			overlaps = Compat.overlaps(),
			failures = Fallback.failures,
		)
		val next = ModuleRules.resolve(config, environment)
		val previous = statuses
		for (module in Module.entries) {
			val old = previous[module]
			val new = next.getValue(module)
			// On the first refresh old is null, so the line is logged without an "old -> " prefix.
			if (old == null || old != new) {
				Mobium.LOGGER.info("Mobium {}: {}{} ({})", module.key, if (old == null) "" else old.describe() + " -> ", new.describe(), cause)
			}
			active[module.ordinal] = new.active
		}
		// Must come before apply(), which reads the gates set above.
		statuses = next
		apply()
	}

	/**
	 * Pollt alle [SHADER_PACK_POLL_TICKS] Ticks den Shaderpack-Zustand von
	 * Iris, sobald einmal aufgelöst wurde; ein Wechsel löst ein [refresh] aus.
	 */
	fun tick() {
		// No polling before the first refresh.
		if (statuses.isEmpty()) return
		if (++ticks < SHADER_PACK_POLL_TICKS) return
		ticks = 0
		val now = shaderPackInUse()
		// shaderPack still holds the old value here, so the cause names the new state. refresh()
		// then stores it.
		if (now != shaderPack) refresh(if (shaderPack) "shader pack off" else "shader pack on")
	}

	/**
	 * Hält [StaticCache]' `active`-Flagge in sync: aktiv genau dann, wenn
	 * das Cache-Modul aktiv ist und mindestens ein Eintragstyp erlaubt ist.
	 * Während eines Benchmarks bleibt die Flagge unangetastet.
	 */
	private fun apply() {
		// Statuses and gates still update during a benchmark. Only the cache flag is left alone.
		if (BenchSuite.isActive) return
		StaticCache.setActive(isActive(Module.STATIC_CACHE) && StaticCache.anyTypeAllowed())
	}

	/**
	 * && short-circuits, so IrisCompat is only queried when Iris is loaded.
	 */
	private fun shaderPackInUse(): Boolean = Compat.isLoaded(CompatMod.IRIS) && IrisCompat.isShaderPackInUse()

	fun onClientStarted() = refresh("startup")

	private const val SHADER_PACK_POLL_TICKS = 20 // 1 Sekunde bei 20 Ticks/s.
}
