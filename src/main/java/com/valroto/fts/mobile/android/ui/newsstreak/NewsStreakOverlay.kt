/*
 * Shows a timed News Streak banner that either congratulates on a milestone crossed today or shows
 * progress toward the next one, and offers a sign-in dialog for signed-out users. The milestone
 * and progress values come from the streak state and feed a message model for NewsStreakMessage.
 * Two effects handle the timed auto-dismiss and the impression analytics. A banner tap sends a
 * click event, dismisses the overlay, then opens the profile or raises the dialog. The dialog flag
 * is local composable state.
 */
package com.valroto.fts.mobile.android.ui.newsstreak

import android.content.Context
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.android.ui.common.BasicDialog
import com.valroto.fts.mobile.android.ui.common.LocalAnalyticsEventHandler
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.core.analytics.adobe.AnalyticsAction
import com.valroto.fts.mobile.core.persistence.NewsStreakState
import kotlinx.coroutines.delay

/**
 * Overlay that shows the News Streak engagement message.
 *
 * The banner adapts to the streak state:
 * - If a badge is newly unlocked, the banner shows a congratulatory message
 *   with the unlocked badge.
 * - Otherwise, the banner shows progress toward the next milestone.
 *
 * Tapping the banner opens the profile when signed in, or asks the user to
 * sign in otherwise.
 */
