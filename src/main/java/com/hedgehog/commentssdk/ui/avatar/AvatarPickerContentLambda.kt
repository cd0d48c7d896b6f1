/*
 * Keeps values in untyped fields and, when invoked, reads them differently by classId to do one of
 * three jobs. With 0 it fills a LazyListScope with the avatar picker, with 1 it fills one with a
 * shelf section, and otherwise it handles a tap on a shelf item. Each branch casts the fields to
 * the types it expects, so the field order set by the caller must match the branch.
 */
package com.hedgehog.commentssdk.ui.avatar

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import coil3.decode.onArticleContentClick
import coil3.decode.onVideoContentClick
import com.valroto.fts.mobile.android.events.FoxOpenContentHandler
import com.valroto.fts.mobile.android.events.FoxSelectedItemEventHandler
import com.valroto.fts.mobile.android.ui.common.autoplay.AutoPlayCoordinator
import com.valroto.fts.mobile.android.utils.toVideoInfo
import com.valroto.fts.mobile.network.deniro.model.VodContent
import com.valroto.fts.mobile.network.deniro.model.shelf.ArticleShelfItem
import com.valroto.fts.mobile.network.deniro.model.shelf.ShelfItem
import com.hedgehog.commentssdk.data.domain.AvatarItem
import com.hedgehog.commentssdk.data.domain.AvatarManifest

class AvatarPickerContentLambda(
    private val subject: Any?,
    private val firstText: String?,
    private val secondText: String?,
    private val firstHandler: Any?,
    private val secondHandler: Any?,
    private val payload: Any?,
    private val classId: Int
) : (Any?) -> Unit {

    /**
     * Builds the tap-handling variant (classId 2) and reorders its arguments into the fields:
     * subject holds the selected-item handler, firstHandler the open-content handler,
     * secondHandler the coordinator and payload the shelf list.
     */
    constructor(
        selectedItemHandler: FoxSelectedItemEventHandler,
        openContentHandler: FoxOpenContentHandler,
        firstText: String?,
        coordinator: AutoPlayCoordinator?,
        secondText: String?,
        shelfItems: List<*>?
    ) : this(selectedItemHandler, firstText, secondText, openContentHandler, coordinator, shelfItems, 2)

    /**
     * The argument is a LazyListScope for branches 0 and 1 and a ShelfItem otherwise; a field or
     * argument of another type fails its cast with ClassCastException.
     */
    override fun invoke(argument: Any?) {
        when (classId) {
            0 -> {
                // Only the manifest may be null here; the later casts are non-null and fail on
                // null.
                val manifest = subject as AvatarManifest?
                val isLoading = firstHandler as () -> Unit
                // Its value is read below as a Set of avatar ids, so the state must hold a Set.
                val loadCatError = secondHandler as MutableState<*>
                val categories = payload as (String) -> Unit
                val selectedAvatarId = firstText
                val headerTitle = secondText
                val c = argument as LazyListScope
                // The header item is added first and before the manifest check, so it appears even
                // while the manifest is null.
                c.item { AvatarPickerContentHeader(
                                    selectedAvatarId = selectedAvatarId,
                                    headerTitle = headerTitle,
                                    isLoading = isLoading,
                                    manifest = manifest
                                ) }
                if (manifest != null) {
                    // Categories are walked in manifest order; a null category list leaves only
                    // the header.
                    manifest.categories?.forEach { category ->
                        val filtered = manifest.avatars.filter { avatarItem: AvatarItem -> avatarItem.category == category }
                        // Only avatars whose id is not yet in the tracked set count as visible
                        val visibleCount = filtered.count { avatarItem -> !(loadCatError.value as Set<*>).contains(avatarItem.id) }
                        // A category is left out, header and row both, when none of its avatars
                        // count; for example, three avatars whose three ids are all in the set
                        // give a count of 0.
                        if (visibleCount > 0) {
                            // The prefixes keep a category's header and row keys distinct, but a
                            // category name repeated in the manifest would repeat both keys, and a
                            // lazy list does not allow duplicate keys.
                            c.item(key = "header_$category") {
                                Text(text = category)
                            }
                            c.item(key = "row_$category") {
                                // The row gets the whole filtered list, including avatars whose
                                // ids are already in the set.
                                AvatarPickerItemRow(
                                    items = filtered,
                                    selectedAvatarId = selectedAvatarId,
                                    categories = categories,
                                    loadCatError = loadCatError
                                )
                            }
                        }
                    }
                }
            }
            1 -> {
                val shelfItems = subject as List<*>
                val selectedItemHandler = firstHandler as FoxSelectedItemEventHandler
                val openContentHandler = secondHandler as FoxOpenContentHandler
                val screenName = payload as String?
                val c = argument as LazyListScope
                // The section header comes first, then one card per shelf item with its index, and
                // each card also receives the whole list.
                c.item { SectionHeader(firstText, secondText) }
                c.itemsIndexed(shelfItems) { index, shelfItem ->
                    ShelfItemCard(index, shelfItem, selectedItemHandler, openContentHandler, screenName, shelfItems)
                }
            }
            else -> {
                val selectedItemHandler = subject as FoxSelectedItemEventHandler
                val openContentHandler = firstHandler as FoxOpenContentHandler
                val coordinator = secondHandler as AutoPlayCoordinator?
                val shelfItems = payload as List<*>?
                val shelfItem = argument as ShelfItem
                // Only VodContent and ArticleShelfItem are handled; any other ShelfItem does
                // nothing.
                if (shelfItem is VodContent) {
                    // Resume from the autoplay position when this item is the one currently playing
                    var position = 0.0f
                    // Without a coordinator, or when a different item is the active one, the
                    // position stays at 0.
                    if (coordinator != null) {
                        val sparkId = shelfItem.sparkId
                        if (coordinator._activeAutoPlayId.value == sparkId) {
                            // Milliseconds become seconds: 2500 ms gives 2.5.
                            position = coordinator.currentPlaybackPositionMs / 1000.0f
                        }
                    }
                    // firstText and secondText are forwarded along with two fixed source labels.
                    onVideoContentClick(
                        selectedItemHandler,
                        openContentHandler,
                        firstText,
                        "social_card",
                        "main_content",
                        shelfItem.toVideoInfo(position),
                        secondText
                    )
                } else if (shelfItem is ArticleShelfItem) {
                    // The article's id, title and url are sent together with the whole shelf list.
                    onArticleContentClick(
                        selectedItemHandler,
                        openContentHandler,
                        shelfItem.sparkId,
                        shelfItem.title,
                        shelfItem.url,
                        firstText,
                        shelfItems,
                        secondText,
                        false
                    )
                }
            }
        }
    }

}
