/*
 * Restores the shelf call for a restart scope: invoke discards the changed flags it is given and
 * calls the shelf with the stored arguments, the stored defaults and flags from
 * updateChangedFlags(1).
 */
package com.valroto.fts.mobile.android.ui.common.shelves.socialcard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.core.view.ViewGroupKt

import com.valroto.fts.mobile.network.deniro.model.shelf.ShelfItem

/** Re-runs the social card shelf when its restart scope recomposes. */
@Suppress("UNUSED_PARAMETER")
class SocialCardItemShelfRestart(
    val item: ShelfItem,
    val pageTypeName: String,
    val isLarge: Boolean,
    val showDuration: Boolean,
    val showDescription: Boolean,
    val showShare: Boolean,
    changed: Int,
    val defaults: Int,
    val classId: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // Flags are derived from the constant 1, not from the changed argument, so every restart
        // passes the same flags.
        val changedFlags = Updater.updateChangedFlags(1)
        ViewGroupKt.SocialCardItemShelf(item, pageTypeName, isLarge, showDuration, showDescription, showShare, composer, changedFlags, defaults)
    }
}
