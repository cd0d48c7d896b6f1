/*
 * Defines the streak banner's model and its composable. The banner is an animated, clickable row
 * with the badge icon, the title, the message and a linear progress bar. It is styled from the
 * app's theme composition locals.
 */
package com.valroto.fts.mobile.android.ui.newsstreak

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.theme.LocalFoxShapes
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography

/**
 * What the streak banner shows: the streak, the badge message, and the progress to the badge.
 */
data class NewsStreakMessageUiModel(
    val title: String,
    val message: String,
    val iconDescription: String,
    @DrawableRes val badgeRes: Int,
    val progress: Float,
)

/**
 * The streak banner, shown while [shouldShowMessage]; tapping it calls [onBannerClick].
 */
@Composable
fun NewsStreakMessage(
    shouldShowMessage: Boolean,
    model: NewsStreakMessageUiModel,
    onBannerClick: () -> Unit,
    modifier: Modifier,
) {
    /**
     * Animates the banner in and out as shouldShowMessage changes; once hidden, its content leaves
     * composition.
     */
    AnimatedVisibility(visible = shouldShowMessage, modifier = modifier) {
        val dimens = LocalFoxDimensions.current
        // Modifier order matters: the shaped background is drawn first, clickable comes before
        // padding, so the whole padded area is the click target. The test tag lets UI tests find
        // the banner.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("NewsStreakMessageTestTag")
                .background(LocalFoxColors.current.extraSectionContainerBackground, LocalFoxShapes.current.stationContainer)
                .clickable(onClick = onBannerClick)
                .padding(dimens.dimen12),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(dimens.dimen12),
        ) {
            // Color.Unspecified keeps the badge drawable's own colours instead of tinting it.
            Icon(
                painter = painterResource(model.badgeRes),
                contentDescription = model.iconDescription,
                modifier = Modifier.size(dimens.dimen38),
                tint = Color.Unspecified,
            )
            Column(verticalArrangement = Arrangement.spacedBy(dimens.dimen4)) {
                Text(model.title, style = LocalFoxTypography.current.socialCardHeadline, color = LocalFoxColors.current.headlineTextColor)
                Text(model.message, style = LocalFoxTypography.current.detail1, color = LocalFoxColors.current.bodyTextColor)
                // Progress is passed as a lambda that is read when drawn; the indicator takes 0 to
                // 1, so 0.5 fills half the bar.
                LinearProgressIndicator(progress = { model.progress }, modifier = Modifier.fillMaxWidth())
            }
        }
    }
}
