/*
 * Implements a four-argument composable lambda with five bodies selected by classId, and every
 * body recasts the same two fields, navController and postId. Branch 0 opens the notification
 * center with a controller and a string. Branch 1 renders one saved-show grid cell from a list and
 * a window size class. Branches 2 and 3 respectively write to a boolean state or start a
 * remembered effect, and every other classId draws a reactions collection. The two constructors
 * differ only in parameter order, so callers must supply values that match the casts in the chosen
 * branch.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.navigation.NavHostController
import androidx.window.core.layout.WindowSizeClass
import com.valroto.fts.mobile.android.ui.screens.you.AuthenticatedShowsFeedKt
import com.valroto.fts.mobile.network.deniro.model.shelf.LatestEpisodesShelfItem
import com.hedgehog.commentssdk.ui.avatar.AvatarPickerBottomSheetKt
import com.hedgehog.commentssdk.ui.avatar.`AvatarPickerBottomSheetKt$AvatarPickerItem$6$1$1$1`
import com.hedgehog.commentssdk.ui.comments_tree.bottom_row.window_picker.ReactionsCollectionKt
import com.hedgehog.commentssdk.ui.notification_center.NotificationCenterPageKt

// Shared lambda: classId 0 is the notification center destination, 1 a saved show grid item,
// 2 and 3 avatar image error slots, any other value the reactions collection slot.
class NavigationSectionContent11: (Any?, Any?, Any?, Any?) -> Unit {
  override fun invoke(
    scopeArg: Any?,
    valueArg: Any?,
    composerArg: Any?,
    changedArg: Any?
  ) {
    when (classId) {
      0 -> {
        val composer = composerArg as Composer
        NotificationCenterPageKt.NotificationCenterPage(
          navController as NavHostController,
          postId as String,
          null,
          composer,
          0
        )
      }
      1 -> {
        val itemScope = scopeArg as LazyGridItemScopeImpl
        val index = (valueArg as Number).toInt()
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // Works as in a lazy list item: scope bits become 4 or 2 when the caller left them zero,
        // index bits become 32 or 16, and the cell is skipped only when dirty masked with 0x93
        // equals 146.
        var dirty = if ((changed and 6) == 0) {
          (if ((composer as ComposerImpl).changed(itemScope)) 4 else 2) or changed
        } else {
          changed
        }
        if ((changed and 0x30) == 0) {
          dirty = dirty or (if ((composer as ComposerImpl).changed(index)) 32 else 16)
        }
        val shouldRun = (dirty and 0x93) != 146
        val composerImpl = composer as ComposerImpl
        if (composerImpl.shouldExecute(dirty and 1, shouldRun)) {
          // In this branch navController carries the list of LatestEpisodesShelfItem and postId
          // carries the WindowSizeClass.
          val item = (navController as List<*>)[index] as LatestEpisodesShelfItem
          composerImpl.startReplaceGroup(1319069666)
          AuthenticatedShowsFeedKt.SavedShowItem(item, postId as WindowSizeClass, null, composerImpl, 0)
          composerImpl.end(false)
        } else {
          composerImpl.skipToGroupEnd()
        }
      }
      2 -> {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // Skips only when bit 128 is set, bit 1 is clear and the composer is skipping. For
        // example, changed = 128 skips on recomposition, while changed = 129 or 0 runs the body.
        if ((changed and 0x81) == 128 && (composer as ComposerImpl).skipping) {
          composer.skipToGroupEnd()
        } else {
          (navController as MutableState<Boolean>).value = false
          AvatarPickerBottomSheetKt.LargeAvatarPlaceholder(postId as String, composer, 0)
        }
      }
      3 -> {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        val callback = navController as Function0<Unit>
        if ((changed and 0x81) == 128 && (composer as ComposerImpl).skipping) {
          composer.skipToGroupEnd()
        } else {
          val composerImpl = composer as ComposerImpl
          // The effect block is rebuilt only when the callback instance changes. Because
          // LaunchedEffect is keyed on Unit, it starts once when this body enters composition and
          // does not restart when a new block is remembered.
          composerImpl.startReplaceGroup(-1633490746)
          val invalid = composerImpl.changed(callback)
          val state = postId as MutableState<*>
          var remembered = composerImpl.rememberedValue()
          if (invalid || remembered === Composer.Empty) {
            remembered = `AvatarPickerBottomSheetKt$AvatarPickerItem$6$1$1$1`(callback, state, null, 0)
            composerImpl.updateRememberedValue(remembered)
          }
          val effect = remembered as Function2<Any?, Any?, Any?>
          composerImpl.end(false)
          Updater.LaunchedEffect(composerImpl, Unit, effect)
        }
      }
      else -> {
        val showReactionPicker = scopeArg as Function0<Unit>
        val composer = composerArg as Composer
        var changed = (changedArg as Number).toInt()
        // Only the callback's bits are computed here, comparing by instance. The expression
        // (changed shl 3) and 0x70 then moves those bits into the second-parameter slot for
        // ReactionsCollection; for example, changed = 4 becomes 32.
        if ((changed and 6) == 0) {
          changed = changed or (if ((composer as ComposerImpl).changedInstance(showReactionPicker)) 4 else 2)
        }
        // Skipping needs bits 128 and 2 set, bit 1 clear and a skipping composer. For example,
        // changed = 128 with an unchanged callback gives 130 and skips.
        if ((changed and 0x83) == 130 && (composer as ComposerImpl).skipping) {
          composer.skipToGroupEnd()
        } else {
          ReactionsCollectionKt.ReactionsCollection(
            postId as String,
            showReactionPicker,
            navController as Function2<Any?, Any?, Any?>,
            composer,
            (changed shl 3) and 0x70
          )
        }
      }
    }
  }

  constructor(id: Int, navController: Any?, postId: Any?) {
    classId = id
    this.navController = navController
    this.postId = postId
  }

  constructor(navController: Any?, id: Int, postId: String) {
    classId = id
    this.postId = postId
    this.navController = navController
  }

  val classId: Int
  val navController: Any?
  val postId: Any?
}
