/*
 * Renders a social card shelf as a vertical column: a tagged, padded header box holding the more
 * icon, followed by one SocialCardItem per shelf item. For each item it builds a position string,
 * decides whether card events may be sent, and remembers two action callbacks keyed on the values
 * they capture, so they are rebuilt only when those inputs change. The selected-item handler comes
 * from a composition local and is shared by every card's callbacks.
 */
package com.valroto.fts.mobile.android.ui.common.shelves.socialcard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import coil3.decode.DecodeUtils
import com.valroto.fts.mobile.android.events.FoxOpenContentHandler
import com.valroto.fts.mobile.android.ui.common.DialogsLambda9
import com.valroto.fts.mobile.android.ui.common.LocalSelectedItemEventHandler
import com.valroto.fts.mobile.android.ui.common.autoplay.AutoPlayCoordinator
import com.valroto.fts.mobile.android.ui.common.shelves.LiveShelfLambda4
import com.valroto.fts.mobile.android.ui.common.shelves.ShelfMoreIcon
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.utils.TimeFormatter
import com.valroto.fts.mobile.network.deniro.model.VodContent
import com.valroto.fts.mobile.network.deniro.model.shelf.ShelfItem
import com.hedgehog.commentssdk.ui.avatar.`AvatarPickerBottomSheetKt$$ExternalSyntheticLambda6`
import androidx.navigation.internal.`NavControllerImpl$$ExternalSyntheticLambda11`

class SocialCardShelfLambda2(private val items : List<ShelfItem>,private val moreText : String,private val moreDialogText : String,private val canTrack : Boolean,private val timeFormatter : TimeFormatter,private val showMore : Boolean,private val showLabel : Boolean,private val compact : Boolean,private val openHandler : FoxOpenContentHandler,private val autoPlay : AutoPlayCoordinator,private val sectionKey : String,) {
    @Composable
    operator fun invoke() {
        // Read once per composition and captured by both callbacks below; if the provided handler
        // changes, the remember keys rebuild those callbacks.
        val selectedItemHandler = LocalSelectedItemEventHandler.current
        Column(verticalArrangement = Arrangement.spacedBy(LocalFoxDimensions.current.dimen20)) {
            Box(
                Modifier.semantics(properties = remember { LiveShelfLambda4(23) })
                    .testTag("SocialCardShelf")
                    .padding(horizontal = LocalFoxDimensions.current.screenHorizontalPadding)
            ) {
                // The more icon's callback builds a DialogsLambda9 from moreDialogText and invokes
                // it at once.
                ShelfMoreIcon(moreText) { DialogsLambda9(moreDialogText, 16)() }
            }
            items.forEachIndexed { index, item ->
                // One-based card position
                val position = "${index + 1},1"
                val cardModifier = Modifier.background(LocalFoxColors.current.socialCardBackground, RectangleShape)
                val sparkId = DecodeUtils.sparkIdOrNull(item)
                val isVod = item is VodContent
                // Events are allowed only when canTrack is true, the item is not VodContent and
                // sparkIdOrNull returns a non-blank id; a VodContent item gets false even with
                // canTrack true, as does an item whose id is only spaces.
                val canSendEvents = canTrack && !isVod && sparkId != null && !sparkId.isBlank()
                // Keys include position and items, so a reordered or replaced list yields fresh
                // callbacks instead of ones holding stale positions.
                val onFirstAction = remember(selectedItemHandler, openHandler, position, autoPlay, sectionKey, items) {
                    `AvatarPickerBottomSheetKt$$ExternalSyntheticLambda6`(selectedItemHandler, openHandler, position, autoPlay, sectionKey, items)
                }
                val onSecondAction = remember(selectedItemHandler, openHandler, position, items, sectionKey) {
                    `NavControllerImpl$$ExternalSyntheticLambda11`(selectedItemHandler, openHandler, position, items, sectionKey, 5)
                }
                SocialCardItem(cardModifier, item, timeFormatter, showMore, canSendEvents, showLabel, compact, onFirstAction, onSecondAction)
            }
        }
    }
}
