/*
 * When given a Composer, calls SocialCardLiveBlog again with the stored model, text, flags and the
 * onSelected and onOpen actions, in the same order LiveBlogKtExternalSyntheticLambda0 uses for
 * kind 0.
 */
package com.valroto.fts.mobile.android.ui.common

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.valroto.fts.mobile.network.deniro.model.LiveBlogModel

class LiveBlogKtExternalSyntheticLambda7(
    val model: LiveBlogModel,
    val text: String,
    val flag: Boolean,
    val secondFlag: Boolean,
    val thirdFlag: Boolean,
    val otherText: String,
    val onSelected: () -> Unit,
    val onOpen: () -> Unit,
    marker: Int
) : Function2<Any?, Any?, Any?> {
    // Recomposes the social card with the captured arguments
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        // The incoming changed value is not forwarded. The constant 1 marks the call as forced, so
        // the card recomposes instead of skipping.
        SocialCardLiveBlog(model, text, flag, secondFlag, thirdFlag, otherText, onSelected, onOpen, composer, updateChangedFlags(1))
        return Unit
    }
}
