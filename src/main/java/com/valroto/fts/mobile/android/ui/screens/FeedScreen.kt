package com.valroto.fts.mobile.android.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import com.valroto.fts.mobile.android.ui.common.LiveBlog
import com.valroto.fts.mobile.android.ui.common.shelves.socialcard.SocialCardItem
import com.valroto.fts.mobile.android.ui.common.shelves.socialcard.SocialCardVisibilityState
import com.valroto.fts.mobile.android.ui.common.shelves.socialcard.SocialFeedViewPortionTracker
import com.valroto.fts.mobile.android.ui.models.SocialCardItemUiModel
import com.valroto.fts.mobile.android.ui.screens.liveblog.LoadingScreen
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import com.valroto.fts.mobile.core.persistence.YouData
import com.valroto.fts.mobile.network.deniro.DeniroApiRepository
import com.valroto.fts.mobile.network.deniro.model.LayoutResult
import com.valroto.fts.mobile.network.deniro.model.LiveBlogModel
import com.valroto.fts.mobile.network.deniro.model.SocialCardComponent
import org.koin.compose.koinInject

/**
 * The Feed tab: the home layout's components, each through its view (a live blog as its card,
 * under the user's home station; a social card, whose views are reported to SPS). A component the
 * app has no view for is left out.
 */
@Composable
fun FeedScreen(
    repository: DeniroApiRepository = koinInject(),
    youData: YouData = koinInject(),
    loggingProvider: TimberLoggingProvider = koinInject(),
) {
    var attempt by remember { mutableIntStateOf(0) }
    val layout by produceState<Result<LayoutResult>?>(null, attempt) {
        value = runCatching { repository.getFeed() }.onFailure { loggingProvider.error(throwable = it) }
    }
    val homeStation by remember(youData) { youData.subscribeToHomeStation() }.collectAsState(null)
    val result = layout
    val listState = rememberLazyListState()
    val feedRect = remember { mutableStateOf(Rect.Zero) }
    val visibilityState = remember(result) { SocialCardVisibilityState() }
    if (result?.isSuccess == true) SocialFeedViewPortionTracker(listState, visibilityState)
    when {
        result == null -> LoadingScreen()
        result.isFailure -> ErrorScreen(onRetry = { attempt++ })
        else -> LazyColumn(
            modifier = Modifier.fillMaxSize().testTag("feed").onGloballyPositioned { feedRect.value = it.boundsInWindow() },
            state = listState,
            contentPadding = PaddingValues(vertical = LocalFoxDimensions.current.defaultScreenVerticalPadding),
            verticalArrangement = Arrangement.spacedBy(LocalFoxDimensions.current.feedSectionSpacerHeight),
        ) {
            val components = result.getOrThrow().data.mainContent.filter { it is SocialCardComponent || it.componentModel is LiveBlogModel }
            items(components) { component ->
                if (component is SocialCardComponent) {
                    val item = component.model.item
                    SocialCardItem(
                        SocialCardItemUiModel(component.id, item, component.model.linkTo, item.recommId, false, false, false, false),
                        visibilityState,
                        feedRect,
                    )
                    return@items
                }
                val model = component.componentModel as LiveBlogModel
                LiveBlog(
                    content = model,
                    callSign = homeStation?.callSign.orEmpty(),
                    showDivider = false,
                    enableEquipmentActions = true,
                    isSummary = true,
                    headline = model.sparkId,
                )
            }
        }
    }
}
