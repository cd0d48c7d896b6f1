/*
 * When called, opens the live blog detail screen for the stored model through the open-content
 * handler. Both kind branches build the same LiveBlogDetail, so the result does not depend on
 * kind.
 */
package com.valroto.fts.mobile.android.ui.common

import com.valroto.fts.mobile.android.events.FoxOpenContentHandler
import com.valroto.fts.mobile.android.ui.navigation.destinations.LiveBlogDetail
import com.valroto.fts.mobile.network.deniro.model.LiveBlogModel

class LiveBlogKtExternalSyntheticLambda2(
    val handler: FoxOpenContentHandler,
    val model: LiveBlogModel,
    val kind: Int
) : Function0<Unit> {
    // Opens the live blog detail screen for the model
    override fun invoke() {
        when (kind) {
            0 -> {
                // A null sparkId is replaced with an empty string. The third argument is always
                // false.
                val detail = LiveBlogDetail(model.sparkId ?: "", model.postUrl, false)
                handler.openLiveBlogWith(detail)
            }
            else -> {
                val detail = LiveBlogDetail(model.sparkId ?: "", model.postUrl, false)
                handler.openLiveBlogWith(detail)
            }
        }
    }
}
