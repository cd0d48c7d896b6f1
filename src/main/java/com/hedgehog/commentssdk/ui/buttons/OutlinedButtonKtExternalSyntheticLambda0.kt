/*
 * Stores the full argument list of one outlined-button call, together with its change and default
 * masks, and on invoke feeds those values unchanged into a.SdkOutlinedButton_igUQPxM on the
 * supplied Composer.
 */
package com.hedgehog.commentssdk.ui.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import tv.belsario.e.a

// Restarts SdkOutlinedButton with the captured arguments when its composition is recomposed.
class OutlinedButtonKtExternalSyntheticLambda0(
    val text: String?,
    val onClick: Function0<*>?,
    val containerColor: Color?,
    val textColor: Color?,
    val textStyle: TextStyle?,
    val border: BorderStroke?,
    val height: Dp?,
    val shape: Shape?,
    val enabled: Boolean,
    val contentPadding: PaddingValues?,
    val changed: Int,
    val changed1: Int,
    val defaults: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        // The first mask gets its lowest bit set, which by Compose's convention forces the
        // replayed call to run instead of skipping. The second mask is only passed through
        // updateChangedFlags, defaults is passed as stored, and changedArg is ignored.
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        val updateChangedFlags1 = Updater.updateChangedFlags(changed1)
        a.SdkOutlinedButton_igUQPxM(
            text, onClick, containerColor, textColor, textStyle, border, height, shape, enabled,
            contentPadding, composer, updateChangedFlags, updateChangedFlags1, defaults
        )
        return Unit
    }
}
