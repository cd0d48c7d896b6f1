/*
 * Acts as a two-argument callback whose behaviour is chosen by the integer kind fixed at
 * construction, with target naming the object each branch works on. Kinds 0, 2 and 3 cast target
 * and pass it to a single call, ignoring both arguments. Kind 1 changes the activity's system bar
 * icon appearance, and any other kind sends a comment through a view model. Every branch casts
 * without checking, so a target or argument of the wrong type for its kind throws.
 */
package com.hedgehog.commentssdk.ui.comments

import androidx.activity.ComponentActivity
import androidx.compose.ui.Modifier
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.viewModelScope
import com.valroto.fts.mobile.android.ui.screens.ForecastCard
import com.valroto.fts.mobile.android.ui.screens.RaceCandidates
import com.valroto.fts.mobile.network.deniro.model.advancedweather.AdvancedForecastContent
import com.valroto.fts.mobile.network.spsauth.model.electionResults.ElectionResultCandidateInfo
import com.hedgehog.commentssdk.view_models.comments.livechat.LiveChatTopicsViewModel
import kotlinx.coroutines.launch

class CommentShimmerLambda(
    private val kind: Int,
    private val target: Any?
) : (Any?, Any?) -> Unit {

    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> CommentShimmer(target as Modifier)

            1 -> {
                // The activity cast is nullable, so a null target just skips the update, but p1
                // and p2 are cast to non-null Boolean and throw on null.
                val activity = target as ComponentActivity?
                val light = p1 as Boolean
                // When keepWhite is true, the bar appearance is left unchanged whatever light
                // says.
                val keepWhite = p2 as Boolean
                // Sets the icon appearance of both system bars on the activity window
                if (!keepWhite && activity != null) {
                    val ctrl = WindowInsetsControllerCompat(
                        activity.window,
                        activity.window.decorView
                    )
                    // Both bars get the same flag, so they cannot be set to different icon
                    // appearances here.
                    ctrl.isAppearanceLightStatusBars = light
                    ctrl.isAppearanceLightNavigationBars = light
                }
            }

            2 -> ForecastCard(target as AdvancedForecastContent)

            3 -> RaceCandidates(target as ElectionResultCandidateInfo)

            else -> {
                val vm = target as LiveChatTopicsViewModel
                val text = p1 as String
                val commentId = p2 as String
                // The send runs in viewModelScope, so invoke returns at once and the send is
                // cancelled if the view model is cleared. Note the order: p2 goes first as the
                // comment id, then p1 as the text.
                vm.viewModelScope.launch { vm.sendComment(commentId, text) }
            }
        }
    }
}
