/*
 * Turns the host's stream of comments auth requests into Compose state and handles each new value
 * in a second effect. The first effect is keyed on authHost, so it restarts its collection only if
 * a different host is passed. The second effect is keyed on the held request. Every branch ends by
 * calling consumeAuthRequest, and the profile branch also calls completeCommentsAuthRequest or
 * cancelCommentsAuthRequest first.
 */
package com.valroto.fts.mobile.android.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import com.valroto.fts.mobile.android.hedgehog.AuthRequest
import com.valroto.fts.mobile.android.hedgehog.AuthRequestType
import com.valroto.fts.mobile.android.ui.viewmodels.CommentsDisplayNameViewModel
import com.valroto.fts.mobile.android.ui.viewmodels.profile.ProfileViewModel
import com.valroto.fts.mobile.core.analytics.adobe.AdobeAnalyticsEventHandler
import com.valroto.fts.mobile.core.analytics.adobe.AnalyticsAction
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * Handles the pending comments [AuthRequest]: runs sign-in, or opens
 * the display-name page through [onOpenCustomTab]. The request is
 * resolved on the [authHost] and then consumed.
 *
 * If the display-name URL is blank, the request is cancelled so the
 * commenter's submit flow does not hang.
 */
@Composable
internal fun CommentsAuthNavEffects(
    authHost: CommentsAuthHost,
    backStackEntry: NavBackStackEntry,
    onOpenCustomTab: (String, NavBackStackEntry) -> Unit,
) {
    val profileViewModel: ProfileViewModel = koinViewModel()
    val displayNameViewModel: CommentsDisplayNameViewModel = koinViewModel()
    val analytics: AdobeAnalyticsEventHandler = koinInject()
    val context = LocalContext.current

    // Keeping the request in remembered state makes the second effect restart when a new request
    // arrives; assigning an equal request does not restart it, because LaunchedEffect compares
    // keys by equality.
    var pendingRequest by remember { mutableStateOf<AuthRequest?>(null) }

    LaunchedEffect(authHost) {
        authHost.pendingAuthRequest.collect { request ->
            pendingRequest = request
        }
    }

    // A new value cancels any still-running handling of the previous request before this block
    // starts again; a null value leaves the block without action.
    LaunchedEffect(pendingRequest) {
        val request = pendingRequest ?: return@LaunchedEffect
        when (request.type) {
            AuthRequestType.MANAGE_PROFILE_TRIGGERED -> {
                // The page name is read from the handler's companion member at the moment the
                // request is handled, not when the composable was first shown.
                val pageName = AdobeAnalyticsEventHandler.pageName
                if (pageName.isNotBlank()) {
                    analytics.sendActionEvent(
                        action = AnalyticsAction.ProfileInitiated,
                        pageName = pageName,
                        contextData = listOf(
                            "page_type" to "comment",
                            "action_name" to "Profile Initiated",
                        ),
                    )
                    profileViewModel.signIn(
                        activity = context,
                        triggeredFrom = pageName,
                        analyticsPageType = "comment",
                    )
                } else {
                    // No tracked page name: report the sign-in as
                    // coming from the category landing page.
                    profileViewModel.signIn(
                        activity = context,
                        triggeredFrom = "you",
                        analyticsPageType = "category landing",
                    )
                }
                // Login state is read as soon as signIn returns, so the result depends on
                // profileState at that point.
                if (profileViewModel.profileState.isLoggedIn) {
                    authHost.completeCommentsAuthRequest(request)
                } else {
                    authHost.cancelCommentsAuthRequest()
                }
                // Runs after either outcome, so the request is consumed whether the commenter was
                // logged in or not.
                authHost.consumeAuthRequest(request)
            }
            AuthRequestType.DISPLAY_NAME_REQUESTED -> {
                val url = displayNameViewModel.getDisplayNameUrl()
                // Empty and whitespace-only URLs both take this path.
                if (url.isBlank()) {
                    authHost.cancelCommentsAuthRequest()
                    authHost.consumeAuthRequest(request)
                    return@LaunchedEffect
                }
                onOpenCustomTab(url, backStackEntry)
                // Runs once the callback returns, with no result from the tab awaited.
                authHost.consumeAuthRequest(request)
            }
        }
    }
}
