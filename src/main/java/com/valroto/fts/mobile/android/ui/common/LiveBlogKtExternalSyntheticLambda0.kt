/*
 * Wraps a composable body as a function of a Composer and a changed-flags Int, where kind picks
 * between drawing a social card for a live blog model and re-running LiveBlog with the stored
 * arguments. The first constructor sets kind 0 and the second sets kind 1, and both store the same
 * six values. For kind 0, invoke reads the selected-item and open-content handlers from
 * composition locals. It then remembers an open action and a select action, each keyed on its
 * handler and the model, and hands both to SocialCardLiveBlog.
 */
package com.valroto.fts.mobile.android.ui.common

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.updateChangedFlags
import com.braze.`Braze$$ExternalSyntheticLambda133`
import com.valroto.fts.mobile.android.events.FoxOpenContentHandler
import com.valroto.fts.mobile.android.events.FoxSelectedItemEventHandler
import com.valroto.fts.mobile.network.deniro.model.LiveBlogModel

@OptIn(InternalComposeApi::class)
class LiveBlogKtExternalSyntheticLambda0 : Function2<Any?, Any?, Any?> {
    // 0 renders the social card content, any other value recomposes LiveBlog
    val kind: Int
    val model: LiveBlogModel
    val text: String
    val flag: Boolean
    val secondFlag: Boolean
    val thirdFlag: Boolean
    val otherText: String

    constructor(
        model: LiveBlogModel,
        text: String,
        otherText: String,
        flag: Boolean,
        secondFlag: Boolean,
        thirdFlag: Boolean
    ) {
        kind = 0
        this.model = model
        this.text = text
        this.flag = flag
        this.secondFlag = secondFlag
        this.thirdFlag = thirdFlag
        this.otherText = otherText
    }

    /**
     * Sets kind 1, so invoke calls LiveBlog instead of the social card. Unlike the first
     * constructor, otherText comes after the three flags here.
     */
    constructor(
        model: LiveBlogModel,
        text: String,
        flag: Boolean,
        secondFlag: Boolean,
        thirdFlag: Boolean,
        otherText: String,
        marker: Int
    ) {
        kind = 1
        this.model = model
        this.text = text
        this.flag = flag
        this.secondFlag = secondFlag
        this.thirdFlag = thirdFlag
        this.otherText = otherText
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // The first argument is true unless the two low bits of changed equal 2. For
                // example, changed = 2 gives false, which lets the composer skip, while changed =
                // 0 or 3 gives true.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val selectedItemHandler = composer.consume(LocalSelectedItemEventHandler) as FoxSelectedItemEventHandler
                    val openContentHandler = composer.consume(LocalOpenContentHandler) as FoxOpenContentHandler
                    val openHandlerChanged = composer.changedInstance(openContentHandler)
                    val openInvalid = openHandlerChanged or composer.changedInstance(model)
                    // Remembered slots are read in call order, so this pair and the select pair
                    // below must keep the same order on every composition or each would read the
                    // other's value.
                    var openLiveBlog = composer.rememberedValue()
                    // The open action is rebuilt when the handler or model instance changed, or on
                    // first composition when the slot still holds Composer.Empty. Otherwise the
                    // stored lambda instance is reused.
                    if (openInvalid || openLiveBlog === Composer.Empty) {
                        openLiveBlog = LiveBlogKtExternalSyntheticLambda2(openContentHandler, model, 0)
                        composer.updateRememberedValue(openLiveBlog)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onOpen = openLiveBlog as () -> Unit
                    // The non-short-circuit or runs every changed check each time, so the slot
                    // table is touched the same way on every composition.
                    val selectInvalid = composer.changedInstance(selectedItemHandler) or
                        composer.changedInstance(model) or
                        composer.changed(onOpen)
                    var selectLiveBlog = composer.rememberedValue()
                    if (selectInvalid || selectLiveBlog === Composer.Empty) {
                        // The select action captures onOpen, so a new onOpen forces a new select
                        // action through the changed(onOpen) check above.
                        selectLiveBlog = `Braze$$ExternalSyntheticLambda133`(selectedItemHandler, model, onOpen, 20)
                        composer.updateRememberedValue(selectLiveBlog)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onSelected = selectLiveBlog as () -> Unit
                    composer.startReplaceGroup(1697286865)
                    SocialCardLiveBlog(model, text, flag, secondFlag, thirdFlag, otherText, onSelected, onOpen, composer, 0)
                    composer.endReplaceGroup()
                } else {
                    // When execution is skipped, jumping to the group end keeps the content
                    // already emitted.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = p1 as Composer
                // updateChangedFlags(1) sets the force bit, so LiveBlog recomposes instead of
                // skipping as unchanged.
                LiveBlog(model, text, flag, secondFlag, thirdFlag, otherText, composer, updateChangedFlags(1))
                return Unit
            }
        }
    }
}
