/*
 * Holds reusable composable slots for the notification center page. The section headers and the
 * loading row run as lazy list item content, and the icon and action slots take no receiver. All
 * of them draw from the theme's Colors, and the headers also use headline14, so restyling happens
 * in the theme.
 */
package com.hedgehog.commentssdk.ui.notification_center

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.headline14

/**
 * Label for the recent section. It uses the same padding, color and style as olderHeaderLambda, so
 * change both together to keep the headers consistent.
 */
public val todayHeaderLambda: @Composable LazyItemScope.() -> Unit = {
    val typography = MaterialTheme.typography.headline14
    Text(
        text = "Today",
        modifier = Modifier.padding(
            horizontal = 16.dp,
            vertical = 12.dp
        ),
        color = Colors.subtext,
        style = typography
    )
}

public val olderHeaderLambda: @Composable LazyItemScope.() -> Unit = {
    val typography = MaterialTheme.typography.headline14
    Text(
        text = "Older",
        modifier = Modifier.padding(
            horizontal = 16.dp,
            vertical = 12.dp
        ),
        color = Colors.subtext,
        style = typography
    )
}

/**
 * Filling the item's width lets the box center the spinner across the list instead of leaving it
 * at the start edge.
 */
public val loadingLambda: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = Colors.brandPrimary)
    }
}

/**
 * The content description gives screen readers text to announce, since the painter alone carries
 * none.
 */
public val backIconLambda: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.chevronleft),
        contentDescription = "Back",
        tint = Colors.iconBlue
    )
}

public val moreOptionsLambda: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ellipsesvertical),
        contentDescription = "More options",
        tint = Colors.iconBlue
    )
}

/**
 * Uses the same drawable as moreOptionsLambda but is fixed at 20 dp with a gray tint, for smaller
 * placements.
 */
public val smallMoreOptionsLambda: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ellipsesvertical),
        contentDescription = "More options",
        modifier = Modifier.size(20.dp),
        tint = Colors.iconGray
    )
}

/**
 * The 12 dp gap and vertical centering line up the 20 dp icon with its label.
 */
public val markAllAsReadLambda: @Composable () -> Unit = {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The description is null because the Text beside it already names the action, so
        // accessibility services skip the icon.
        Icon(
            painter = painterResource(R.drawable.checkmark),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Colors.text
        )
        Text(
            text = "Mark all as read",
            color = Colors.text
        )
    }
}
