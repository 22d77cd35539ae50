package dev.welrotro.mobium.debug.selfcheck

import com.mojang.blaze3d.platform.NativeImage
import dev.welrotro.mobium.Mobium
import dev.welrotro.mobium.core.Fallback
import dev.welrotro.mobium.debug.ModuleLines
import dev.welrotro.mobium.debug.Validation
import java.nio.file.Files
import java.nio.file.Path
import java.util.Locale
import net.minecraft.client.Minecraft
import net.minecraft.client.Screenshot
import net.minecraft.client.gui.components.AbstractWidget
import net.minecraft.client.gui.components.debug.DebugScreenDisplayer
import net.minecraft.client.gui.components.events.ContainerEventHandler
import net.minecraft.client.gui.components.events.GuiEventListener
import net.minecraft.client.gui.components.toasts.SystemToast
import net.minecraft.client.gui.components.toasts.ToastManager
import net.minecraft.client.gui.screens.Screen
import net.minecraft.resources.ResourceLocation

/**
 * In-game verification mode: steps through scenes, verifies behavior and pixels, and writes a
 * report plus screenshots into [directory].
 */
@Suppress("TooManyFunctions", "ReturnCount")
object SelfCheck {

    internal lateinit var directory: Path
    internal val results = ArrayList<String>()
    private var failures: Int = 0
    private var restoreOptions: (() -> Unit)? = null
    internal var shotDone = false
    private var captured: NativeImage? = null

    private fun teleport(minecraft: Minecraft, x: Double, y: Double, z: Double, yaw: Float, pitch: Float) {
        // Without an integrated server the teleport is silently skipped.
        val server = minecraft.singleplayerServer ?: return
        val uuid = checkNotNull(minecraft.player).uuid
        // Locale.ROOT keeps the decimal point a '.', so the command parses in any system locale.
        // "execute as" with the player's UUID makes @s the local player.
        val command = String.format(
            Locale.ROOT,
            "execute as %s run tp @s %.4f %.4f %.4f %.2f %.2f",
            uuid,
            x, y, z, yaw, pitch
        )

        // The command runs on the server thread, so the teleport takes effect later, not when this
        // method returns.
        server.execute {
            server.commands.performPrefixedCommand(server.createCommandSourceStack().withSuppressedOutput(), command)
        }
    }

    private fun debugLines(): List<String> {
        val lines = mutableListOf<String>()
        // Group names are dropped, and every line goes into one flat list in arrival order.
        val displayer = object : DebugScreenDisplayer {
            override fun addPriorityLine(line: String) {
                lines += line
            }

            override fun addLine(line: String) {
                lines += line
            }

            override fun addToGroup(group: ResourceLocation, groupLines: Collection<String>) {
                lines += groupLines
            }

            override fun addToGroup(group: ResourceLocation, line: String) {
                lines += line
            }
        }
        ModuleLines.display(displayer, null, null, null)
        return lines
    }

    /** Counts how many visible-or-queued toasts belong to the Mobium fallback channel. */
    private fun failureToasts(manager: ToastManager): Int {
        // The toast lists are read by field name through reflection, so a renamed field throws
        // here.
        fun holders(name: String): Collection<*> {
            val field = ToastManager::class.java.getDeclaredField(name)
            field.isAccessible = true
            return field[manager] as Collection<*>
        }

        // An entry may be the toast itself or a holder that exposes it through getToast. Only
        // SystemToasts whose token matches the fallback channel are counted.
        return (holders("visibleToasts") + holders("queued")).count { holder ->
            val toast = when (holder) {
                is SystemToast -> holder
                else -> holder?.javaClass?.getDeclaredMethod("getToast")?.apply { isAccessible = true }
                    ?.invoke(holder)
            }
            toast is SystemToast && toast.token == Fallback.TOAST_ID
        }
    }

    internal fun screenshot(minecraft: Minecraft, name: String) {
        // This is reset first so that a caller waiting on shotDone sees only this grab finish.
        shotDone = false

        Screenshot.grab(directory.toFile(), "$name.png", minecraft.gameRenderer.mainRenderTarget(), 1) {
            shotDone = true
        }
    }

    /** Requests a frame grab; the image arrives in [captured]. */
    private fun capture(minecraft: Minecraft) {
        // This is cleared first so that takeCapture can never return an older frame.
        captured = null
        Screenshot.takeScreenshot(minecraft.gameRenderer.mainRenderTarget()) { captured = it }
    }

    /** Takes the grabbed frame and saves it to `screenshots/$name.png`. */
    private fun takeCapture(name: String): NativeImage {
        // This throws if the frame has not arrived yet, so callers must wait for the callback.
        val image = checkNotNull(captured)
        captured = null
        val out = directory.resolve("screenshots")

        image.writeToFile(out.resolve("$name.png"))
        return image
    }

    private fun compare(name: String, a: NativeImage, b: NativeImage) {
        val result = Validation.compare(a, b)
        check(name, result.identical, result.toString())
    }

    private fun widgets(root: GuiEventListener): List<GuiEventListener> {
        val result = mutableListOf<GuiEventListener>()

        fun walk(node: GuiEventListener) {
            result += node

            if (node is ContainerEventHandler)
                node.children().forEach(::walk)
        }

        // The root itself is left out. Only its descendants are collected, each parent before its
        // children.
        if (root is ContainerEventHandler)
            root.children().forEach(::walk)

        return result
    }

    internal fun widgetTexts(screen: Screen): List<String> =
        widgets(screen).filterIsInstance<AbstractWidget>()
            .map { widget -> widget.message.string }
            .filter(String::isNotBlank)

    internal fun finish(minecraft: Minecraft) {
        // Options are restored once and then cleared, so a second finish does not reapply them.
        restoreOptions?.invoke()
        restoreOptions = null

        // NOTE lines do not count as checks. For example, five results with one NOTE give "4
        // CHECKS".
        val checks = results.count { line -> !line.startsWith("NOTE") }
        val summary = if (failures == 0) "ALL $checks CHECKS PASSED" else "$failures OF $checks CHECKS FAILED"

        results += summary
        Files.write(directory.resolve("report.txt"), listOf("Mobium self-check, fabric") + results)
        Mobium.LOGGER.info("Mobium self-check finished: {}", summary)
        minecraft.stop()
    }

    internal class Wait(
        val description: String,
        val timeoutTicks: Int,
        val required: Boolean,
        val condition: () -> Boolean
    ) {
        var waited = 0
    }
}
