/*
 * Replays one of four reaction views as a Compose restart callback, keeping every argument that
 * view needs so that recomposition can call it again with the same inputs. The variant field picks
 * the view when the object is built, and invoke passes the stored values, the given composer and
 * adjusted flags to it.
 */
package com.hedgehog.commentssdk.ui.reaction

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.hedgehog.commentssdk.data.domain.ReactStyle
import com.hedgehog.commentssdk.data.domain.ReactionManifest
import com.hedgehog.commentssdk.data.domain.ReactionSizeConfig
import com.hedgehog.commentssdk.view_models.ReactionViewModel

import dagger.hilt.android.internal.ThreadUtil

import io.reactivex.exceptions.CompositeException

import kotlin.reflect.jvm.BubblesReactionsView

/**
 * Restart block for the reaction views: re-invokes the selected view with the
 * captured arguments and the captured changed flags.
 */
class ReactionsViewRestartLambda(
    val feedId: String,
    val commentingId: String,
    val assetId: String,
    val manifest: ReactionManifest,
    val viewModel: ReactionViewModel,
    val style: ReactStyle,
    val sizeConfig: ReactionSizeConfig,
    val changed: Int,
    val variant: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, flags: Int) {
        // Bit 0 is set on the stored changed flags before updateChangedFlags adjusts them; for
        // example, changed 4 becomes 5 here.
        val updatedFlags = updateChangedFlags(changed or 1)
        // Variants 0, 1 and 2 each pick a fixed view; any other value, negative ones included,
        // goes to the vertical videos view.
        when (variant) {
            0 -> BubblesReactionsView(feedId, commentingId, assetId, manifest, viewModel, style, sizeConfig, composer, updatedFlags)
            1 -> ThreadUtil.ExplosionReactionsView(feedId, commentingId, assetId, manifest, viewModel, style, sizeConfig, composer, updatedFlags)
            2 -> CompositeException.WrappedPrintStream.FloatingReactionsView(feedId, commentingId, assetId, manifest, viewModel, style, sizeConfig, composer, updatedFlags)
            else -> VerticalVideosReactionsView(feedId, commentingId, assetId, manifest, viewModel, style, sizeConfig, composer, updatedFlags)
        }
    }
}
