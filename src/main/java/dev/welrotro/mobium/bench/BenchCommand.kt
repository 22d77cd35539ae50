/*
 * Builds the client-side Brigadier tree under "mobium" and turns each parsed form into a call on
 * BenchSuite, FrameRecorder, Fallback or Validation. Every handler returns 1 when its call went
 * through and 0 when it was refused, and it reports refusals as a local chat line. The tree is
 * generic in the source type, so the entrypoint can build it for the Fabric client command source.
 * The "debug" branch is added only in development.
 */
package dev.welrotro.mobium.bench

import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.builder.LiteralArgumentBuilder.literal
import com.mojang.brigadier.builder.RequiredArgumentBuilder
import com.mojang.brigadier.context.CommandContext
import dev.welrotro.mobium.core.Compat
import dev.welrotro.mobium.core.Fallback
import dev.welrotro.mobium.core.Module
import dev.welrotro.mobium.debug.Validation
import net.minecraft.client.Minecraft
import net.minecraft.network.chat.Component
import net.minecraft.network.chat.Component.translatable

/**
 * # The bench commands
 *
 *     /mobium bench <scene> <seconds>          one custom run
 *     /mobium bench <scene> <seconds> <setup>  one custom run with a setup
 *     /mobium suite [seconds] [runs] [scenes]  a suite over the given scenes; defaults to 60 s and 3 runs
 *     /mobium gatea [seconds] [runs]           gate A; defaults to 60 s and 3 runs
 *     /mobium gateb [seconds] [runs]           gate B; defaults to 60 s and 3 runs
 *     /mobium stop                             end whatever is running
 *
 * The commands only start recordings.
 */
object BenchCommand {
    /**
     * Brigadier enforces these bounds while parsing, so no handler ever sees an out-of-range
     * value: "/mobium bench x 3" fails as a syntax error before start runs.
     */
    const val MIN_SECONDS: Int = 5
    const val MAX_SECONDS: Int = 600
    /**
     * Upper bound for the optional runs argument of suite, gatea and gateb, whose lower bound is
     * 1.
     */
    const val MAX_RUNS: Int = 20

    /**
     * Each optional trailing argument is a nested node with its own executes, so the shorter forms
     * fall back to BenchSuite.DEFAULT_SECONDS and DEFAULT_RUNS. It returns the unbuilt builder,
     * which the caller hands to the dispatcher.
     */
    fun <S> create(): LiteralArgumentBuilder<S> {
        val builder = LiteralArgumentBuilder.literal<S>("mobium")
            .then(
                LiteralArgumentBuilder.literal<S>("bench")
                    .then(
                        RequiredArgumentBuilder.argument<S, String>("scene", StringArgumentType.word())
                            .then(
                                RequiredArgumentBuilder.argument<S, Int>("seconds", IntegerArgumentType.integer(MIN_SECONDS, MAX_SECONDS))
                                    .executes { start(it, setup = null) }
                                    .then(
                                        RequiredArgumentBuilder.argument<S, String>("setup", StringArgumentType.word())
                                            .executes { start(it, StringArgumentType.getString(it, "setup")) }
                                    )
                            )
                    )
            )
            .then(
                LiteralArgumentBuilder.literal<S>("suite")
                    .executes { suite(BenchSuite.DEFAULT_SECONDS, BenchSuite.DEFAULT_RUNS, BenchSuite.SCENES) }
                    .then(
                        RequiredArgumentBuilder.argument<S, Int>("seconds", IntegerArgumentType.integer(MIN_SECONDS, MAX_SECONDS))
                            .executes { suite(it.seconds(), BenchSuite.DEFAULT_RUNS, BenchSuite.SCENES) }
                            .then(
                                RequiredArgumentBuilder.argument<S, Int>("runs", IntegerArgumentType.integer(1, MAX_RUNS))
                                    .executes { suite(it.seconds(), it.runs(), BenchSuite.SCENES) }
                                    .then(
                                        RequiredArgumentBuilder.argument<S, String>("scenes", StringArgumentType.greedyString())
                                            .suggests { _, builder ->
                                                BenchSuite.SCENES.forEach(builder::suggest)
                                                // These suggestions are offered for the whole greedy
                                                // argument and are not filtered against what has
                                                // already been typed.
                                                builder.buildFuture()
                                            }
                                            .executes {
                                                // greedyString takes the rest of the input, and
                                                // splitting on single spaces yields empty pieces for
                                                // repeated spaces, so "a  b" splits to [a, "", b]
                                                // and the filter reduces it to [a, b].
                                                val scenes = StringArgumentType.getString(it, "scenes")
                                                    .split(' ')
                                                    .filter(String::isNotBlank)
                                                // Scene names are not checked here, so any unknown
                                                // name is left for BenchSuite.startSuite to refuse
                                                // with a message.
                                                suite(it.seconds(), it.runs(), scenes)
                                            }
                                    )
                            )
                    )
            )
            .then(
                LiteralArgumentBuilder.literal<S>("gatea")
                    .executes { gateA(BenchSuite.DEFAULT_SECONDS, BenchSuite.DEFAULT_RUNS) }
                    .then(
                        RequiredArgumentBuilder.argument<S, Int>("seconds", IntegerArgumentType.integer(MIN_SECONDS, MAX_SECONDS))
                            .executes { gateA(it.seconds(), BenchSuite.DEFAULT_RUNS) }
                            .then(
                                RequiredArgumentBuilder.argument<S, Int>("runs", IntegerArgumentType.integer(1, MAX_RUNS))
                                    .executes { gateA(it.seconds(), it.runs()) }
                            )
                    )
            )
            .then(
                LiteralArgumentBuilder.literal<S>("gateb")
                    .executes { gateB(BenchSuite.DEFAULT_SECONDS, BenchSuite.DEFAULT_RUNS) }
                    .then(
                        RequiredArgumentBuilder.argument<S, Int>("seconds", IntegerArgumentType.integer(MIN_SECONDS, MAX_SECONDS))
                            .executes { gateB(it.seconds(), BenchSuite.DEFAULT_RUNS) }
                            .then(
                                RequiredArgumentBuilder.argument<S, Int>("runs", IntegerArgumentType.integer(1, MAX_RUNS))
                                    .executes { gateB(it.seconds(), it.runs()) }
                            )
                    )
            )
            .then(
                literal<S>("stop").executes {
                    // Both stops run before the check, so an active suite being stopped never
                    // keeps FrameRecorder.stop from running.
                    val stoppedSuite = BenchSuite.stop()
                    val stoppedBench = FrameRecorder.stop()
                    // The idle notice appears only when neither call reports that it stopped
                    // something, and the command returns 1 in every case.
                    if (!stoppedSuite && !stoppedBench) chat(translatable("mobium.bench.idle"))
                    1
                }
            )
        // Compat.isDevelopment is read once, when create builds the tree, so the debug branch is
        // present or absent for the whole registration.
        if (Compat.isDevelopment) builder.then(debug<S>())
        return builder
    }

