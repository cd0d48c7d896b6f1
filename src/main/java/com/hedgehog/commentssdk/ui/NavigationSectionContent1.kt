/*
 * Implements a four-argument composable lambda with two bodies, and the classId fixed by each
 * constructor chooses between them. The first constructor stores conversation parameters, and
 * invoke passes them directly to Jsoup.MainConversationView with the supplied composer. The second
 * constructor puts a shelf list, two event handlers, a section title, user states and a time
 * formatter into the same fields. For that case invoke reads its arguments as a lazy item scope
 * and an index, checks change flags to decide whether the item must run, and builds one shelf item
 * with a remembered click callback. What each field holds therefore depends on classId, and invoke
 * casts it back to match.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.navigation.NavHostController
import com.appsflyer.internal.`AFg1cSDK$$ExternalSyntheticOutline0`
import com.valroto.fts.mobile.android.events.FoxOpenContentHandler
import com.valroto.fts.mobile.android.events.FoxSelectedItemEventHandler
import com.valroto.fts.mobile.android.ui.common.shelves.`ClassicShelfKt$ClassicShelf$1$1$1$1$1$1`
import com.valroto.fts.mobile.android.ui.common.shelves.tools.ShelfTypes
import com.valroto.fts.mobile.android.ui.theme.FoxTypography
import com.valroto.fts.mobile.android.ui.theme.TypeKt
import com.valroto.fts.mobile.android.utils.TimeFormatter
import com.valroto.fts.mobile.network.deniro.model.shelf.ShelfItem
import org.jsoup.Jsoup
import kotlin.TuplesKt

// Shared lambda: classId 0 is the "comments" destination, 1 a classic shelf list item.
class NavigationSectionContent1: (Any?, Any?, Any?, Any?) -> Unit {
  override fun invoke(
    scopeArg: Any?,
    valueArg: Any?,
    composerArg: Any?,
    changedArg: Any?
  ) {
    when (classId) {
      0 -> {
        val composer = composerArg as Composer
        Jsoup.MainConversationView(
          null,
          postId,
          parentCommentId as String,
          reportedCommentId as String,
          navController as NavHostController,
          mode as ConversationViewMode,
          enableReactions,
          disableChangeDisplayName,
          onBackToPost as Function0<Unit>,
          composer,
          0
        )
      }
      else -> {
        val itemScope = scopeArg as LazyItemScopeImpl
        val index = (valueArg as Number).toInt()
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // Scope bits are filled in only when the caller left them zero: 4 when the composer sees a
        // different scope and 2 when it is the same. For example, changed = 0 with the same scope
        // gives dirty = 2.
        var dirty = if ((changed and 6) == 0) {
          (if ((composer as ComposerImpl).changed(itemScope)) 4 else 2) or changed
        } else {
          changed
        }
        // Index bits follow the same rule, using 32 and 16; continuing the example with an
        // unchanged index, dirty becomes 18.
        if ((changed and 0x30) == 0) {
          dirty = dirty or (if ((composer as ComposerImpl).changed(index)) 32 else 16)
        }
        // Masking with 0x93 keeps bits 1, 2, 16 and 128, and skipping is allowed only when the
        // result is exactly 146 (128 + 16 + 2). So dirty = 18 masks to 18 and the item runs, while
        // changed = 128 with the same scope and index gives 146 and may skip.
        val shouldRun = (dirty and 0x93) != 146
        val composerImpl = composer as ComposerImpl
        if (composerImpl.shouldExecute(dirty and 1, shouldRun)) {
          // In this branch parentCommentId holds the shelves list, so an index past its end
          // throws.
          val item = (parentCommentId as List<*>)[index] as ShelfItem
          composerImpl.startReplaceGroup(637853844)
          // position is computed from the one-based index and the suffix ",1"; the click callback
          // captures it, and it is compared for changes below.
          val position = `AFg1cSDK$$ExternalSyntheticOutline0`.m(index + 1, ",1")
          val types = ShelfTypes.Classic
          val headlineVideo1 = (composerImpl.consume(TypeKt.LocalFoxTypography) as FoxTypography).headlineVideo1
          // The callback is rebuilt when either handler instance, the position, the title held in
          // postId or the user-states instance differs, and on first composition.
          val invalid = composerImpl.changedInstance(reportedCommentId as FoxSelectedItemEventHandler) or
            composerImpl.changedInstance(navController as FoxOpenContentHandler) or
            composerImpl.changed(position) or
            composerImpl.changed("main_content") or
            composerImpl.changed(postId) or
            composerImpl.changedInstance(mode as List<*>)
          var remembered = composerImpl.rememberedValue()
          if (invalid || remembered === Composer.Empty) {
            val selectedItemHandler = reportedCommentId as FoxSelectedItemEventHandler
            val openContentHandler = navController as FoxOpenContentHandler
            val userStates = mode as List<*>
            val title = postId
            val onItemClick = `ClassicShelfKt$ClassicShelf$1$1$1$1$1$1`(
              openContentHandler,
              selectedItemHandler,
              position,
              title,
              userStates
            )
            composerImpl.updateRememberedValue(onItemClick)
            remembered = onItemClick
          }
          val onItemSelected = remembered as Function1<Any?, Unit>
          // In this branch onBackToPost holds the TimeFormatter passed to the second constructor.
          val timeFormatter = onBackToPost as TimeFormatter
          TuplesKt.ShelfItemBuilder(
            item,
            2,
            onItemSelected,
            enableReactions,
            timeFormatter,
            types,
            disableChangeDisplayName,
            headlineVideo1,
            null,
            composerImpl,
            196656,
            256
          )
          composerImpl.end(false)
        } else {
          composerImpl.skipToGroupEnd()
        }
      }
    }
  }

  constructor(
    postId: String,
    parentCommentId: String,
    reportedCommentId: String,
    navController: NavHostController,
    mode: ConversationViewMode,
    enableReactions: Boolean,
    disableChangeDisplayName: Boolean,
    onBackToPost: Function0<Unit>
  ) {
    classId = 0
    this.postId = postId
    this.parentCommentId = parentCommentId
    this.reportedCommentId = reportedCommentId
    this.navController = navController
    this.mode = mode
    this.enableReactions = enableReactions
    this.disableChangeDisplayName = disableChangeDisplayName
    this.onBackToPost = onBackToPost
  }

  constructor(
    shelves: List<*>,
    onEpisodeClick: FoxSelectedItemEventHandler,
    onAssetClick: FoxOpenContentHandler,
    sectionTitle: String,
    userStates: List<*>,
    enableReactions: Boolean,
    timeFormatter: TimeFormatter,
    disableChangeDisplayName: Boolean
  ) {
    // The second constructor reuses the conversation-named fields: parentCommentId takes the
    // shelves, reportedCommentId the episode handler, navController the asset handler, postId the
    // section title, mode the user states and onBackToPost the time formatter.
    classId = 1
    parentCommentId = shelves
    reportedCommentId = onEpisodeClick
    navController = onAssetClick
    postId = sectionTitle
    mode = userStates
    this.enableReactions = enableReactions
    onBackToPost = timeFormatter
    this.disableChangeDisplayName = disableChangeDisplayName
  }

  val classId: Int
  val postId: String
  val parentCommentId: Any?
  val reportedCommentId: Any?
  val navController: Any?
  val mode: Any?
  val enableReactions: Boolean
  val disableChangeDisplayName: Boolean
  val onBackToPost: Any?
}
