/*
 * Builds the column content lambda for a full-screen HTML page. The lambda reads the page's cached
 * height from a shared snapshot map to decide whether to scroll, then hands that same map and key
 * to HtmlWebView.
 */
package com.valroto.fts.mobile.android.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.valroto.fts.mobile.android.ui.common.HtmlWebView
import com.valroto.fts.mobile.android.ui.common.article.tools.WebViewCache

/**
 * Content of the full-screen web view: a white, weighted box holding the HTML page.
 * Vertical scrolling is only enabled once the cached page height exceeds [maxHeight].
 */
internal fun freeFormWebViewContent(
    webViewCacheMap: SnapshotStateMap<String, WebViewCache>,
    cacheKey: String,
    maxHeight: Dp,
    html: String,
): @Composable ColumnScope.() -> Unit = {
    val scrollState = rememberScrollState()
    val webViewCache = webViewCacheMap[cacheKey]
    val scrollEnabled = (webViewCache?.height ?: 0.dp) > maxHeight
    Box(
        modifier = Modifier
            .verticalScroll(scrollState, enabled = scrollEnabled)
            .weight(1f)
            .background(Color.White, RectangleShape),
        contentAlignment = Alignment.TopStart
    ) {
        // Messages the page sends back are ignored by this no-op handler.
        val onMessage: (Map<String, String>) -> Unit = { }
        // HtmlWebView gets the same cacheKey and map that the height check above reads. A missing
        // entry counts as 0.dp, so scrolling stays off. For example, with a cached 800.dp against
        // a maxHeight of 600.dp, scrolling turns on, but at exactly 600.dp it stays off because
        // the check is a strict comparison.
        HtmlWebView(html, onMessage, null, null, false, "", cacheKey, null, webViewCacheMap, null, null, false, "base64")
    }
}
