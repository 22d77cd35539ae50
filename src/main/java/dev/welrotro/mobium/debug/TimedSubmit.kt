package dev.welrotro.mobium.debug

/**
 * Tells whether a submission belongs to the block entity pass rather than the entity one.
 */
internal interface TimedSubmit {
    fun `mobium$isBlockEntity`(): Boolean
}
