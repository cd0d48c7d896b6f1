/*
 * Renders a user's avatar and name row, with moderator-only pin or score lines and either a
 * highlight note or a timestamp. UserInfo loads the User by id through rememberObjectState and
 * takes the name from the shared "user_auth_data" object when its userId matches. It places
 * UserAvatar beside a column of texts. Both UserAvatar overloads fall back to AvatarPlaceholder,
 * which draws a colored initial chosen by the same name rule. Remote photos are requested with
 * disk caching disabled and memory caching enabled. UserInfo composes nothing until the user
 * object is available.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.SingletonImageLoader
import coil3.compose.AsyncImage
import coil3.compose.SubcomposeAsyncImage
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import com.hedgehog.commentssdk.data.domain.User
import com.hedgehog.commentssdk.data.domain.UserAuthData
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.haasBold
import com.hedgehog.commentssdk.ui.theme.headline14
import com.hedgehog.commentssdk.ui.theme.paragraph12

import java.time.Instant
import com.hedgehog.commentssdk.ui.components.TimeStamp
import com.hedgehog.commentssdk.utils.mediaImageUrl
import com.hedgehog.commentssdk.ui.core.rememberSignedInState
import com.hedgehog.commentssdk.ui.theme.generateUserAvatarColor
import com.hedgehog.commentssdk.view_models.core.rememberObjectState




/**
 * Reference size for scaling the placeholder initial: at 32.dp the letter is 13.sp, and a 48.dp
 * avatar gives a ratio of 1.5, so the letter is 19.5.sp.
 */
val DefaultAvatarSize = 32.dp

/**
 * Renders a letter avatar derived from the user's display name on a colored circle, or a flat
 * interface-toned circle when there is no usable name. Shown while the remote image loads, when
 * `profilePhoto` is empty and when the remote image fails to load.
 */
@Composable
private fun AvatarPlaceholder(user: User?, size: Dp) {
    // Prefer `UserAuthData.displayName` when the auth data belongs to this user; otherwise fall
    // back to `User.name`.
    val authData = user?.let {
        // A null user skips this lookup, so authData and displayName are both null and the flat
        // circle is drawn.
        ObjectManager.get<UserAuthData>("user_auth_data")
            ?.takeIf { ad -> ad.userId == it.id }
    }
    // When the auth data matches this user, its displayName is used even if blank; a blank value
    // does not fall back to `User.name` and leads to the flat circle.
    val displayName = if (authData != null) authData.displayName else user?.name

    // Whitespace-only names such as "  " count as blank and take the flat-circle branch.
    if (!displayName.isNullOrBlank()) {
        // The circle color comes from the chosen display name string, not from the user id.
        val color = generateUserAvatarColor(displayName)
        val shape = CircleShape
        Box(
            modifier = Modifier
                .size(size)
                .background(
                    color = color,
                    shape = shape
                )
                .border(
                    border = BorderStroke(1.dp, Colors.interface10),
                    shape = shape
                )
                .clearAndSetSemantics { },
            contentAlignment = Alignment.Center
        ) {
            // Uppercases only the first character, so "alice" shows "A"; the empty-string fallback
            // never applies because this branch requires a non-blank name.
            Text(
                text = displayName.firstOrNull()?.uppercaseChar()?.toString() ?: "",
                color = Color.Black.copy(alpha = 0.3f),
                style = MaterialTheme.typography.haasBold.copy(
                    fontSize = 13.sp * (size / DefaultAvatarSize)
                )
            )
        }
    } else {
        val shape = CircleShape
        Box(
            modifier = Modifier
                .size(size)
                .background(
                    color = Colors.interface25,
                    shape = shape
                )
                .border(
                    border = BorderStroke(1.dp, Colors.interface10),
                    shape = shape
                )
        )
    }
}

/**
 * Renders text measured with `rememberTextMeasurer()` and drawn on a `Canvas`, with the whole
 * node cleared from semantics.
 *
 * The custom `MeasurePolicy` measures the text, stores the `TextLayoutResult` and sizes the single
 * `Canvas` child to exactly the measured text size; the `Canvas` then draws that result.
 */
@Composable
private fun MaskedDisplayNameText(
    text: String,
    style: TextStyle,
    color: Color,
    modifier: Modifier = Modifier,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = 1,
) {
    val textMeasurer = rememberTextMeasurer()
    val laidOut = remember { mutableStateOf<TextLayoutResult?>(null) }
    val measurePolicy = remember(text, style, color, textMeasurer) {
        // The policy is rebuilt only when text, style, color or the measurer change; the layout
        // result is written into `laidOut` during measurement so the Canvas can draw it later.
        MeasurePolicy { measurables, constraints ->
            val result = textMeasurer.measure(
                text = AnnotatedString(text),
                style = style.copy(color = color),
                overflow = overflow,
                maxLines = maxLines,
                constraints = constraints,
            )
            // Storing the result in state lets the Canvas, composed before measurement runs, read
            // the latest layout in its draw pass.
            laidOut.value = result
            // The only child is the `Canvas`; size it to the measured text.
            val canvasPlaceable = measurables.firstOrNull()?.measure(
                androidx.compose.ui.unit.Constraints.fixed(
                    result.size.width,
                    result.size.height,
                )
            )
            // The whole node reports the measured text size, so parents lay it out like ordinary
            // text.
            layout(result.size.width, result.size.height) {
                canvasPlaceable?.place(0, 0)
            }
        }
    }
    androidx.compose.ui.layout.Layout(
        content = {
            // Draws the most recently measured layout result.
            val currentResult by androidx.compose.runtime.rememberUpdatedState(laidOut.value)
            androidx.compose.foundation.Canvas(modifier = Modifier.fillMaxSize()) {
                // Before the first measure pass the result is null and nothing is drawn.
                val result = currentResult ?: return@Canvas
                drawText(result)
            }
        },
        modifier = modifier.clearAndSetSemantics { },
        measurePolicy = measurePolicy,
    )
}

