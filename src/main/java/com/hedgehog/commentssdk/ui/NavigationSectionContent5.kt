/*
 * Implements a four-argument composable lambda with a single field, navController, which each
 * branch chosen by classId recasts. Branches 0 and 1 read commentId from the back-stack entry,
 * falling back to "root", and show the nested conversation or the comment editor. Branch 2 shows
 * the blocked accounts page with a remembered back callback. Every other classId draws a
 * successfully loaded image as a cropped circle filling its space, and writes true to the boolean
 * state held in navController.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import coil3.compose.AsyncImagePainter.State.Success
import com.hedgehog.commentssdk.ui.comment_edit.CommentEditPageKt
import org.jsoup.select.NodeTraversor
import org.koin.core.time.MeasureKt

// Shared lambda: classId 0 shows replies, 1 the comment editor, 2 blocked accounts,
// any other value the loaded avatar image slot.
class NavigationSectionContent5: (Any?, Any?, Any?, Any?) -> Unit {
  override fun invoke(
    scopeArg: Any?,
    valueArg: Any?,
    composerArg: Any?,
    changedArg: Any?
  ) {
    when (classId) {
      0 -> {
        val entry = valueArg as NavBackStackEntry
        val composer = composerArg as Composer
        val bundle = entry.arguments
        val commentId = bundle?.getString("commentId") ?: "root"
        NodeTraversor.NestedConversationView(
          null,
          commentId,
          null,
          navController as NavHostController,
          null,
          composer,
          0
        )
      }
      1 -> {
        val entry = valueArg as NavBackStackEntry
        val composer = composerArg as Composer
        val bundle = entry.arguments
        val commentId = bundle?.getString("commentId") ?: "root"
        CommentEditPageKt.CommentEditPage(commentId, navController as NavHostController, null, composer, 0)
      }
      // The pop-back callback is rebuilt only when the controller instance changes, so the page
      // receives the same function across recompositions.
      2 -> {
        val composer = composerArg as Composer
        val composerImpl = composer as ComposerImpl
        composerImpl.startReplaceGroup(5004770)
        val controller = navController as NavHostController
        val invalid = composerImpl.changedInstance(controller)
        var remembered = composerImpl.rememberedValue()
        if (invalid || remembered === Composer.Empty) {
          remembered = NavigationSectionPopBackLambda(controller, 0)
          composerImpl.updateRememberedValue(remembered)
        }
        val onBack = remembered as Function0<Unit>
        composerImpl.end(false)
        MeasureKt.BlockedAccountsPage(onBack, null, composerImpl, 0)
      }
      else -> {
        val success = valueArg as Success
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // Only the second parameter's bits are computed: 32 when the Success value differs and 16
        // when it does not. Bit 64 switches the comparison from equality to instance identity.
        val dirty = if ((changed and 0x30) == 0) {
          val stateChanged = if ((changed and 0x40) == 0) {
            (composer as ComposerImpl).changed(success)
          } else {
            (composer as ComposerImpl).changedInstance(success)
          }
          changed or (if (stateChanged) 32 else 16)
        } else {
          changed
        }
        // Skips when dirty masked with 0x91 equals 144, meaning bits 128 and 16 are set and bit 1
        // is clear. For example, changed = 128 with an equal Success value gives 144 and skips on
        // recomposition.
        if ((dirty and 0x91) == 144 && (composer as ComposerImpl).skipping) {
          composer.skipToGroupEnd()
        } else {
          (navController as MutableState<Boolean>).value = true
          val painter: Painter = success.painter
          val element: FillElement = SizeKt.FillWholeMaxSize
          val composerImpl = composer as ComposerImpl
          composerImpl.startReplaceGroup(1849434622)
          var remembered = composerImpl.rememberedValue()
          // The layer block has no inputs, so it is created once on first composition and reused
          // afterwards.
          if (remembered === Composer.Empty) {
            remembered = `UserInfoKt$$ExternalSyntheticLambda1`(20)
            composerImpl.updateRememberedValue(remembered)
          }
          val layerBlock = remembered as Function1<Any?, Unit>
          composerImpl.end(false)
          // The modifier chain applies the remembered graphics layer to a full-size element and
          // then clips it to a circle. ContentScale.Crop fills that circle while keeping the
          // image's aspect ratio.
          ImageKt.Image(
            painter,
            null,
            ClipKt.clip(ColorKt.graphicsLayer(element, layerBlock), RoundedCornerShapeKt.CircleShape),
            null,
            ContentScale.Crop,
            0.0f,
            null,
            composerImpl,
            24624,
            104
          )
        }
      }
    }
  }

  constructor(id: Int, navController: Any?) {
    classId = id
    this.navController = navController
  }

  val classId: Int
  val navController: Any?
}
