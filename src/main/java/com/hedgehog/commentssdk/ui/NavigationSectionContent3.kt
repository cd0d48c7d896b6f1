/*
 * Supplies the composable bodies for two navigation destinations, chosen by classId at
 * construction, and both read their route arguments from the NavBackStackEntry passed as the
 * second argument. Branch 0 reads commentId, falling back to "root", and shows the single-comment
 * replies page. Branch 1 decodes announcementId, looks up the announcement through a remembered
 * object state and lays out a top-aligned column. In that column it shows a header with a back
 * action only when the announcement exists, followed by the live chat view. The column's groups
 * and node are opened and closed by hand, so each start needs its matching end in the same order.
 */
package com.hedgehog.commentssdk.ui

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.PersistentCompositionLocalMap
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.DpKt
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.google.gson.stream.`JsonToken$EnumUnboxingLocalUtility`
import com.hedgehog.commentssdk.data.domain.LivechatAnnouncement
import com.hedgehog.commentssdk.data.domain.ManageableObject
import com.hedgehog.commentssdk.data.object_manager.ObjectsStorage
import com.hedgehog.commentssdk.ui.comments.SingleCommentRepliesPageKt
import io.reactivex.rxjava3.internal.operators.observable.ObservableEmpty
import kotlin.jdk7.AutoCloseableKt
import okhttp3.logging.Utf8Kt
import org.jsoup.helper.Validate
import org.jsoup.internal.Normalizer
import unnamed.`DatadogTags$$ExternalSyntheticOutline0`
import unnamed.ObjectManagerChangesNotifier

// Shared destination lambda: classId 0 shows single comment replies, 1 the announcement chat.
class NavigationSectionContent3: (Any?, Any?, Any?, Any?) -> Unit {
  override fun invoke(
    scopeArg: Any?,
    entryArg: Any?,
    composerArg: Any?,
    changedArg: Any?
  ) {
    when (classId) {
      0 -> {
        val entry = entryArg as NavBackStackEntry
        val composer = composerArg as Composer
        val bundle = entry.arguments
        // A missing bundle and a missing key both fall back to "root", so the page always receives
        // a non-null id.
        val commentId = bundle?.getString("commentId") ?: "root"
        val reactionsEnabled = enableReactions
        SingleCommentRepliesPageKt.SingleCommentRepliesPage(
          null,
          commentId,
          null,
          navController,
          null,
          null,
          reactionsEnabled,
          composer,
          0
        )
      }
      else -> {
        val entry = entryArg as NavBackStackEntry
        val composer = composerArg as Composer
        val bundle = entry.arguments
        // Nothing is composed when the bundle, the argument or the decoded id is null, so the
        // destination stays empty.
        if (bundle != null) {
          val encodedId = bundle.getString("announcementId")
          if (encodedId != null) {
            // Uri.decode turns %-escaped sequences back into characters, so an id encoded into the
            // route arrives as it was written.
            val announcementId: String? = Uri.decode(encodedId)
            if (announcementId != null) {
              val composerImpl = composer as ComposerImpl
              // Two groups are opened here. The inner one is closed right after the object lookup,
              // and the outer one is closed by the last end(false), after the node is closed.
              composerImpl.startReplaceGroup(1666629981)
              composerImpl.startReplaceGroup(-2119155352)
              val objects: ObjectsStorage = ObjectManagerChangesNotifier.objects
              val simpleName = LivechatAnnouncement::class.simpleName
              // Falls back to an empty source when the type name or the id is missing.
              val source: Validate = if (simpleName == null) {
                ObservableEmpty.INSTANCE
              } else if (announcementId.length == 0) {
                ObservableEmpty.INSTANCE
              } else {
                `JsonToken$EnumUnboxingLocalUtility`.m(
                  ObjectManagerChangesNotifier.objectIdBuilder,
                  announcementId,
                  simpleName,
                  "null cannot be cast to non-null type io.reactivex.rxjava3.core.Observable<com.hedgehog.commentssdk.view_models.core.NullableWrapper<T of <root>.ObjectManagerChangesNotifier.objectForIdListenable>>"
                )
              }
              // The source and the id are handed to rememberObjectState; the result is cast to
              // LivechatAnnouncement and may be null, which the header check below handles.
              val managed: ManageableObject? = Normalizer.rememberObjectState(source, announcementId, composerImpl, 0)
              composerImpl.end(false)
              val announcement = managed as LivechatAnnouncement?
              val policy: ColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(
                Arrangement.Top,
                Alignment.Start,
                composerImpl,
                0
              )
              // The key hash, composition locals and materialized modifier are gathered before the
              // node starts. They are then applied through Updater.set_impl in this order: measure
              // policy, locals, key hash, modifier.
              val keyHash = composerImpl.compositeKeyHashCode.hashCode()
              val localMap: PersistentCompositionLocalMap = composerImpl.currentCompositionLocalScope()
              val modifier = DpKt.materializeModifier(composerImpl, Modifier)
              val constructor = ComposeUiNode.Constructor
              composerImpl.startReusableNode()
              // A layout node is created only while inserting; on recomposition the existing node
              // is reused.
              if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
              } else {
                composerImpl.useNode()
              }
              Updater.set_impl(composerImpl, policy, ComposeUiNode.SetMeasurePolicy)
              Updater.set_impl(composerImpl, localMap, ComposeUiNode.SetResolvedCompositionLocals)
              val setKeyHash = ComposeUiNode.SetCompositeKeyHash
              // The key hash is written only on insertion or when the value remembered at this
              // slot differs.
              if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                `DatadogTags$$ExternalSyntheticOutline0`.m(keyHash, composerImpl, keyHash, setKeyHash)
              }
              Updater.set_impl(composerImpl, modifier, ComposeUiNode.SetModifier)
              composerImpl.startReplaceGroup(1262263462)
              // The header is left out while no announcement is available, but the chat view below
              // is always composed for a decoded id.
              if (announcement != null) {
                composerImpl.startReplaceGroup(5004770)
                val controller = navController
                // The back callback is remembered per controller instance and pops the back stack
                // when invoked.
                val invalid = composerImpl.changedInstance(controller)
                var remembered = composerImpl.rememberedValue()
                if (invalid || remembered === Composer.Empty) {
                  remembered = NavigationSectionPopBackLambda(controller, 1)
                  composerImpl.updateRememberedValue(remembered)
                }
                val onBack = remembered as Function0<Unit>
                composerImpl.end(false)
                AutoCloseableKt.AnnouncementChatHeader(announcement, onBack, composerImpl, 0)
              }
              composerImpl.end(false)
              Utf8Kt.MainConversationLiveChatView(
                null,
                announcementId,
                null,
                null,
                enableReactions,
                null,
                composerImpl,
                0,
                77
              )
              // end(true) closes the reusable node started above, and the final end(false) closes
              // the outermost group.
              composerImpl.end(true)
              composerImpl.end(false)
            }
          }
        }
      }
    }
  }

  constructor(navController: NavHostController, enableReactions: Boolean, id: Int) {
    classId = id
    this.navController = navController
    this.enableReactions = enableReactions
  }

  val enableReactions: Boolean
  val navController: NavHostController
  val classId: Int
}
