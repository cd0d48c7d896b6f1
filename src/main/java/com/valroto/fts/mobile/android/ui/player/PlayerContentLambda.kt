/*
 * Repeats one Player call on whatever Composer invoke receives. It passes the modifier, badge and
 * control flags, playback data, picture-in-picture flag and click callback exactly as they were
 * captured.
 */
package com.valroto.fts.mobile.android.ui.player

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import com.valroto.fts.mobile.player.model.PlaybackData
import kotlin.jvm.internal.Lambda

class PlayerContentLambda(private val modifier: Modifier, private val showLiveBadge: Boolean, private val playbackData: PlaybackData?, private val showPlayerControls: Boolean, private val isInPictureInPictureMode: Boolean, private val onFullScreenButtonClick: ((Any?) -> Unit)?, private val changedFlags: Int, private val defaultMask: Int) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Only changedFlags gets bit 0 ORed in, so 4 becomes 5; defaultMask is passed through
        // unchanged.
        Player(
            modifier,
            showLiveBadge,
            playbackData,
            showPlayerControls,
            isInPictureInPictureMode,
            onFullScreenButtonClick,
            composer,
            Updater.updateChangedFlags(changedFlags or 1),
            defaultMask,
        )
    }
}