@Composable
fun NewsStreakOverlay(
    isVisible: Boolean,
    state: State<NewsStreakState>,
    pageName: String,
    pageType: String,
    isSignedIn: Boolean,
    onDismiss: () -> Unit,
    onOpenProfile: () -> Unit,
    onSignIn: (Context) -> Unit,
    modifier: Modifier,
) {
    // Returning before any remember call drops the dialog flag while hidden, so a reshown overlay
    // starts with the dialog closed.
    if (!isVisible) return

    val analyticsEventHandler = LocalAnalyticsEventHandler.current
    val context = LocalContext.current
    var showSignInDialog by remember { mutableStateOf(false) }
    val streakState = state.value

    // A milestone crossed today counts as unlocked; otherwise show progress toward the next one.
    val unlockedMilestone = NewsStreakMilestones.lastOrNull {
        // A milestone counts as unlocked only if today's streak crossed it. For example, with
        // milestones at 7 and 30 days, a streak that was 6 before today and is now 7 unlocks the
        // 7-day one. lastOrNull picks the last matching entry if several were crossed at once.
        streakState.longestStreakBeforeToday < it.days && streakState.longestStreak >= it.days
    }
    // The first milestone whose day count the longest streak has not yet reached is the next
    // target.
    val nextMilestone = NewsStreakMilestones.firstOrNull { streakState.longestStreak < it.days }
    val milestone = unlockedMilestone ?: nextMilestone ?: NewsStreakMilestones.last()
    // With nothing unlocked today and no milestone left to reach, the last milestone is shown as
    // already unlocked.
    val isUnlocked = unlockedMilestone != null || nextMilestone == null
    // The target is chosen from the longest streak, but the remaining days count from the current
    // streak. For example, longest 10, current 4 and a 30-day target give 26 days left and
    // progress 4/30, about 0.13.
    val daysRemaining = if (isUnlocked) 0 else (milestone.days - streakState.currentStreak).coerceAtLeast(0)
    val progress = if (isUnlocked) {
        1f
    } else {
        (streakState.currentStreak.toFloat() / milestone.days).coerceIn(0f, 1f)
    }

    // The current streak is passed twice: once to choose the plural form and once as the format
    // argument.
    val streakTitle = pluralStringResource(
        R.plurals.news_streak_title,
        streakState.currentStreak,
        streakState.currentStreak,
    )
    val badgeName = stringResource(milestone.badgeNameRes)
    val streakMessage = if (isUnlocked) {
        stringResource(R.string.news_streak_badge_unlocked, badgeName)
    } else {
        pluralStringResource(R.plurals.news_streak_badge_progress, daysRemaining, daysRemaining, badgeName)
    }
    val iconDescription = stringResource(R.string.news_streak_icon_description)
    val messageUiModel = NewsStreakMessageUiModel(
        streakTitle,
        streakMessage,
        iconDescription,
        milestone.badgeRes,
        progress,
    )

    /**
     * Dismisses the message after it has been shown for a while; restarts
     * whenever the message flag or the current streak changes.
     */
    LaunchedEffect(streakState.shouldShowMessage, streakState.currentStreak) {
        // Keying on currentStreak restarts the 5-second timer when the streak changes while the
        // message is showing.
        if (streakState.shouldShowMessage) {
            delay(5_000L)
            onDismiss()
        }
    }

    /**
     * Sends a banner impression analytics event when the message becomes visible.
     */
    LaunchedEffect(streakState.shouldShowMessage) {
        // Keyed only on the message flag, so a change in the title text alone does not send a
        // second impression.
        if (streakState.shouldShowMessage) {
            analyticsEventHandler.sendBannerImpression(
                pageName = pageName,
                pageType = pageType,
                bannerText = streakTitle,
            )
        }
    }

    // Rebuilt whenever a captured value changes, so a tap never uses a stale page name, title,
    // sign-in status or callback.
    val onBannerClick = remember(
        analyticsEventHandler,
        pageName,
        pageType,
        streakTitle,
        onDismiss,
        isSignedIn,
        onOpenProfile,
    ) {
        {
            analyticsEventHandler.sendActionEvent(
                AnalyticsAction.BannerAction,
                pageName,
                listOf(
                    "page_type" to pageType,
                    "action_name" to "Banner Action",
                    "action_detail" to "banner selected",
                    "banner_text" to streakTitle,
                    "banner_title" to "streak progress banner",
                    "banner_type" to "Engagement Banner",
                ),
            )
            // The banner is dismissed first, then either the profile opens or the sign-in dialog
            // takes over.
            onDismiss()
            if (isSignedIn) {
                onOpenProfile()
            } else {
                showSignInDialog = true
            }
        }
    }
    // Only the top safe-drawing inset is applied, keeping the banner below the status bar or
    // cutout without adding bottom or side insets.
    val windowInsets = WindowInsets.safeDrawing
    val screenHorizontalPadding = LocalFoxDimensions.current.screenHorizontalPadding
    val topSpacing = LocalFoxDimensions.current.dimen12
    NewsStreakMessage(
        shouldShowMessage = streakState.shouldShowMessage,
        model = messageUiModel,
        onBannerClick = onBannerClick,
        modifier = modifier
            .windowInsetsPadding(windowInsets.only(WindowInsetsSides.Top))
            .padding(
                start = screenHorizontalPadding,
                top = topSpacing,
                end = screenHorizontalPadding,
            ),
    )

    if (showSignInDialog) {
        val dialogTitle = stringResource(R.string.news_streak_sign_in_title)
        val dialogMessage = stringResource(R.string.news_streak_sign_in_description)
        val buttonText = stringResource(R.string.sign_in_or_sign_up)
        val cancelText = stringResource(R.string.cancel)
        val onConfirmClick = remember(onSignIn, context) {
            {
                // The dialog closes before sign-in starts, so it does not stay on screen behind
                // the sign-in flow.
                showSignInDialog = false
                onSignIn(context)
            }
        }
        // Dismissing from outside the dialog and pressing cancel both just close the dialog,
        // without starting sign-in.
        val onDismissRequest = remember {
            {
                showSignInDialog = false
            }
        }
        val onCancelClick = remember {
            {
                showSignInDialog = false
            }
        }
        BasicDialog(
            title = dialogTitle,
            message = dialogMessage,
            buttonText = buttonText,
            cancelText = cancelText,
            onConfirmClick = onConfirmClick,
            onDismissRequest = onDismissRequest,
            onCancelClick = onCancelClick,
        )
    }
}
