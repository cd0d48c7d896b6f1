/*
 * Routes content opening: live blogs go to the navigation controller, and videos go to the given
 * callback.
 */
package com.valroto.fts.mobile.android.events

import androidx.navigation.NavController
import com.valroto.fts.mobile.android.ui.navigation.destinations.LiveBlogDetail
import com.valroto.fts.mobile.network.deniro.model.ComponentModel
import com.valroto.fts.mobile.network.deniro.model.LiveBlogModel
import com.valroto.fts.mobile.player.model.VideoInfo

/**
 * Opens the content a screen shows (a story, a live blog) on its own page, and a video on the
 * player screen ([onVideoContentClick]).
 */
class FoxOpenContentHandler(
    private val navController: NavController? = null,
    private val onVideoContentClick: (VideoInfo) -> Unit = {},
) {

    // With no navController, nothing happens.
    fun openLiveBlogWith(liveBlogDetail: LiveBlogDetail) {
        navController?.navigate(liveBlogDetail)
    }

    // The default callback does nothing.
    fun openVideoWith(videoInfo: VideoInfo) = onVideoContentClick(videoInfo)

    fun openContent(content: ComponentModel) {
        // Only LiveBlogModel is handled, and other components are ignored. A null sparkId becomes
        // an empty string.
        when (content) {
            is LiveBlogModel -> openLiveBlogWith(LiveBlogDetail(content.sparkId ?: "", content.postUrl, false))
        }
    }
}
