/*
 * Captures every argument of a social card shelf at construction and passes them unchanged to
 * SocialCardShelfContent when invoked as a composable, so the call can be stored and run later
 * inside a composition.
 */
package com.valroto.fts.mobile.android.ui.common.shelves.socialcard

import androidx.compose.runtime.Composable
import com.valroto.fts.mobile.android.events.FoxOpenContentHandler
import com.valroto.fts.mobile.android.ui.common.autoplay.AutoPlayCoordinator
import com.valroto.fts.mobile.android.utils.TimeFormatter
import com.valroto.fts.mobile.network.deniro.model.shelf.ShelfItem

class SocialCardShelfLambda0(private val title : String,private val subtitle : String,private val moreText : String,private val items : List<ShelfItem>,private val sectionKey : String,private val enabled : Boolean,private val showMore : Boolean,private val showLabel : Boolean,private val compact : Boolean,private val timeFormatter : TimeFormatter,private val openHandler : FoxOpenContentHandler,private val autoPlay : AutoPlayCoordinator,) {
    @Composable
    operator fun invoke() {
        // Arguments go through in constructor order, and invoke must run inside a composition
        // because the target is composable.
        SocialCardShelfContent(title, subtitle, moreText, items, sectionKey, enabled, showMore, showLabel, compact, timeFormatter, openHandler, autoPlay,)
    }
}
