/*
 * Acts as a shared composable-lambda body in which classId picks one of three renderers. The first
 * forwards two modifiers and the captured data to an item builder, the second draws one
 * LatestEpisodesShelfItem as a shelf row by index, and the third draws one
 * ObservableNotificationsPreference as a toggle row. Each branch first folds the composer's change
 * checks into a dirty bit set, then either renders or calls skipToGroupEnd. itemBuilder and
 * currentData are untyped and each branch casts them, so the classId given at construction must
 * match the kinds of values captured.
 */
package com.valroto.fts.mobile.android.ui.common.lists

import androidx.compose.animation.`CrossfadeKt$Crossfade$5$1`
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.lazy.`LazyListState$prefetchState$1`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.valroto.fts.mobile.android.ui.common.shelves.ShowsShelfItem
import com.valroto.fts.mobile.android.ui.common.shelves.`ShowsShelfKt$HorizontalShowsShelf$1$1$1`
import com.valroto.fts.mobile.android.ui.theme.slateGray
import com.valroto.fts.mobile.android.ui.viewmodels.notificationsPreferences.ObservableNotificationsPreference
import com.valroto.fts.mobile.core.profile.`FoxProfileProvider$logout$2`
import com.valroto.fts.mobile.network.deniro.model.shelf.LatestEpisodesShelfItem
import com.google.android.gms.common.zzy
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda

class DraggableListLambda(
    private val classId: Int,
    private val itemBuilder: Any,
    private val currentData: Any
) : Lambda<Any>(4), Function4<Any, Any, Any, Any, Any> {
    override fun invoke(p1: Any, p2: Any, p3: Any, p4: Any): Any {
        when (classId) {
            0 -> {
                val offsetModifier = p1 as Modifier
                val dragModifier = p2 as Modifier
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                var dirty = changed
                // Bits 14 hold the first modifier's change state. When the caller left them 0, the
                // composer is asked and records 4 for changed or 2 for same.
                var flag = changed and 14
                if (flag == 0) {
                    flag = if ((composer as ComposerImpl).changed(offsetModifier)) 4 else 2
                    dirty = changed or flag
                }
                // Bits 112 do the same for the second modifier, using 32 or 16.
                flag = dirty and 112
                if (flag == 0) {
                    flag = if ((composer as ComposerImpl).changed(dragModifier)) 32 else 16
                    dirty = dirty or flag
                }
                // Renders unless the masked dirty bits equal 146 and the composer is skipping. 146
                // includes bit 128, which neither check above sets, so that bit can only come from
                // the incoming changed value.
                if ((dirty and 731) != 146 || !(composer as ComposerImpl).skipping) {
                    // Masking with 126 passes both modifiers' change bits on to itemBuilder.
                    val itemChanged = dirty and 126
                    (itemBuilder as ComposableLambdaImpl).invoke(offsetModifier, dragModifier, currentData, composer, itemChanged)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            1 -> {
                val scope = p1 as LazyItemScopeImpl
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                var dirty = changed
                // Bits 6 track the item scope and bits 48 track the index, with the same 4/2 and
                // 32/16 encoding.
                var flag = changed and 6
                if (flag == 0) {
                    flag = if ((composer as ComposerImpl).changed(scope)) 4 else 2
                    dirty = changed or flag
                }
                flag = changed and 48
                if (flag == 0) {
                    flag = if ((composer as ComposerImpl).changed(index)) 32 else 16
                    dirty = dirty or flag
                }
                if ((dirty and 147) != 146 || !(composer as ComposerImpl).skipping) {
                    // index must lie inside the captured list, and an index past its end throws.
                    val showItem = (itemBuilder as List<LatestEpisodesShelfItem>)[index]
                    (composer as ComposerImpl).startReplaceGroup(811252929)
                    // The fixed tag lets UI tests locate each shelf item.
                    val item = Modifier.testTag("ShowsShelfItemTag")
                    // currentData is handed to the click handler together with the item and its
                    // index.
                    val nav = (currentData as `CrossfadeKt$Crossfade$5$1`)
                    ShowsShelfItem(
                        showItem.posterUrl,
                        showItem.showName,
                        `ShowsShelfKt$HorizontalShowsShelf$1$1$1`(nav, showItem, index, 0),
                        item,
                        null,
                        null,
                        composer,
                        3072,
                        48
                    )
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                val scope = p1 as LazyItemScopeImpl
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                var dirty = changed
                var flag = changed and 6
                if (flag == 0) {
                    flag = if ((composer as ComposerImpl).changed(scope)) 4 else 2
                    dirty = changed or flag
                }
                flag = changed and 48
                if (flag == 0) {
                    flag = if ((composer as ComposerImpl).changed(index)) 32 else 16
                    dirty = dirty or flag
                }
                if ((dirty and 147) != 146 || !(composer as ComposerImpl).skipping) {
                    // Here itemBuilder is the preferences list, and the same index rule applies.
                    val nduItem = (itemBuilder as List<ObservableNotificationsPreference>)[index]
                    (composer as ComposerImpl).startReplaceGroup(-2038723340)
                    val title = nduItem.displayName
                    // The value held in enabled must be a Boolean.
                    val value = nduItem.enabled.value as Boolean
                    composer.startReplaceGroup(72787493)
                    val callback = currentData as `FoxProfileProvider$logout$2`
                    val triggerManualFrog = composer.changed(callback)
                    // The cached handler is rebuilt when the index bits show a change or when
                    // callback changed. For example, dirty index bits of 32 make (dirty and 48) ==
                    // 32 and force a rebuild, while 16 leaves only the callback check.
                    val invalid = ((dirty and 112) xor 48) > 32 && composer.changed(index)
                        || (dirty and 48) == 32 || triggerManualFrog
                    // Toggle callback is cached and rebuilt only when the index or callback changes
                    var remembered = composer.rememberedValue()
                    // Composer.Empty means nothing is cached yet, which is the case on first
                    // composition.
                    if (invalid || remembered === Composer.Empty) {
                        val finalValue = index
                        remembered = `LazyListState$prefetchState$1`(
                            callback, finalValue, 5
                        )
                        composer.updateRememberedValue(remembered)
                    }
                    // The cached object serves as the toggle handler and receives the new Boolean.
                    val onToggle = remembered as Function1<Boolean, Unit>
                    composer.end(false)
                    val description = nduItem.description
                    // Renders the row with the preference's name, current state and description.
                    zzy.SettingsItemWithToggle(
                        title,
                        value,
                        onToggle,
                        null,
                        true,
                        description,
                        null,
                        slateGray,
                        null,
                        false,
                        composer,
                        12607488,
                        840
                    )
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
