/*
 * Implements a Boolean callback that accepts a flag and ignores it.
 */
package com.valroto.fts.mobile.android.ui.player

object PlayerFlagHandler : (Boolean) -> Unit {
    override fun invoke(boolean: Boolean) {
        // Intentionally does nothing.
    }
}