    /**
     * # The development-only group
     *
     * Only attached when [Compat.isDevelopment] is set.
     *
     * 'fail' forces a module into fallback on demand through Fallback.moduleFailed; 'validate' requests a
     * validation pass.
     */
    private fun <S> debug(): LiteralArgumentBuilder<S> = LiteralArgumentBuilder.literal<S>("debug")
        .then(
            LiteralArgumentBuilder.literal<S>("fail")
                .then(
                    RequiredArgumentBuilder.argument<S, String>("module", StringArgumentType.word())
                        .suggests { _, builder ->
                            // Whatever is registered, not a copied list, so this cannot drift when a
                            // module is added or removed.
                            Module.entries.forEach { builder.suggest(it.key) }
                            // Suggestions come from Module.entries keys, which are the same keys
                            // Module.byKey resolves below.
                            builder.buildFuture()
                        }
                        .executes {
                            val key = StringArgumentType.getString(it, "module")
                            // A key that matches no module gets a chat notice and result 0, and
                            // Fallback is not called.
                            val module = Module.byKey(key)
                            if (module == null) {
                                chat(translatable("mobium.debug.unknown_module"))
                                return@executes 0
                            }
                            // A fresh exception is made for each call and passed to
                            // Fallback.moduleFailed in place of a real failure cause.
                            Fallback.moduleFailed(module, IllegalStateException("Forced by /mobium debug fail"))
                            chat(translatable("mobium.debug.failed", translatable(module.translationKey)))
                            1
                        }
                )
        )
        .then(
            literal<S>("validate").executes {
                // Reports whether the validation request was accepted.
                chat(translatable(if (Validation.request()) "mobium.debug.validate" else "mobium.debug.unavailable"))
                // It returns 1 whether or not Validation.request accepted, and only the chat text
                // differs.
                1
            }
        )

    /**
     * getInteger throws if no "seconds" argument was parsed, so this extension is used only inside
     * executes blocks under a "seconds" node.
     */
    private fun <S> CommandContext<S>.seconds(): Int = IntegerArgumentType.getInteger(this, "seconds")

    /**
     * Like seconds, it is called only beneath a "runs" node, because Brigadier throws for an
     * argument that is absent.
     */
    private fun <S> CommandContext<S>.runs(): Int = IntegerArgumentType.getInteger(this, "runs")

    /**
     * startSuite returns null when it starts the suite and otherwise returns a Component
     * explaining the refusal, which is shown in chat.
     */
    private fun suite(
        seconds: Int,
        runs: Int,
        scenes: List<String>,
    ): Int {
        // The message is shown as-is and not wrapped, so its wording comes entirely from
        // BenchSuite.
        val message = BenchSuite.startSuite(seconds, runs, scenes)
        if (message != null) {
            chat(message)
            return 0
        }
        return 1
    }

    /**
     * Same null-means-started contract as suite, using BenchSuite.startGateA with no scene list.
     */
    private fun gateA(
        seconds: Int,
        runs: Int,
    ): Int {
        val message = BenchSuite.startGateA(seconds, runs)
        if (message != null) {
            chat(message)
            return 0
        }
        return 1
    }

    /**
     * Same contract as gateA, using BenchSuite.startGateB.
     */
    private fun gateB(
        seconds: Int,
        runs: Int,
    ): Int {
        val message = BenchSuite.startGateB(seconds, runs)
        if (message != null) {
            chat(message)
            return 0
        }
        return 1
    }

    /**
     * setup is null for the two-argument form and holds the single-word setup argument for the
     * three-argument form.
     */
    private fun <S> start(
        context: CommandContext<S>,
        setup: String?,
    ): Int {
        val scene = StringArgumentType.getString(context, "scene")
        val seconds = IntegerArgumentType.getInteger(context, "seconds")
        // A false result from FrameRecorder.start produces the busy notice and result 0.
        if (!FrameRecorder.start(scene, seconds, setup)) {
            chat(translatable("mobium.bench.busy"))
            return 0
        }
        return 1
    }

    /**
     * addClientSystemMessage adds the line to the local chat HUD only, and nothing is sent to a
     * server.
     */
    private fun chat(message: Component) {
        Minecraft.getInstance().gui.hud.chat.addClientSystemMessage(message)
    }
}