/**
 * Avatar for the user with [userId], backed by [SubcomposeAsyncImage]: shows the letter avatar
 * placeholder while [User.profilePhoto] loads or when it fails, and only the placeholder when the
 * user has no photo. Recomposes as the user's object changes.
 */
@Composable
fun UserAvatar(userId: String, size: Dp = DefaultAvatarSize) {
    // Null until the object is available; then `url` is null and the placeholder receives a null
    // user, so it shows the flat circle.
    val user = rememberObjectState<User>(userId)
    val url = user?.profilePhoto

    val context = LocalContext.current

    // Null or blank photo values never start an image request.
    if (url.isNullOrBlank()) {
        AvatarPlaceholder(user, size)
    } else {
        // Loading and error both reuse the placeholder, so a failed load looks the same as a user
        // without a photo; only a successful load shows the circular-clipped image.
        SubcomposeAsyncImage(
            model = ImageRequest.Builder(context)
                .data(url.mediaImageUrl())
                .diskCachePolicy(CachePolicy.DISABLED)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .build(),
            contentDescription = null,
            modifier = Modifier
                .size(size)
                .clip(CircleShape),
            loading = { AvatarPlaceholder(user, size) },
            error = { AvatarPlaceholder(user, size) }
        )
    }
}

/**
 * Composes one user row: the avatar, a 6.dp gap, then a column with the name, an optional
 * moderator line and the highlight note or timestamp. For a moderator, isPinned shows "Pinned
 * comment". Otherwise a score of 5 shows "Current score: 5", and a null score shows no line.
 * Non-moderators never see either line.
 */
@Composable
fun UserInfo(
    userId: String,
    instant: Instant?,
    score: Int? = null,
    isPinned: Boolean = false,
    isHighlighted: Boolean = false
) {
    // With no user object yet, the whole row is skipped, the avatar included.
    rememberObjectState<User>(userId)?.let { user ->
        // Subscribed so that display-name changes in `UserAuthData` update the row.
        val authData = rememberObjectState<UserAuthData>("user_auth_data")

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            UserAvatar(userId)
            Spacer(Modifier.width(6.dp))
            // Clearing semantics here removes all the column's texts from semantics as a group, in
            // addition to each child's own clearing.
            Column(
                modifier = Modifier.clearAndSetSemantics { },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Use `UserAuthData.displayName` only when it belongs to this user; otherwise
                // fall back to `User.name`.
                val displayName = if (authData != null && authData.userId == user.id) {
                    authData.displayName
                } else {
                    user.name
                }
                MaskedDisplayNameText(
                    text = displayName,
                    style = MaterialTheme.typography.headline14,
                    color = Colors.username
                )
                // The signed-in state is read on every recomposition of the column; only
                // moderators get the pinned or score line.
                if (rememberSignedInState().isModerator) {
                    if (isPinned == true) {
                        Text(
                            text = "Pinned comment",
                            modifier = Modifier.clearAndSetSemantics { },
                            color = Colors.subtext,
                            style = MaterialTheme.typography.paragraph12
                        )
                    } else {
                        score?.let {
                            Text(
                                text = "Current score: $it",
                                modifier = Modifier.clearAndSetSemantics { },
                                color = Colors.subtext,
                                style = MaterialTheme.typography.paragraph12
                            )
                        }
                    }
                }
                // The highlight note takes precedence: when isHighlighted is true the timestamp is
                // hidden even if an instant is given.
                if (isHighlighted) {
                    Text(
                        text = "Highlighted for you \uD83D\uDD14",
                        modifier = Modifier.clearAndSetSemantics { },
                        color = Colors.subtext,
                        style = MaterialTheme.typography.paragraph12
                    )
                } else if (instant != null) {
                    TimeStamp(instant = instant)
                }
            }
        }
    }
}

/**
 * Avatar for an already-loaded [User]: the letter avatar placeholder with the remote
 * [User.profilePhoto] drawn on top of it. Unlike the userId overload, it does not subscribe to
 * object updates.
 */
@Composable
fun UserAvatar(user: User, size: Dp = DefaultAvatarSize) {
    val url = user.profilePhoto

    // The Box fixes the avatar size. The placeholder is always composed first, so it stays visible
    // under the image while it loads and remains as the fallback if loading fails.
    Box(
        modifier = Modifier.size(size),
        contentAlignment = Alignment.Center
    ) {
        AvatarPlaceholder(user, size)

        if (!url.isNullOrBlank()) {
            val context = LocalContext.current
            // The request is rebuilt only when the photo value changes.
            val request = remember(url) {
                ImageRequest.Builder(context)
                    .data(url.mediaImageUrl())
                    .diskCachePolicy(CachePolicy.DISABLED)
                    .memoryCachePolicy(CachePolicy.ENABLED)
                    .build()
            }

            // Fills the Box and is cropped to a centered circle, drawn above the placeholder.
            AsyncImage(
                model = request,
                contentDescription = null,
                imageLoader = SingletonImageLoader.get(LocalContext.current),
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        // Scales the drawn image by 1.5 percent around its center, so at 32.dp it
                        // is drawn about 32.48.dp wide before the circular clip.
                        scaleX = 1.015f
                        scaleY = 1.015f
                    }
                    .clip(CircleShape),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop,
            )
        }
    }
}
