// Stand-in for Minecraft's ResourceLocation (net.minecraft.resources), the older name of Identifier: only what Mobium uses.
package net.minecraft.resources

typealias ResourceLocation = Identifier
