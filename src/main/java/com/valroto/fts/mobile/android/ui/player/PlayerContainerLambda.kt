/*
 * Recomposes either ContinueWatchingProgressBar or PlayerContainer, depending on classId. It uses
 * the height and change flags stored at construction and the Composer that invoke receives.
 */
package com.valroto.fts.mobile.android.ui.player

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import com.valroto.fts.mobile.android.ui.common.shelves.ContinueWatchingProgressBar
import kotlin.jvm.internal.Lambda

// classId picks which composable this shared restart lambda recomposes
class PlayerContainerLambda(private val height: Float, private val changed: Int, private val classId: Int) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Any nonzero classId takes the first branch. Both branches OR bit 0 into the stored flags
        // before Updater.updateChangedFlags, so 6 becomes 7.
        if (this.classId != 0) {
            ContinueWatchingProgressBar(
                height,
                composer,
                Updater.updateChangedFlags(changed or 1)
            )
        } else {
            PlayerContainer(
                height,
                composer,
                Updater.updateChangedFlags(changed or 1),
            )
        }
    }
}
