/*
 * Stores the shelf's texts, items, section key and display flags and forwards them to
 * SocialCardShelf when invoked, without the formatter, open handler and autoplay coordinator that
 * SocialCardShelfLambda0 passes.
 */
package com.valroto.fts.mobile.android.ui.common.shelves.socialcard

import androidx.compose.runtime.Composable
import com.valroto.fts.mobile.network.deniro.model.shelf.ShelfItem

class SocialCardShelfLambda1(private val title : String,private val subtitle : String,private val moreText : String,private val items : List<ShelfItem>,private val sectionKey : String,private val enabled : Boolean,private val showMore : Boolean,private val showLabel : Boolean,private val compact : Boolean,) {
    @Composable
    operator fun invoke() {
        SocialCardShelf(title, subtitle, moreText, items, sectionKey, enabled, showMore, showLabel, compact,)
    }
}
