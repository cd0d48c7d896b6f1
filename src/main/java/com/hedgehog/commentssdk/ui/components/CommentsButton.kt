/*
 * Builds the comments call-to-action in two looks, a wide bar with a label and a compact count
 * pill. Both open the post's comments. Each variant first passes through a scaffold that forces
 * the system theme and loads the count. It then passes through a sheet binding that decides how a
 * tap opens comments: through a controller from the composition, through the caller's click
 * handler, or through a modal owned by the binding itself. The count is null while loading, which
 * the bar shows with a shimmer and both variants announce as loading.
 */
package com.hedgehog.commentssdk.ui.components

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.SdkThemeMode
import com.hedgehog.commentssdk.data.domain.ReactStyle
import com.hedgehog.commentssdk.data.domain.SdkStyle
import com.hedgehog.commentssdk.ui.modifiers.SheetHeightSpec
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.RubikFamily
import com.hedgehog.commentssdk.ui.theme.SdkTheme
import com.hedgehog.commentssdk.ui.theme.UIConfig
import com.hedgehog.commentssdk.utils.humanReadableShort
import com.hedgehog.commentssdk.ui.modifiers.shimmer
import com.hedgehog.commentssdk.CommentsFullScreenModal

internal val CtaPillShape = RoundedCornerShape(10.dp)
private val CtaHeight = 40.dp
private val CountPillMinHeight = 28.dp
private val CountPillTouchTarget = 48.dp

/**
 * Wide-bar variant. The host passes no onClick, so unless a controller is provided, this binding
 * owns its own modal.
 */
@Composable
fun CommentsButtonContent(
    postId: String,
    expanded: Boolean,
    modifier: Modifier,
    fraction: SheetHeightSpec.Fraction
) {
    // The wrapper lambda is remembered per postId and onClick, so the bar gets a stable click
    // callback unless either changes.
    CommentsCtaHost(postId, fraction) { count, onClick ->
        CommentsButtonBar(expanded, count, remember(postId, onClick) { { onClick() } }, modifier)
    }
}

/**
 * Count-pill variant. The caller's onClick is always used, even when a controller is provided,
 * because the binding prefers a non-null onClick. No modal is created here.
 */
@Composable
fun CommentsCountButtonContent(
    postId: String,
    fraction: SheetHeightSpec.Fraction,
    onClick: () -> Unit
) {
    CommentsCtaScaffold(postId) { count ->
        CommentsCtaSheetBinding(postId, fraction, onClick) { sheetOnClick ->
            CommentsCountPill(count, sheetOnClick)
        }
    }
}

