package dev.welrotro.mobium.core

import dev.welrotro.mobium.Mobium
import net.minecraft.ChatFormatting
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.components.toasts.SystemToast
import net.minecraft.network.chat.Component

/**
 * The vanilla fallback. The first failure of a module takes it down until
 * restart, logs it, refreshes the module states and shows a toast; a type
 * gets disabled after repeated failures.
 */
object Fallback {
    /**
     * One ledger for the whole process. Nothing here clears it, so failures last until restart.
     */
    private val ledger = FailureLedger()

    @JvmField
    val TOAST_ID: SystemToast.SystemToastId = SystemToast.SystemToastId()

    val failures: Map<Module, String> get() = ledger.failures

    /** Reports a module failure once. */
    fun moduleFailed(module: Module, error: Throwable) {
        // An exception without a message falls back to its class name, so a non-null text is
        // always stored.
        val message = error.message ?: error.javaClass.simpleName
        // A module that already failed returns here, so logging, refresh and toast happen once per
        // module.
        if (!ledger.moduleFailed(module, message)) return
        Mobium.LOGGER.error("Mobium module {} failed and is off until restart; vanilla draws instead", module.key, error)
        ModuleStates.refresh("${module.key} failed")
        SystemToast.add(
            Minecraft.getInstance().gui.toastManager(),
            TOAST_ID,
            Component.translatable("mobium.toast.failed.title").withStyle(ChatFormatting.RED),
            Component.translatable("mobium.toast.failed.message", Component.translatable(module.translationKey)),
        )
    }

    /** Counts a type failure and logs once the type gets disabled. */
    fun typeFailed(module: Module, type: String, error: Throwable) {
        // Only the strike that disables the type is logged, with that strike's error; earlier and
        // later failures stay silent.
        if (ledger.typeFailed(module, type)) {
            Mobium.LOGGER.warn("Mobium {}: {} failed {} times and takes the vanilla path until restart", module.key, type, FailureLedger.TYPE_FAILURE_LIMIT, error)
        }
    }

    fun isTypeDisabled(module: Module, type: String): Boolean =
        ledger.isTypeDisabled(module, type)

    /** The disabled `module/type` pairs. */
    fun disabledTypes(): List<String> = ledger.disabledTypes()
}
