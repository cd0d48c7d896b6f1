/*
 * Icon slot content that draws the drawable resource iconId, tinted with the brand primary color
 * from Colors, unless the change flags and composer allow skipping.
 */
package com.hedgehog.commentssdk.ui.header

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.core.app.NavUtils
import com.hedgehog.commentssdk.ui.theme.Colors

public class SettingsListItemIcon(val iconId: kotlin.Int) : Function3<BoxScope,Composer,kotlin.Int,kotlin.Unit> {
    public override fun invoke(p1: BoxScope, p2: Composer, p3: Int): Unit {
        val composer: Composer = p2
        if ((p3 and 0b0001_0001) == 0b0001_0000 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Same Icon call as the signed-out placeholder in SettingsAvatarContent, differing
            // only in the resource id, so the icons of both items match in tint.
            Icon(
                NavUtils.painterResource(iconId, 0, composer),
                null,
                null,
                Colors.getBrandPrimary(composer),
                composer,
                48,
                4
            )
            return Unit
        }
    }
}
