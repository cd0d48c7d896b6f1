/*
 * Hosts a FoxPlayerFragment in Compose through AndroidFragment, keeping the instance handed to
 * onUpdate in remembered state. Once that instance is known, one effect pushes control and
 * mute-button visibility to it. A disposable effect forwards the activity's picture-in-picture
 * changes to it, skipping repeated values. The playerFragment parameter only supplies arguments
 * and keys the holder; the fragment shown is the one AndroidFragment attaches.
 */
package com.valroto.fts.mobile.player

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.app.PictureInPictureModeChangedInfo
import androidx.core.util.Consumer
import androidx.fragment.compose.AndroidFragment
import androidx.fragment.compose.FragmentState
import com.valroto.android.video.playback.player.ext.mobile.FoxPlayerFragment
import kotlin.jvm.internal.Ref
import com.valroto.fts.mobile.android.utils.findActivity

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun FoxLocalPlayerView(
    modifier: Modifier = Modifier,
    playerFragment: FoxPlayerFragment,
    playerFragmentState: FragmentState,
    showControls: Boolean,
    isInPipMode: Boolean
) {
    val context = LocalContext.current
    // The safe cast yields null when the host is not a ComponentActivity, so no PiP listener is
    // added and the initial PiP check is skipped.
    val activity = context.findActivity() as? ComponentActivity

    // Store the fragment reference
    val attachedFragmentHolder = remember(playerFragment) {
        // Keyed on playerFragment, so passing a different fragment resets this to null until
        // onUpdate fires again.
        mutableStateOf<FoxPlayerFragment?>(null)
    }
    val currentFragment = attachedFragmentHolder.value

    // Handle controls visibility
    LaunchedEffect(
        currentFragment,
        showControls,
        isInPipMode
    ) {
        // PiP overrides the flag: showControls true with isInPipMode true gives false.
        val shouldShowControls = showControls && !isInPipMode

        currentFragment?.setPlayerControlsVisibility(shouldShowControls)
        currentFragment?.setShowMuteButton(shouldShowControls)
    }

    // Handle PiP mode listener
    DisposableEffect(activity, currentFragment) {
        // Created anew on each effect run, so deduplication restarts whenever the activity or
        // fragment changes; null means nothing has been sent yet.
        val lastReported = Ref.ObjectRef<Boolean?>()

        val listener = Consumer<PictureInPictureModeChangedInfo> { info ->
            // Report PiP mode changes (deduplicated)
            reportPipMode(currentFragment, lastReported, info.isInPictureInPictureMode)
        }
        activity?.addOnPictureInPictureModeChangedListener(listener)

        // Report initial PiP state
        if (activity?.isInPictureInPictureMode == true) {
            // The listener only sees later changes, so the state at setup is read once here.
            reportPipMode(currentFragment, lastReported, true)
        }

        onDispose {
            activity?.removeOnPictureInPictureModeChangedListener(listener)
            // Sends false unless false was the last value sent, including when nothing was sent
            // yet.
            reportPipMode(currentFragment, lastReported, false)
        }
    }

    // Add fragment to view
    AndroidFragment<FoxPlayerFragment>(
        modifier = modifier.semantics { testTagsAsResourceId = true }
            .testTag("player_view"),
        fragmentState = playerFragmentState,
        arguments = playerFragment.arguments ?: android.os.Bundle.EMPTY,
        onUpdate = remember(attachedFragmentHolder) {
            { fragment ->
                attachedFragmentHolder.value = fragment
            }
        }
    )
}

private fun reportPipMode(
    fragment: FoxPlayerFragment?,
    lastReported: Ref.ObjectRef<Boolean?>,
    inPipMode: Boolean
) {
    // With a null fragment nothing is sent and lastReported stays unchanged.
    if (fragment != null && lastReported.element != inPipMode) {
        fragment.setPIPMode(inPipMode)
        lastReported.element = inPipMode
    }
}
