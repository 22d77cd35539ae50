// Stand-in for Brigadier's Suggestions (com.mojang.brigadier.suggestion): only the type Mobium names.
package com.mojang.brigadier.suggestion;

public final class Suggestions {
}
