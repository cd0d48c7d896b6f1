/*
 * Performs a social card's share and save actions, tagging each with the page name and type from a
 * SocialCardActionAnalyticsContext. Sharing sends a SocialShare action event, then passes the
 * card's URL to shareUrl. Saving copies the favourite element with the analytics fields filled in,
 * then dispatches a TogglePin action on the injected coroutine scope and reports the result
 * through a callback.
 */
package com.valroto.fts.mobile.android.ui.common.shelves.socialcard

import android.content.Context
import com.valroto.fts.mobile.android.events.ProfileActionObservable
import com.valroto.fts.mobile.android.utils.shareUrl
import com.valroto.fts.mobile.core.analytics.adobe.AdobeAnalyticsEventHandler
import com.valroto.fts.mobile.core.analytics.adobe.AnalyticsAction
import com.valroto.fts.mobile.core.profile.FavoriteElement
import com.valroto.fts.mobile.core.profile.ProfileCustomizationHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SocialCardActionsHandler(
    private val customizationHandler: ProfileCustomizationHandler,
    private val profileActionObservable: ProfileActionObservable,
    private val analyticsEventHandler: AdobeAnalyticsEventHandler,
    private val coroutineScope: CoroutineScope,
) {
    fun share(
        context: Context,
        details: SocialCardShareDetails,
        analyticsContext: SocialCardActionAnalyticsContext
    ) {
        // Maps the card's page type to an analytics item type: "video" becomes "vod", "live blog"
        // is kept, and any other value is reported as "article".
        val analyticsSelectedItemType = when (details.pageType) {
            "video" -> "vod"
            "live blog" -> "live blog"
            else -> "article"
        }

        val analyticsPageName = analyticsContext.pageName

        // The event is sent before the share call. page_type comes from the analytics context,
        // while selected_item_type comes from the card's own page type.
        analyticsEventHandler.sendActionEvent(
            action = AnalyticsAction.SocialShare,
            pageName = analyticsPageName,
            contextData = listOf(
                "action_name" to "Social Share",
                "page_content_id" to details.id,
                "page_content_title" to details.title,
                "page_type" to analyticsContext.pageType,
                "page_name" to analyticsPageName,
                "selected_item_title" to details.title,
                "selected_item_type" to analyticsSelectedItemType
            )
        )

        context.shareUrl(details.url)
    }

    fun toggleSave(
        element: FavoriteElement,
        analyticsContext: SocialCardActionAnalyticsContext,
        onResult: (ProfileActionResult) -> Unit
    ) {
        val analyticsPageName = analyticsContext.pageName
        val analyticsPageType = analyticsContext.pageType

        // Each subtype is copied in its own branch. The when has no else, so a new FavoriteElement
        // subtype must get a branch here.
        val elementWithAnalytics: FavoriteElement = when (element) {
            is FavoriteElement.Article -> element.copy(
                analyticsPageName = analyticsPageName,
                analyticsPageType = analyticsPageType
            )
            is FavoriteElement.Vod -> element.copy(
                analyticsPageName = analyticsPageName,
                analyticsPageType = analyticsPageType
            )
            is FavoriteElement.Show -> element.copy(
                analyticsPageName = analyticsPageName,
                analyticsPageType = analyticsPageType
            )
        }

        // onResult runs inside the launched coroutine, after this method has returned and on the
        // scope's dispatcher.
        coroutineScope.launch {
            val action = ProfileAction.TogglePin(elementWithAnalytics)
            onResult(profileActionObservable.handleAction(action))
        }
    }
}
