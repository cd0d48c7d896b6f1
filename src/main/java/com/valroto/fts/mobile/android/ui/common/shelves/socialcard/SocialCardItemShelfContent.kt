/*
 * Composes one social card inside a shelf as a box whose window position drives a remembered
 * visibility tracker and which holds the card with a themed background, a share flag and two click
 * callbacks. The tracker, the main click callback and the info click callback are each rebuilt
 * only on first composition or when one of their keys changes. The composer matches remember and
 * changed calls by position, so their order must stay the same across compositions. The
 * selected-item handler is read from a composition local, and both callbacks capture it.
 */
package com.valroto.fts.mobile.android.ui.common.shelves.socialcard

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.DpKt
import androidx.navigation.internal.`NavControllerImpl$$ExternalSyntheticLambda11`

import coil3.decode.DecodeUtils

import com.braze.models.`h$$ExternalSyntheticLambda0`
import com.valroto.fts.mobile.android.events.FoxOpenContentHandler
import com.valroto.fts.mobile.android.events.FoxSelectedItemEventHandler
import com.valroto.fts.mobile.android.ui.common.LocalSelectedItemEventHandler
import com.valroto.fts.mobile.android.ui.common.autoplay.AutoPlayCoordinator
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.utils.TimeFormatter
import com.valroto.fts.mobile.network.deniro.model.VodContent
import com.valroto.fts.mobile.network.deniro.model.shelf.ShelfItem

/** Content of a social card shelf item: a positioned box that tracks visibility and hosts the card. */
class SocialCardItemShelfContent(
    val itemRectState: MutableState<Rect>,
    val visibilityState: SocialCardVisibilityState,
    val visibilityTopOffset: Float,
    val visibilityBottomOffset: Float,
    val trackingItem: SocialCardTrackingItem,
    val allowShare: Boolean,
    val item: ShelfItem,
    val timeFormatter: TimeFormatter,
    val showDuration: Boolean,
    val showDescription: Boolean,
    val showAvatar: Boolean,
    val openContentHandler: FoxOpenContentHandler,
    val autoPlayCoordinator: AutoPlayCoordinator,
    val sourceScreen: String
) : (Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        var canShare = false
        val impl = composer as ComposerImpl
        // The body runs unless the changed flags mark all inputs unchanged (low two bits equal 2,
        // e.g. changed = 2) and the composer allows skipping; otherwise skipToGroupEnd keeps the
        // previous output.
        if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
            val selectedItemEventHandler: FoxSelectedItemEventHandler = impl.consume(LocalSelectedItemEventHandler)
            // Non-short-circuit or makes every changed() call run each time; each call reads and
            // stores its own slot, and skipping one would shift the slots read by the calls after
            // it.
            val positionChanged = impl.changed(itemRectState) or impl.changed(visibilityState) or
                impl.changed(visibilityTopOffset) or impl.changed(visibilityBottomOffset) or impl.changed(trackingItem)
            var rememberedTracker = impl.rememberedValue()
            val empty = Composer.Empty
            // rememberedValue returns Composer.Empty on first composition, so the tracker is built
            // then and again whenever any of the five keys differs from the previous composition.
            if (positionChanged || rememberedTracker === empty) {
                val tracker = SocialCardVisibilityTracker(visibilityState, visibilityTopOffset, visibilityBottomOffset, trackingItem, itemRectState)
                impl.updateRememberedValue(tracker)
                rememberedTracker = tracker
            }
            // The tracker is itself a function of LayoutCoordinates, so it goes straight to
            // onGloballyPositioned and runs when the box's position or size in the window may have
            // changed.
            val onPositioned = rememberedTracker as (LayoutCoordinates) -> Unit
            val companion = Modifier
            val modifier = LayoutKt.onGloballyPositioned(companion, onPositioned)

            // Box node holding the card
            val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val compositeKeyHash = impl.compositeKeyHashCode.hashCode()
            val localMap = impl.currentCompositionLocalScope()
            val materializedModifier = DpKt.materializeModifier(impl, modifier)
            val constructor = ComposeUiNode.Constructor
            // The existing layout node is reused on recomposition and a new one is created only
            // while inserting; init_impl sets the key hash only on creation, while the set_impl
            // calls update policy, locals and modifier when they differ.
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(constructor)
            } else {
                impl.useNode()
            }
            Updater.set_impl(impl, measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl(impl, localMap, ComposeUiNode.SetResolvedCompositionLocals)
            Updater.init_impl(impl, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            Updater.reconcile_impl(impl, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
            Updater.set_impl(impl, materializedModifier, ComposeUiNode.SetModifier)

            val background = ImageKt.background_bw27NRU(
                companion,
                impl.consume(LocalFoxColors).socialCardBackground,
                ColorKt.RectangleShape
            )
            // For example, with allowShare true, a non-VOD item with spark id "x" gives canShare
            // true; a VodContent item, a null spark id or a blank one such as " " leaves it false.
            val sparkId = DecodeUtils.sparkIdOrNull(item)
            val isVod = item is VodContent
            // Sharing needs a non-VOD item with a spark id
            if (allowShare && !isVod && sparkId != null && !sparkId.isBlank()) {
                canShare = true
            }

            // The constant "main_content" key never changes but still takes its slot, which keeps
            // later slot positions fixed.
            val clickChanged = impl.changedInstance(selectedItemEventHandler) or impl.changedInstance(openContentHandler) or
                impl.changed("main_content") or impl.changedInstance(autoPlayCoordinator) or
                impl.changed(sourceScreen) or impl.changedInstance(item)
            var rememberedClick = impl.rememberedValue()
            if (clickChanged || rememberedClick === empty) {
                rememberedClick = `NavControllerImpl$$ExternalSyntheticLambda11`(selectedItemEventHandler, openContentHandler, autoPlayCoordinator, sourceScreen, item, 4)
                impl.updateRememberedValue(rememberedClick)
            }
            val onClick = rememberedClick as (Any?) -> Unit

            // The key set leaves out the autoplay coordinator, so a coordinator change rebuilds
            // the main click callback but not this one.
            val infoClickChanged = impl.changedInstance(selectedItemEventHandler) or impl.changedInstance(openContentHandler) or
                impl.changedInstance(item) or impl.changed(sourceScreen)
            var rememberedInfoClick = impl.rememberedValue()
            if (infoClickChanged || rememberedInfoClick === empty) {
                rememberedInfoClick = `h$$ExternalSyntheticLambda0`(10, selectedItemEventHandler, openContentHandler, item, sourceScreen)
                impl.updateRememberedValue(rememberedInfoClick)
            }
            val onInfoClick = rememberedInfoClick as (Any?) -> Unit

            // The card gets the background modifier, not the positioned box modifier; passing 0 as
            // its changed flags makes it compare its own inputs.
            SocialCardItem(background, item, timeFormatter, showDuration, canShare, showDescription, showAvatar, onClick, onInfoClick, impl, 0)
            // Closes the node group opened by startReusableNode.
            impl.end(true)
        } else {
            impl.skipToGroupEnd()
        }
    }
}
