package com.valroto.fts.mobile.android.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.valroto.fts.mobile.android.ui.common.LiveBlog
import com.valroto.fts.mobile.android.ui.screens.liveblog.LoadingScreen
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import com.valroto.fts.mobile.core.persistence.YouData
import com.valroto.fts.mobile.network.deniro.DeniroApiRepository
import com.valroto.fts.mobile.network.deniro.model.LayoutResult
import com.valroto.fts.mobile.network.deniro.model.LiveBlogModel
import org.koin.compose.koinInject

/**
 * The Feed tab: the home layout's components, each through its view (a live blog as its card,
 * under the user's home station). A component the app has no view for is left out.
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
    when {
        result == null -> LoadingScreen()
        result.isFailure -> ErrorScreen(onRetry = { attempt++ })
        else -> LazyColumn(
            modifier = Modifier.fillMaxSize().testTag("feed"),
            contentPadding = PaddingValues(vertical = LocalFoxDimensions.current.defaultScreenVerticalPadding),
            verticalArrangement = Arrangement.spacedBy(LocalFoxDimensions.current.feedSectionSpacerHeight),
        ) {
            items(result.getOrThrow().data.mainContent.map { it.componentModel }.filterIsInstance<LiveBlogModel>()) { model ->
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
