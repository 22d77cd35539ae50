package dev.welrotro.mobium.core

/** Warum ein Modul AUS ist. Genau ein Grund je inaktivem Modul (siehe [ModuleRules]). */
enum class OffReason(val key: String) {
    /** [Fallback] hat das Modul als gescheitert gemeldet. */
    FAILED("failed"),
    /** Globaler Schalter `enabled` ist AUS — alles ist Vanilla. */
    GLOBAL_SWITCH("global_switch"),
    /** Der A/B-Toggle ([AbToggle]) schaltet Mobium ab. */
    AB_TOGGLE("ab_toggle"),
    /** Der Schalter des Moduls selbst (Teilschalter oder Preset OFF) ist AUS. */
    CONFIG("config"),
    /** Eine aktive Konflikt-Mod überdeckt die Fähigkeit bereits ([Compat]). */
    OVERLAP("overlap"),
    /** Das Modul nutzt das erkannte Backend (noch) nicht ([GraphicsBackend]). */
    BACKEND("backend"),
    /** Der Compute-Pfad fehlt. */
    NO_COMPUTE("no_compute"),
    /** Das Modul ist noch nicht umgesetzt. */
    NOT_BUILT("not_built"),
    /**
     * Declaration order matches the check order in ModuleRules.resolve, which is first to last.
     */
    ;

    /**
     * Example: OVERLAP gives "mobium.reason.overlap". The bare key is what describe() logs.
     */
    val translationKey get() = "mobium.reason.$key"
}
