/*
 * Shows a streak's milestones as a list of badge rows. NewsStreakBadges takes the current streak
 * day count and walks NewsStreakMilestones in order. For each milestone it calls NewsStreakBadge
 * with an earned flag worked out from that count. Each row draws the milestone's badge image, its
 * name, a day-count label and an earned or locked status text. Both composables take spacing, text
 * styles and colors from the Fox composition locals that are current where they are called.
 */
package com.valroto.fts.mobile.android.ui.newsstreak

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.android.ui.theme.FoxColors
import com.valroto.fts.mobile.android.ui.theme.FoxDimensions
import com.valroto.fts.mobile.android.ui.theme.FoxTypography
import com.valroto.fts.mobile.android.ui.theme.LocalFoxColors
import com.valroto.fts.mobile.android.ui.theme.LocalFoxDimensions
import com.valroto.fts.mobile.android.ui.theme.LocalFoxTypography

/**
 * One badge row. Earned milestones render at full opacity; locked
 * milestones are dimmed.
 */
@Composable
fun NewsStreakBadge(
    milestone: NewsStreakMilestone,
    isEarned: Boolean,
    modifier: Modifier = Modifier
) {
    val dimens: FoxDimensions = LocalFoxDimensions.current
    val typography: FoxTypography = LocalFoxTypography.current
    val colors: FoxColors = LocalFoxColors.current

    // The alpha modifier sits on the whole row, so a locked milestone's icon and all three texts
    // are drawn together at 45% opacity.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .alpha(if (isEarned) 1f else 0.45f),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(dimens.dimen15)
    ) {
        // contentDescription is null, so screen readers skip the image and rely on the name text
        // beside it. Color.Unspecified keeps the badge drawable's own colors instead of tinting it
        // one color.
        Icon(
            painter = painterResource(milestone.badgeRes),
            contentDescription = null,
            modifier = Modifier.size(dimens.dimen38),
            tint = Color.Unspecified
        )
        // weight(1f) gives this column all the width the icon and status text leave free, which
        // pushes the status label to the row's right edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(milestone.badgeNameRes),
                style = typography.normalMediumSize,
                color = colors.headlineTextColor
            )
            // The milestone's day count fills the format argument of the days string resource.
            Text(
                text = stringResource(R.string.news_streak_badge_days, milestone.days),
                style = typography.articleDescription,
                color = colors.bodyTextColor
            )
        }
        // Only the earned flag picks between the two status strings; the milestone itself does not
        // affect them.
        Text(
            text = stringResource(
                if (isEarned) R.string.news_streak_badge_earned
                else R.string.news_streak_badge_locked
            ),
            style = typography.articleDescription,
            color = colors.bodyTextColor
        )
    }
}

/**
 * Title followed by one badge row per streak milestone; a milestone counts
 * as earned once [streakDays] reaches its day count.
 */
@Composable
fun NewsStreakBadges(
    streakDays: Int,
    modifier: Modifier = Modifier
) {
    val dimens: FoxDimensions = LocalFoxDimensions.current
    val typography: FoxTypography = LocalFoxTypography.current
    val colors: FoxColors = LocalFoxColors.current

    Column(
        modifier = modifier
            .fillMaxWidth()
            .testTag("NewsStreakBadgesTestTag"),
        verticalArrangement = Arrangement.spacedBy(dimens.dimen18),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.news_streak_badges_title),
            style = typography.widgetTitle,
            color = colors.headlineTextColor
        )
        // The comparison is inclusive. With streakDays 7, a 7-day milestone counts as earned and a
        // 30-day one stays locked. A streak of 0 or less locks every milestone whose day count is
        // above it.
        NewsStreakMilestones.forEach { milestone ->
            NewsStreakBadge(
                milestone = milestone,
                isEarned = streakDays >= milestone.days
            )
        }
    }
}
