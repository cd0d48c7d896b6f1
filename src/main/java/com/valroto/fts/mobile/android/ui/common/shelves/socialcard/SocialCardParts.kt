/*
 * Parts shared by social cards: a station header, the action row and a remembered set of save and
 * share actions. rememberSocialCardSaveShareActions connects live blog content to the app's
 * actions handler and to the profile's save state. It returns an isSaved flag with toggle and
 * share callbacks of the kind the row's parameters take.
 */
package com.valroto.fts.mobile.android.ui.common.shelves.socialcard

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography
import com.valroto.fts.mobile.core.analytics.adobe.AdobeAnalyticsEventHandler
import com.valroto.fts.mobile.core.profile.FavoriteElement
import com.valroto.fts.mobile.core.profile.ProfileCustomizationHandler
import com.valroto.fts.mobile.network.deniro.model.ComponentModel
import com.valroto.fts.mobile.network.deniro.model.LiveBlogModel
import java.util.Locale
import org.koin.compose.koinInject

/**
 * The station a card comes from: its round logo, its name and its city.
 */
@Composable
fun StationHeader(modifier: Modifier = Modifier, callSign: String, cityState: String) {
    // Call signs are lower-cased with Locale.ROOT before both map lookups, so "WXYZ" becomes
    // "wxyz" whatever the device locale.
    val station = callSign.lowercase(Locale.ROOT)
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(LocalFoxDimensions.current.dimen8),
    ) {
        // A call sign missing from the icon map shows no logo, and the name and city then start
        // the row.
        stationCircleIcons[station]?.let {
            Image(painterResource(it), null, Modifier.size(LocalFoxDimensions.current.dimen30).clip(CircleShape))
        }
        Column {
            // An unknown call sign falls back to the generic local name string.
            Text(
                text = stringResource(stationDisplayName[station] ?: R.string.fox_local),
                color = LocalFoxColors.current.headlineTextColor,
                style = LocalFoxTypography.current.normalMediumSize,
            )
            Text(text = cityState, color = LocalFoxColors.current.detailTextColor, style = LocalFoxTypography.current.detail1)
        }
    }
}

/**
 * A card's actions: the comments of a story that has them (opening the story), and save and share
 * where the card allows them.
 */
@Suppress("UnusedParameter")
@Composable
fun SocialCardInteractionRow(
    showFlag: Boolean,
    isPilotApp: Boolean,
    isLiveBlogPreview: Boolean,
    isRefreshing: Boolean,
    sparkId: String?,
    sparkName: String,
    isSaved: Boolean,
    onSaveArticle: () -> Unit,
    onToggleSave: () -> Unit,
    onShareArticle: () -> Unit,
    alertName: String,
    contentKey: Int,
) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = LocalFoxDimensions.current.screenHorizontalPadding),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // showFlag alone decides whether the comments button shows, and its click runs
        // onSaveArticle.
        if (showFlag) {
            TextButton(onClick = onSaveArticle) { Text(stringResource(R.string.comments)) }
        }
        // Save and share show only for a live blog preview.
        if (isLiveBlogPreview) {
            IconButton(onClick = onToggleSave) {
                // Shows a filled heart with the "saved" label when isSaved, and an outline with
                // "save" otherwise.
                Icon(
                    if (isSaved) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                    contentDescription = stringResource(if (isSaved) R.string.saved else R.string.save),
                )
            }
            IconButton(onClick = onShareArticle) {
                Icon(Icons.Filled.Share, contentDescription = stringResource(R.string.share))
            }
        }
    }
}

/**
 * Save and share for a card's story, through the app's [SocialCardActionsHandler]; disabled, the
 * actions do nothing.
 */
@Composable
fun rememberSocialCardSaveShareActions(content: ComponentModel, callSign: String, enabled: Boolean): SocialCardSaveShareActions {
    val liveBlog = content as? LiveBlogModel
    // When disabled, or when the content is not a LiveBlogModel, it returns the shared Disabled
    // actions before any Koin lookup.
    if (!enabled || liveBlog == null) return SocialCardSaveShareActions.Disabled
    val actionsHandler: SocialCardActionsHandler = koinInject()
    val customizationHandler: ProfileCustomizationHandler = koinInject()
    val context = LocalContext.current
    // The spark id identifies the story when present, and its post URL does otherwise.
    val id = liveBlog.sparkId ?: liveBlog.postUrl
    // The save state flow is remembered per id and starts at false, so the icon shows unsaved
    // until the first value arrives.
    val isSaved by remember(id) { customizationHandler.getSaveState(id) }.collectAsState(false)
    // The actions are rebuilt when the live blog, the call sign or the save state changes, which
    // also refreshes isSaved in the returned object.
    return remember(liveBlog, callSign, isSaved) {
        // Page name and type are read when the actions are built, not when a button is tapped.
        val analyticsContext = SocialCardActionAnalyticsContext(AdobeAnalyticsEventHandler.pageName, AdobeAnalyticsEventHandler.pageType)
        // Save toggles an Article element made of the id, title and post URL, with an empty
        // completion. Share sends the same story with the type "live blog".
        SocialCardSaveShareActions(
            onToggleSave = {
                actionsHandler.toggleSave(FavoriteElement.Article(id, liveBlog.title, liveBlog.postUrl), analyticsContext) {}
            },
            onShare = {
                actionsHandler.share(context, SocialCardShareDetails(id, liveBlog.title, liveBlog.postUrl, "live blog"), analyticsContext)
            },
            isSaved = isSaved,
        )
    }
}
