/*
 * Compose slot content for the avatar settings item, called with a BoxScope, the composer and
 * change flags. It either skips or emits one of two keyed groups, chosen by whether the user id
 * captured at construction is null.
 */
package com.hedgehog.commentssdk.ui.header

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.core.app.NavUtils
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.ui.UserAvatar
import com.hedgehog.commentssdk.ui.theme.Colors

// Icon content of the "change avatar" item: the user's avatar, or a placeholder icon when signed out.
public class SettingsAvatarContent(val currentUserId: String?) : Function3<BoxScope,Composer,kotlin.Int,kotlin.Unit> {
    public override fun invoke(p1: BoxScope, p2: Composer, p3: Int): Unit {
        val composer: Composer = p2
        val changed: Int = p3
        // Skips only when the flag bits masked by 0b1_0001 equal 0b1_0000 and the composer reports
        // it may skip. Otherwise the content is emitted again.
        if ((changed and 0b0001_0001) == 0b0001_0000 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (currentUserId != null) {
                // The two branches use distinct replace-group keys, so switching between a
                // signed-in and a signed-out id replaces the group instead of reusing its slots.
                composer.startReplaceGroup(883293366)
                UserAvatar(currentUserId, 0.0f, composer, 0, 2)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(883394922)
                Icon(
                    NavUtils.painterResource(R.drawable.peoplecircle, 0, composer),
                    null,
                    null,
                    Colors.getBrandPrimary(composer),
                    composer,
                    48,
                    4
                )
                composer.endReplaceGroup()
            }
            return Unit
        }
    }
}
