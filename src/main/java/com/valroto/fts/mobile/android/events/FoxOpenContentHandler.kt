package com.valroto.fts.mobile.android.events

import androidx.navigation.NavController
import com.valroto.fts.mobile.android.ui.navigation.destinations.LiveBlogDetail
import com.valroto.fts.mobile.network.deniro.model.ComponentModel
import com.valroto.fts.mobile.network.deniro.model.LiveBlogModel

/**
 * Opens the content a screen shows (a story, a live blog) on its own page.
 */
class FoxOpenContentHandler(private val navController: NavController) {

    fun openLiveBlogWith(liveBlogDetail: LiveBlogDetail) {
        navController.navigate(liveBlogDetail)
    }

    fun openContent(content: ComponentModel) {
        when (content) {
            is LiveBlogModel -> openLiveBlogWith(LiveBlogDetail(content.sparkId ?: "", content.postUrl, false))
        }
    }
}
