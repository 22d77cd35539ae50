package dev.welrotro.mobium.core

/** Das Auflösungsergebnis eines Moduls: aktiv, oder AUS mit Grund. */
data class ModuleStatus(
    val module: Module,
    /** `null` = aktiv. */
    val reason: OffReason?,
    /** Klartext-Zusatz zum Grund (Mod-Name, erkanntes Backend). */
    val detail: String = "",
) {
    /**
     * Active exactly when no reason is set. describe() relies on this for reason!!.
     */
    val active: Boolean get() = reason == null

    /** Ungeübersetzte Statuszeile fürs Log. */
    fun describe() = if (active) "active" else "vanilla (${reason!!.key}${if (detail.isEmpty()) "" else ": $detail"})"
}
