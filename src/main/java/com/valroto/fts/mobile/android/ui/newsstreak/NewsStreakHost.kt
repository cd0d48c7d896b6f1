/*
 * Wires NewsStreakViewModel to the screen. The view model is created with a fresh foreground time
 * tracker, and time is tracked only while an eligible screen is resumed. The overlay is shown on
 * eligible screens. Sign-in status is read once from LoginData, and tapping sign-in marks a
 * pending profile sign-in before opening the profile.
 */
package com.valroto.fts.mobile.android.ui.newsstreak

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import com.valroto.fts.mobile.android.ui.viewmodels.ActiveForegroundTimeTracker
import com.valroto.fts.mobile.android.ui.viewmodels.NewsStreakViewModel
import com.valroto.fts.mobile.android.ui.common.koinInject
import com.valroto.fts.mobile.core.persistence.authentication.LoginData
import org.koin.core.context.GlobalContext

/**
 * The news streak over the app: reading an eligible page in the foreground counts toward today's
 * streak, and the banner tells the user once today's streak is complete.
 */
@Composable
fun NewsStreakHost(
    isEligibleScreen: Boolean,
    pageName: String,
    pageType: String,
    onOpenProfile: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Built once per view model store owner, so the tracker is created only then and not on each
    // recomposition.
    val viewModel = viewModel {
        val koin = GlobalContext.get()
        NewsStreakViewModel(koin.get(), ActiveForegroundTimeTracker(), koin.get())
    }
    val state = viewModel.newsStreakState.collectAsState()
    val loginData = koinInject<LoginData>()
    // Starts false and is set once per loginData from whether a profile id is known; a later
    // sign-in does not update it while this stays composed.
    val isSignedIn by produceState(false, loginData) { value = loginData.getKnownProfileId() != null }
    // Runs on every resume and again when eligibility changes. A pause, or leaving composition,
    // stops foreground tracking.
    LifecycleResumeEffect(isEligibleScreen) {
        viewModel.shouldTrackForeground = isEligibleScreen
        // Called after the flag is set, with the latest streak state.
        viewModel.startTimerIfEligible(viewModel.newsStreakState.value)
        onPauseOrDispose { viewModel.shouldTrackForeground = false }
    }
    // onDismiss is remembered per view model, so the lambda stays the same across recompositions.
    NewsStreakOverlay(
        isVisible = isEligibleScreen,
        state = state,
        pageName = pageName,
        pageType = pageType,
        isSignedIn = isSignedIn,
        onDismiss = remember(viewModel) { { viewModel.dismissMessage() } },
        onOpenProfile = onOpenProfile,
        onSignIn = {
            viewModel.profileSignInPending = true
            onOpenProfile()
        },
        modifier = modifier,
    )
}
