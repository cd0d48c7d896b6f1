package com.hedgehog.commentssdk.ui.livechat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.hedgehog.commentssdk.data.domain.LivechatAnnouncement
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.math.abs

/**
 * Displays a live chat announcement as a styled card.
 *
 * Features:
 * - Per-item pastel colors based on a deterministic palette selection
 * - Instagram-style relative timestamp (e.g. "2m ago", "1h ago")
 * - Optional click handler
 *
 * @param announcement The announcement data to display
 * @param modifier     Modifier for the card container
 * @param onClick      Optional callback invoked when the card body is tapped
 */
@Composable
internal fun LiveChatAnnouncementCard(
    announcement: LivechatAnnouncement,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    // The pair is keyed on the id, so it is only recomputed when the announcement changes.
    val (bgColor, borderColor) = remember(announcement.id) {
        // The remainder is taken before abs, so a negative hashCode still gives an index from 0 to
        // 6. Equal ids always get the same pair.
        pastelPalette[abs(announcement.id.hashCode() % pastelPalette.size)]
    }

    val shape = RoundedCornerShape(12.dp)
    // With no handler the card takes no click modifier, so it gets no ripple and no click
    // semantics.
    val clickableModifier = if (onClick != null) {
        Modifier.clickable(onClick = onClick)
    } else {
        Modifier
    }

    // The clip comes before the background and the click, so the fill and the ripple stay inside
    // the rounded corners. The outer padding sits outside the border, and the inner padding keeps
    // the text clear of it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp, vertical = 4.dp)
            .clip(shape)
            .border(width = 1.5.dp, color = borderColor, shape = shape)
            .background(color = bgColor)
            .then(clickableModifier)
            .padding(horizontal = 14.dp, vertical = 12.dp),
    ) {
        // Title
        Text(
            text = announcement.title,
            color = Color(0xFF1A1A1A),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )

        // Body (optional)
        if (!announcement.body.isNullOrEmpty()) {
            // This spacer is added only with the body, so a title-only card has no gap.
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = announcement.body,
                color = Color(0xFF4A4A4A),
                fontSize = 13.sp,
            )
        }

        // Timestamp — Instagram-style relative time
        if (announcement.created != null) {
            // This gap appears only with a timestamp. A null created shows no time line at all.
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = formatRelativeTime(announcement.created),
                color = Color(0xFF8A8A8A),
                fontSize = 11.sp,
            )
        }
    }
}

// ── Helpers ───────────────────────────────────────────────────────────────────

/**
 * 7 soft pastel pairs — selected deterministically by announcement ID
 * so each card keeps the same color across recompositions and app sessions.
 *
 * Each entry: (backgroundColor, borderColor)
 *   backgroundColor — lighter fill
 *   borderColor     — slightly deeper accent border
 */
private val pastelPalette: List<Pair<Color, Color>> = listOf(
    // Periwinkle
    Pair(Color(0xFFEDF2FF), Color(0xFFA6B3D9)),
    // Soft peach
    Pair(Color(0xFFFFF0E8), Color(0xFFD9A68C)),
    // Mint green
    Pair(Color(0xFFE8FAED), Color(0xFF8CC799)),
    // Warm cream
    Pair(Color(0xFFFFF5E0), Color(0xFFD9BF80)),
    // Lavender mist
    Pair(Color(0xFFF5E8FA), Color(0xFFBF94D1)),
    // Sky blue
    Pair(Color(0xFFE8F7FF), Color(0xFF8CBFE0)),
    // Rose quartz
    Pair(Color(0xFFFFEBF2), Color(0xFFD98CA6)),
)

/**
 * Formats an [Instant] to an Instagram-style relative timestamp.
 *
 * Examples: "Just now" · "2m ago" · "3h ago" · "2d ago" · "Apr 10, 2:30 PM"
 */
private fun formatRelativeTime(instant: Instant): String {
    // A future instant gives negative seconds, which shows as "Just now". Example: 7,500 seconds
    // ago gives 7500 / 3600 = "2h ago".
    val seconds = Duration.between(instant, Instant.now()).seconds
    return when {
        seconds < 60 -> "Just now"
        seconds < 3_600 -> "${seconds / 60}m ago"
        seconds < 86_400 -> "${seconds / 3_600}h ago"
        // 604,800 seconds is seven days. Older items switch to an absolute date instead of a day
        // count.
        seconds < 604_800 -> "${seconds / 86_400}d ago"
        else -> {
            // This uses the device time zone and the default locale for the month and AM/PM text.
            // Example: "Apr 10, 2:30 PM".
            val formatter = DateTimeFormatter.ofPattern("MMM d, h:mm a")
                .withZone(ZoneId.systemDefault())
            formatter.format(instant)
        }
    }
}