@Composable
fun CommentsCountPill(
    count: Int?,
    onClick: () -> Unit,
) {
    // Built for the outer box, so screen readers announce one button with the count or the loading
    // text. The icon inside has no description of its own.
    val contentDescription = openCommentsDescription(count)
    val interactionSource = remember { MutableInteractionSource() }
    // The outer box keeps a 48dp touch target while the visible pill can be as small as 28dp.
    // Ripple is disabled here and drawn on the inner row through the shared interaction source, so
    // the highlight follows the pill's circle shape rather than the larger hit area.
    Box(
        modifier = Modifier
            .sizeIn(minWidth = CountPillTouchTarget, minHeight = CountPillTouchTarget)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Button,
                onClick = onClick,
            )
            .semantics { this.contentDescription = contentDescription },
        contentAlignment = Alignment.Center,
    ) {
        // The indication is read inside the box so that the ripple attaches to the clipped row
        // rather than to the touch target.
        val indication = LocalIndication.current
        // Style-specific colors take priority when set; otherwise the pill falls back to the
        // generic interface palette.
        val bg = Colors.commentsCountButtonBackground ?: Colors.interface50
        // Clip comes before the background and indication, so both stay inside the circle. The
        // padding sits inside them, so the ripple covers the whole visible pill.
        Row(
            modifier = Modifier
                .heightIn(min = CountPillMinHeight)
                .clip(CircleShape)
                .background(bg)
                .indication(interactionSource, indication)
                .padding(start = 10.dp, end = 11.5.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = ChatBubbleIconCompact,
                contentDescription = null,
                modifier = Modifier.size(17.dp),
                tint = Colors.commentsCountButtonIcon ?: Colors.sportsDarkGray,
            )
            // No number is drawn for null or zero counts, which leaves an icon-only pill.
            if ((count ?: 0) > 0) {
                // Uses the same humanReadableShort formatting as the bar and the description, so
                // all three show the number alike. Turning off wrapping and limiting the text to
                // one line keep the pill from growing taller.
                Text(
                    text = humanReadableShort(count, false),
                    color = Colors.commentsCountButtonText ?: Colors.subtext,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = RubikFamily,
                    softWrap = false,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Lets a caller draw its own button. It receives the count and a click action, and always passes a
 * null onClick to the binding. The action therefore opens either the provided controller's sheet
 * or a modal owned by the binding.
 */
@Composable
fun CommentsCtaHost(
    postId: String,
    fraction: SheetHeightSpec.Fraction,
    button: @Composable (Int?, () -> Unit) -> Unit,
) {
    CommentsCtaScaffold(postId) { count ->
        CommentsCtaSheetBinding(postId, fraction, null) { onClick ->
            button(count, onClick)
        }
    }
}

/**
 * Every CTA variant goes through here, so theme setup and count loading happen in one place.
 */
@Composable
internal fun CommentsCtaScaffold(
    postId: String,
    content: @Composable (Int?) -> Unit
) {
    // The CTA always renders in system theme, so the shared theme mode is forced to SYSTEM first
    // and written only when it differs, which avoids a state write on every recomposition.
    if (Colors.themeMode != SdkThemeMode.SYSTEM) {
        Colors.themeMode = SdkThemeMode.SYSTEM
    }
    SdkTheme(SdkThemeMode.SYSTEM) {
        content(rememberCommentsCount(postId))
    }
}

/**
 * Chooses how a CTA tap opens comments, in this order: a caller's onClick wins over everything;
 * otherwise a provided controller opens the sheet; otherwise this binding creates and owns a
 * modal.
 */
@Composable
internal fun CommentsCtaSheetBinding(
    postId: String,
    fraction: SheetHeightSpec.Fraction,
    onClick: (() -> Unit)?,
    content: @Composable (() -> Unit) -> Unit
) {
    val sheetController = LocalCommentsSheetController.current
    // A host that keeps one sheet for all its buttons opens it through its controller.
    if (sheetController != null) {
        // A caller's onClick still takes precedence here. Only without one does the tap call the
        // controller with this post and fraction.
        content(onClick ?: { sheetController.open(postId, fraction) })
        // Returning here means no saveable flag and no modal are created while a controller is
        // present.
        return
    }
    // A null onClick means this binding owns the sheet. The visibility flag is saveable and keyed
    // by postId, so an open sheet survives configuration changes, and switching to another post
    // resets it to closed.
    if (onClick == null) {
        val showSheet = rememberSaveable(postId) { mutableStateOf(false) }
        // The lambdas are remembered against the state holder, so the content and modal receive
        // stable callbacks across recompositions.
        content(remember(showSheet) { { showSheet.value = true } })

        // Composed on every pass, with visible following the flag. The reaction list style is
        // always MULTI, and the sheet height comes from the caller's fraction.
        CommentsSdk.CommentsFullScreenModal(
            postId = postId,
            visible = showSheet.value,
            onDismiss = remember(showSheet) { { showSheet.value = false } },
            reactListTheme = ReactStyle.MULTI,
            sheetHeightSpec = fraction,
        )
    } else {
        // With a caller-supplied onClick, no modal is created here, and opening anything is left
        // to the caller.
        content(onClick)
    }
}

/**
 * Example: expanded with 12 comments shows the plural label and no icon. Collapsed with 12 shows
 * the icon and the short number. Expanded with 0 or null shows the icon and the empty label, which
 * shimmers while the count is null. Collapsed with null shows the icon alone.
 */
@Composable
fun CommentsButtonBar(
    expanded: Boolean,
    count: Int?,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // A null count (still loading) and a count of 0 are both treated as "no count to show".
    val hasLoadedCount = (count ?: 0) > 0
    // Formatted even when count is null, but shown only in branches where hasLoadedCount is true.
    val formattedCount = humanReadableShort(count, false)
    // When expanded with a count, the label is a plural sentence; when expanded without one, it is
    // an empty-state label. When collapsed, only the short number appears, and with no count there
    // is no text at all.
    val label = when {
        // count is non-null here because hasLoadedCount held; the ?: 0 only satisfies the Int
        // parameter.
        expanded && hasLoadedCount -> pluralStringResource(R.plurals.comments_cta_label, count ?: 0, formattedCount)
        expanded -> stringResource(R.string.comments_bar_label_empty)
        hasLoadedCount -> formattedCount
        else -> null
    }
    val description = openCommentsDescription(count)
    // The shadow comes before the clip, so the clip does not cut it off. The background and click
    // ripple sit inside the clip. animateContentSize smooths the width change when the label
    // switches between the collapsed and expanded forms at the fixed 40dp height.
    Row(
        modifier = modifier
            .shadow(elevation = 8.dp, shape = CtaPillShape)
            .clip(CtaPillShape)
            .background(Colors.commentsCtaBackground ?: Colors.buttonPrimary)
            .clickable(onClick = onClick)
            .animateContentSize()
            .height(CtaHeight)
            .padding(horizontal = 16.dp)
            .semantics { contentDescription = description },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is hidden only when the expanded plural label is shown, so the bar always has
        // either an icon or that label.
        if (!expanded || !hasLoadedCount) {
            Icon(
                imageVector = ChatBubbleIcon,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = Colors.commentsCtaContent,
            )
        }
        if (label != null) {
            val style = UIConfig.style
            // With a non-null label, the shimmer appears only while count is null, which means the
            // expanded empty label. The FOX_LOCAL style uses a 15sp Rubik label, and every other
            // style uses 16sp in the default family.
            Text(
                text = label,
                modifier = if (count == null) Modifier.shimmer() else Modifier,
                color = Colors.commentsCtaContent,
                fontSize = if (style == SdkStyle.FOX_LOCAL) 15.sp else 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = if (style == SdkStyle.FOX_LOCAL) RubikFamily else null,
            )
        }
    }
}

/**
 * Gives both CTA variants their accessibility description, so their announcements match.
 */
@Composable
fun openCommentsDescription(count: Int?): String {
    // Null maps to the loading description, and any number, including 0, uses the formatted-count
    // description.
    return if (count == null) {
        stringResource(R.string.cd_open_comments_loading)
    } else {
        stringResource(R.string.cd_open_comments, humanReadableShort(count, false))
    }
}
