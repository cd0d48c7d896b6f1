/*
 * Builds the avatar picker: a full-height modal bottom sheet that lists avatars by category, asks
 * for confirmation in a dialog, and then applies the choice. AvatarPickerBottomSheet calls the
 * view model's loadAvatars once when it enters composition and collects its manifest, selection,
 * user name, loading and error flows. It shows a skeleton, the list or an error text from those
 * flows. Tapping an avatar or reset only records a pending action; the view model is called only
 * after the dialog is confirmed, and its success or failure events show snackbars. Every image
 * goes through Coil with the disk cache off and the memory cache on, and a grid cell whose image
 * fails is hidden while its id is collected so the list drops it.
 */
package com.hedgehog.commentssdk.ui.avatar

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.SubcomposeAsyncImage
import coil3.compose.SubcomposeAsyncImageContent
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.hedgehog.commentssdk.ObserveAsEvents
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.ui.modifiers.shimmer
import com.hedgehog.commentssdk.ui.theme.generateUserAvatarColor
import com.hedgehog.commentssdk.ui.theme.headline14
import com.hedgehog.commentssdk.utils.mediaImageUrl
import com.hedgehog.commentssdk.data.domain.AvatarItem
import com.hedgehog.commentssdk.data.domain.AvatarManifest
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.haasBold
import com.hedgehog.commentssdk.view_models.AvatarPickerViewModel
import kotlinx.coroutines.launch

/**
 * Size of the large preview, its placeholders and the top circle of the skeleton.
 */
val AVATAR_PREVIEW_SIZE = 96.dp

/**
 * Size of each grid cell and skeleton circle; the selection ring box adds 10 dp to it, giving 82
 * dp.
 */
val AVATAR_ITEM_SIZE = 72.dp

/**
 * Diameter of the green badge drawn at the top-end corner of the selection ring.
 */
val CHECKMARK_BADGE_SIZE = 27.dp

/**
 * Size of the checkmark inside the badge, centred with about 5.5 dp left on each side of the 27 dp
 * circle.
 */
val CHECKMARK_ICON_SIZE = 16.dp

/**
 * Size of both circles in the before-and-after preview of the confirmation dialog and of
 * SmallAvatarPlaceholder.
 */
val TRANSITION_AVATAR_SIZE = 64.dp

/**
 * Maps the pending action to a title, a message, button colours and the avatar to show as "next",
 * then draws the current-to-next preview above the buttons. The dialog never closes itself: both
 * buttons and a back press only call the given callbacks, so the caller must stop composing it, as
 * AvatarPickerBottomSheet does by clearing its pending action.
 */
@Composable
internal fun AvatarConfirmationDialog(
    action: PendingAvatarAction,
    currentAvatarId: String?,
    userName: String?,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // The same string is reused as the confirm button's label, so the button reads like the title.
    val titleRes = when (action) {
        is PendingAvatarAction.ChangeAvatar -> R.string.change_avatar
        is PendingAvatarAction.ResetToDefault -> R.string.reset_to_default
    }
    // Explanatory text shown under the preview, picked per action.
    val messageRes = when (action) {
        is PendingAvatarAction.ChangeAvatar -> R.string.change_avatar_confirmation
        is PendingAvatarAction.ResetToDefault -> R.string.reset_avatar_confirmation
    }
    // Both branches give the accent red here and white text below, so the confirm button looks the
    // same for either action.
    val confirmColor = when (action) {
        is PendingAvatarAction.ChangeAvatar -> Colors.accentRed
        is PendingAvatarAction.ResetToDefault -> Colors.accentRed
    }
    val confirmTextColor = when (action) {
        is PendingAvatarAction.ChangeAvatar -> Color.White
        is PendingAvatarAction.ResetToDefault -> Color.White
    }
    // A reset has no new avatar, so the preview falls back to the placeholder
    val nextAvatarId = when (action) {
        is PendingAvatarAction.ChangeAvatar -> action.avatarId
        is PendingAvatarAction.ResetToDefault -> null
    }
    // Uses a 40% black scrim, the same as the sheet's own scrim.
    CustomDialog(onDismiss, Color.Black.copy(alpha = 0.4f)) {
        Column(
            modifier = Modifier.padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                text = stringResource(titleRes),
                style = MaterialTheme.typography.haasBold.copy(fontSize = 18.sp),
                textAlign = TextAlign.Center
            )
            // The current id comes from the caller's selection; a null on either side falls back
            // to the user's initial or a grey circle.
            AvatarTransitionPreview(
                currentAvatarId = currentAvatarId,
                nextAvatarId = nextAvatarId,
                userName = userName
            )
            Text(
                text = stringResource(messageRes),
                color = Colors.subtext,
                textAlign = TextAlign.Center
            )
            // Fills the card's width so it lines up with the cancel button below it.
            Button(
                onClick = onConfirm,
                colors = ButtonDefaults.buttonColors(
                    containerColor = confirmColor,
                    contentColor = confirmTextColor
                ),
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(text = stringResource(titleRes))
            }
            // The cancel label is the platform's stock cancel string, so no app string is needed.
            TextButton(
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = stringResource(android.R.string.cancel),
                    color = Colors.subtext
                )
            }
        }
    }
}

/**
 * Shows the current avatar at preview size inside one merged accessibility node. The load result
 * is tracked in avatarLoadFailed: the error slot sets it and the success slot clears it, and each
 * slot writes only when the value actually flips. While the flag is set and a fallbackDescription
 * is given, that description is added to what screen readers hear.
 */
@Composable
internal fun AvatarLargePreview(
    imageUrl: String?,
    userName: String?,
    fallbackDescription: String?
) {
    val context = LocalContext.current
    var avatarLoadFailed by remember { mutableStateOf(false) }
    // Gives the base string alone normally, or the base string, a comma and fallbackDescription
    // after a failed load.
    val contentDescription: String = run {
        val baseDesc = stringResource(R.string.current_avatar)
        if (fallbackDescription != null && avatarLoadFailed) {
            "$baseDesc, $fallbackDescription"
        } else {
            baseDesc
        }
    }
    // mergeDescendants makes the box one node with this description; the image inside passes null
    // so the description is not read twice.
    Box(
        modifier = Modifier
            .size(AVATAR_PREVIEW_SIZE)
            .semantics(mergeDescendants = true) { this.contentDescription = contentDescription }
    ) {
        if (imageUrl != null) {
            // Builds the URL with mediaImageUrl and keeps the result in memory only, never in the
            // disk cache; the placeholder covers both loading and failure.
            SubcomposeAsyncImage(
                model = ImageRequest.Builder(context)
                    .data(imageUrl.mediaImageUrl())
                    .diskCachePolicy(CachePolicy.DISABLED)
                    .memoryCachePolicy(CachePolicy.ENABLED)
                    .build(),
                contentDescription = null, // specified via contentDescription
                modifier = Modifier
                    .fillMaxSize()
                    .clip(CircleShape),
                loading = {
                    LargeAvatarPlaceholder(userName)
                },
                success = {
                    if (avatarLoadFailed) avatarLoadFailed = false
                    SubcomposeAsyncImageContent()
                },
                error = {
                    if (!avatarLoadFailed) avatarLoadFailed = true
                    LargeAvatarPlaceholder(userName)
                }
            )
        } else {
            // With no image at all the placeholder is shown at once, and the description stays the
            // base string because no load failed.
            LargeAvatarPlaceholder(userName)
        }
    }
}

/**
 * Bottom sheet for selecting or resetting the user's avatar.
 *
 * Displays the available avatars from the manifest; every change is confirmed in a dialog first.
 *
 * @param onDismiss Called when the sheet is dismissed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AvatarPickerBottomSheet(
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit,
    viewModel: AvatarPickerViewModel = viewModel(key = "avatar_picker_vm")
) {
    // Kept for getString inside the snackbar coroutines, where stringResource cannot be called
    // outside composition.
    val context = LocalContext.current
    // Remembered so queued snackbars survive recomposition; its host is placed inside the sheet so
    // messages appear over the sheet content.
    val snackbarHostState = remember { SnackbarHostState() }
    // Coroutines launched here are cancelled when the sheet leaves composition, which drops any
    // snackbar still waiting to show.
    val scope = rememberCoroutineScope()

    // Track the most recent confirmation action
    var pendingAction by remember { mutableStateOf<PendingAvatarAction?>(null) }

    // The Unit key runs this once each time the sheet enters composition, not on recomposition, so
    // reopening the sheet reloads the avatars.
    LaunchedEffect(Unit) {
        viewModel.loadAvatars()
    }

    // showSnackbar suspends until the message is dismissed, so quick repeated events queue and
    // show one after another.
    ObserveAsEvents(viewModel.avatarUpdatedEvent) {
        scope.launch {
            snackbarHostState.showSnackbar(context.getString(R.string.avatar_changed))
        }
    }

    // A failed update takes the same path as success, only with the error string.
    ObserveAsEvents(viewModel.avatarUpdateFailedEvent) {
        scope.launch {
            snackbarHostState.showSnackbar(context.getString(R.string.error_avatar_update))
        }
    }

    // These states stop collecting while the lifecycle is below STARTED and resume with the latest
    // value.
    val manifest by viewModel.manifest.collectAsStateWithLifecycle()
    val selectedId by viewModel.selectedAvatarId.collectAsStateWithLifecycle()
    val userName by viewModel.userDisplayName.collectAsStateWithLifecycle()
    val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()
    // Read only when nothing is loading and no manifest is present, see the branch order below.
    val hasLoadError by viewModel.hasError.collectAsStateWithLifecycle()

    // Set on every pre-scroll from the scroll's source: true for a drag, false for the fling that
    // follows it.
    var isUserScrolling by remember { mutableStateOf(false) }
    // Held as state but read only inside onPostScroll on the same pass.
    var hasLeftoverScroll by remember { mutableStateOf(false) }
    // Stops fling momentum from reaching the sheet. onPreScroll consumes nothing and only records
    // the source. After the list has taken its share, onPostScroll returns all of the leftover
    // when a fling hits the list's edge, so the sheet receives none of it. For example, a fling
    // that reaches the top with 30 px unused is swallowed whole. A drag's leftover is passed on,
    // so pulling down at the top of the list still drags the sheet.
    val antiTremblingConnection = remember {
        object : NestedScrollConnection {
            /**
             * Returns zero so the list always gets the full delta first.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                isUserScrolling = source == NestedScrollSource.UserInput
                return Offset.Zero
            }

            /**
             * available is whatever the list could not consume in this step.
             */
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // Only the vertical axis counts, yet the whole available offset is returned,
                // horizontal included.
                hasLeftoverScroll = available.y != 0f
                // Leftover fling scroll is swallowed so the sheet does not jitter
                return if (!isUserScrolling && hasLeftoverScroll) available else Offset.Zero
            }
        }
    }

    // The sheet's height is the screen height minus the status bar inset; for example, an 800 dp
    // screen with a 24 dp status bar gives 776 dp.
    val configuration = LocalConfiguration.current
    val statusBarHeight = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    val sheetHeight = configuration.screenHeightDp.dp - statusBarHeight

    // Skipping the partial state makes the sheet open straight to full height and close from
    // there.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Uses the first colour of the background gradient when one exists and is not empty, otherwise
    // the plain primary background.
    val firstGradientColor: Color? = Colors.backgroundGradient?.firstOrNull()
    val containerColor = firstGradientColor ?: Colors.primaryBackground

    // Swiping the sheet down or tapping the scrim goes to onDismiss; the caller is expected to
    // stop showing the sheet.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier,
        sheetState = sheetState,
        containerColor = containerColor,
        scrimColor = Color.Black.copy(alpha = 0.4f),
        dragHandle = { BottomSheetDefaults.DragHandle() }
    ) {
        // Copied into a local val because a delegated property cannot be smart-cast to non-null in
        // the branch below.
        val currentManifest = manifest
        // The fixed height keeps the sheet the same size whether it shows the skeleton, the list
        // or the error, and the scroll connection wraps the list here.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(sheetHeight)
                .nestedScroll(antiTremblingConnection)
        ) {
            // Loading wins even over an old manifest; the error text appears only when there is no
            // manifest; with none of the three the box holds only the snackbar host.
            if (isLoading) {
                AvatarPickerSkeleton()
            } else if (currentManifest != null) {
                // Taps never change the selection directly; they only set pendingAction, and a
                // second tap before answering replaces the first action.
                AvatarPickerContent(
                    manifest = currentManifest,
                    selectedAvatarId = selectedId,
                    userName = userName,
                    onSelect = { pendingAction = PendingAvatarAction.ChangeAvatar(avatarId = it) },
                    onResetToDefault = { pendingAction = PendingAvatarAction.ResetToDefault }
                )
            } else if (hasLoadError) {
                // Text only, with no retry; loading happens again only when the sheet re-enters
                // composition.
                Text(
                    text = stringResource(R.string.error_loading_avatars),
                    color = Colors.subtext,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp)
                )
            }
            // Declared last so it is drawn over the content at the bottom of the box.
            SnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier.align(Alignment.BottomCenter)
            )
        }
    }

    // The dialog is composed while an action is pending. Confirm dispatches to the view model and
    // then clears the action, while cancel only clears it. Its current avatar follows the live
    // selectedId.
    pendingAction?.let { action ->
        AvatarConfirmationDialog(
            action = action,
            currentAvatarId = selectedId,
            userName = userName,
            onConfirm = {
                when (action) {
                    is PendingAvatarAction.ChangeAvatar -> viewModel.onAvatarSelected(action.avatarId)
                    is PendingAvatarAction.ResetToDefault -> viewModel.onResetToDefault()
                }
                pendingAction = null
            },
            onDismiss = {
                pendingAction = null
            }
        )
    }
}

/**
 * Holds the ids of avatars whose images failed and feeds them to contentItems, which filters them
 * out. The set is remembered inside this composable, so it starts empty again whenever the list
 * leaves composition, for example while the skeleton is shown during a reload.
 */
@Composable
internal fun AvatarPickerContent(
    manifest: AvatarManifest,
    selectedAvatarId: String?,
    userName: String?,
    onSelect: (String) -> Unit,
    onResetToDefault: () -> Unit
) {
    // Each failure replaces the set with a new one through plus, which triggers recomposition;
    // adding an id that is already there leaves it equal.
    val errorAvatarIds = remember { mutableStateOf(emptySet<String>()) }
    // Fills the width and adds 32 dp at the bottom so the last row clears the sheet's edge.
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(bottom = 32.dp),
        content = {
            contentItems(
                manifest = manifest,
                selectedAvatarId = selectedAvatarId,
                userName = userName,
                errorIds = errorAvatarIds.value,
                onSelect = onSelect,
                onItemError = { errorAvatarIds.value += it },
                onResetToDefault = onResetToDefault
            )
        }
    )
}

/**
 * The picker's list: the preview of the current avatar first, then each category's title and its
 * avatars, four to a row. Avatars whose picture failed to load ([errorIds]) are left out.
 */
internal fun LazyListScope.contentItems(
    manifest: AvatarManifest,
    selectedAvatarId: String?,
    userName: String?,
    errorIds: Set<String>,
    onSelect: (String) -> Unit,
    onItemError: (String) -> Unit,
    onResetToDefault: () -> Unit
) {
    // The reset callback reaches only this header item, so resetting to the default is offered
    // nowhere else in the list.
    item { AvatarPickerItemContent(selectedAvatarId, userName, onResetToDefault, manifest) }
    // Sections follow the order of manifest.categories; an avatar whose category is not in that
    // list never appears, and a repeated category gives a repeated section.
    manifest.categories.forEach { category ->
        item {
            // Capitalises only the first character, so "animals" becomes "Animals"; an empty
            // category gives an empty title.
            Text(
                text = category.replaceFirstChar { it.uppercase() },
                color = Colors.text,
                style = MaterialTheme.typography.headline14,
                modifier = Modifier.padding(start = 24.dp, top = 20.dp, bottom = 12.dp)
            )
        }
        // For example, with ids a, b and c in this category and b in errorIds, only a and c
        // remain.
        val avatars = manifest.avatars.filter { it.category == category && it.id !in errorIds }
        // Row count is the number of avatars divided by four, rounded up: ten avatars give rows of
        // 4, 4 and 2. A category with no avatars left keeps its title but gets no rows.
        items(avatars.chunked(4).size) { row ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Takes this row's chunk; a last short row stays left-aligned because spacedBy
                // only adds gaps between the items that are there.
                avatars.chunked(4)[row].forEach { avatar ->
                    AvatarPickerItem(
                        item = avatar,
                        isSelected = avatar.id == selectedAvatarId,
                        onClick = { onSelect(avatar.id) },
                        onErrorLabel = { onItemError(avatar.id) }
                    )
                }
            }
        }
    }
}

/** A dialog drawn on its own [scrimColor], its content on a rounded card. */
@Composable
internal fun CustomDialog(onDismiss: () -> Unit, scrimColor: Color, content: @Composable () -> Unit) {
    // Turning off the platform width lets the dialog span the window, so the scrim box covers it
    // fully and its 24 dp padding becomes the card's outer margin.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(
            modifier = Modifier.fillMaxSize().background(scrimColor).padding(24.dp),
            contentAlignment = Alignment.Center
        ) {
            // The card is sized to its content and centred by the outer box's alignment.
            Box(Modifier.background(Colors.primaryBackground, RoundedCornerShape(16.dp))) { content() }
        }
    }
}

/**
 * One grid cell. It loads the avatar's image by id and shows a grey box while loading. Once a load
 * fails it reports the failure to the parent and sets isItemError, so the next composition returns
 * early and the cell takes no space in its row. When selected it also draws a green ring and a
 * checkmark badge, and screen readers hear the label plus the selected string.
 */
@Composable
internal fun AvatarPickerItem(
    item: AvatarItem,
    isSelected: Boolean,
    onClick: () -> Unit,
    onErrorLabel: () -> Unit
) {
    var isItemError by remember { mutableStateOf(false) }
    // Avatars whose image failed to load are hidden
    if (isItemError) return
    // Empty when unselected, but it is only used in the selected branch of the description below.
    val selectedContentDescription =
        if (isSelected) stringResource(R.string.selected) else ""
    // Clicking uses no indication, so taps show no ripple; onClickLabel gives screen readers the
    // label as the action name.
    Box(
        modifier = Modifier
            .size(AVATAR_ITEM_SIZE)
            .semantics(mergeDescendants = true) {
                // Gives the label followed by a comma and the selected string when selected,
                // otherwise the label alone.
                contentDescription = if (isSelected) {
                    "${item.label}, $selectedContentDescription"
                } else {
                    "${item.label}"
                }
            }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClickLabel = item.label,
                onClick = { onClick() }
            ),
        contentAlignment = Alignment.Center
    ) {
        // The error slot draws nothing, so a failed picture leaves an empty cell only until
        // isItemError hides it. The error callback can run more than once, which is harmless
        // because the parent stores ids in a set.
        SubcomposeAsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(item.id.mediaImageUrl())
                .diskCachePolicy(CachePolicy.DISABLED)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .build(),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .clip(CircleShape),
            loading = {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Colors.interface25)
                )
            },
            success = {
                SubcomposeAsyncImageContent()
            },
            error = {
                onErrorLabel()
                if (!isItemError) { isItemError = true }
            }
        )
        // The ring box is 82 dp and uses requiredSize so it can exceed the 72 dp cell; centred by
        // the cell, it reaches 5 dp past the picture on each side.
        if (isSelected) {
            // TopStart is the default for the children; the badge overrides it with its own TopEnd
            // alignment.
            Box(
                modifier = Modifier.requiredSize(
                    AVATAR_ITEM_SIZE.plus(10.dp)
                ),
                contentAlignment = Alignment.TopStart
            ) {
                // A 3 dp green circle drawn around the whole 82 dp box, so the ring sits outside
                // the picture.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .border(
                            width = 3.dp,
                            color = Colors.accentGreen,
                            shape = CircleShape,
                        )
                )
                // The shadow comes before the background so the 4 dp elevation follows the badge's
                // circle.
                Box(
                    modifier = Modifier
                        .size(size = CHECKMARK_BADGE_SIZE)
                        .align(Alignment.TopEnd)
                        .shadow(
                            elevation = 4.dp,
                            shape = CircleShape
                        )
                        .background(
                            color = Colors.accentGreen,
                            shape = CircleShape
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // The checkmark is decorative; the selected state is already in the cell's
                    // description.
                    Icon(
                        painter = painterResource(id = R.drawable.checkmark),
                        contentDescription = null,
                        modifier = Modifier
                            .size(CHECKMARK_ICON_SIZE),
                        tint = Color.White
                    )
                }
            }
        }
    }
}

/**
 * Mirrors the loaded list so the sheet does not jump when data arrives: a preview circle and a
 * name-sized bar, then three sections, each with a title bar and one row of four circles. It uses
 * the same 24 dp start, 20 dp top and 12 dp bottom title padding and 12 dp spacing as
 * contentItems. Each block clips first, then applies shimmer and size, so the shimmer and the fill
 * drawn after the clip are cut to its shape; the fill itself can then be a plain rectangle.
 */
@Composable
internal fun AvatarPickerSkeleton() {
    // A single grey is used for every block so they all match while shimmering.
    val skeletonColor = Colors.interface25
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 32.dp),
        verticalArrangement = Arrangement.Top
    ) {
        // The top block is centred, like the preview at the head of the loaded list.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = 24.dp,
                    bottom = 8.dp
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .shimmer()
                    .size(AVATAR_PREVIEW_SIZE)
                    .background(
                        color = skeletonColor,
                        shape = RectangleShape
                    )
            )
            Spacer(modifier = Modifier.height(20.dp))
            // A 120 by 14 dp bar under the preview circle.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .shimmer()
                    .size(width = 120.dp, height = 14.dp)
                    .background(
                        color = skeletonColor,
                        shape = RectangleShape
                    )
            )
        }
        // Three sections are shown regardless of how many categories actually load.
        repeat(3) {
            Box(
                modifier = Modifier
                    .padding(start = 24.dp, top = 20.dp, bottom = 12.dp)
            ) {
                // An 80 by 14 dp bar in the place of a category title.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .shimmer()
                        .size(width = 80.dp, height = 14.dp)
                        .background(
                            color = skeletonColor,
                            shape = RectangleShape
                        )
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Four circles, matching the four avatars per row of the real grid.
                repeat(4) {
                    Box(
                        modifier = Modifier
                            .clip(CircleShape)
                            .shimmer()
                            .size(AVATAR_ITEM_SIZE)
                            .background(
                                color = skeletonColor,
                                shape = RectangleShape
                            )
                    )
                }
            }
        }
    }
}

/**
 * Lays out the current avatar, a decorative arrow and the next avatar in a row, each avatar at 64
 * dp; a null id on either side shows the user's placeholder instead of an image.
 */
@Composable
internal fun AvatarTransitionPreview(
    currentAvatarId: String?,
    nextAvatarId: String?,
    userName: String?
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        TransitionAvatar(
            imageUrl = currentAvatarId,
            userName = userName
        )
        Icon(
            painter = painterResource(id = R.drawable.arrowright),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Colors.subtext
        )
        TransitionAvatar(
            imageUrl = nextAvatarId,
            userName = userName
        )
    }
}

/**
 * With a non-blank name it draws a circle coloured from the name by generateUserAvatarColor, with
 * the first character upper-cased in 30% black, so "anna" shows "A"; a null or blank name gives a
 * plain grey circle. Both versions get a thin 1 dp border.
 */
@Composable
internal fun LargeAvatarPlaceholder(userName: String?) {
    if (!userName.isNullOrBlank()) {
        Box(
            modifier = Modifier
                .size(AVATAR_PREVIEW_SIZE)
                .background(generateUserAvatarColor(userName), CircleShape)
                .border(width = 1.dp, color = Colors.interface10, shape = CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = userName.first().uppercaseChar().toString(),
                color = Color.Black.copy(alpha = 0.3f),
                style = MaterialTheme.typography.haasBold.copy(fontSize = 32.sp)
            )
        }
    } else {
        Box(
            modifier = Modifier
                .size(AVATAR_PREVIEW_SIZE)
                .background(Colors.interface25, CircleShape)
                .border(width = 1.dp, color = Colors.interface10, shape = CircleShape)
        )
    }
}

/**
 * The same rules as LargeAvatarPlaceholder at 64 dp, with a 24 sp letter to fit the smaller
 * circle.
 */
@Composable
internal fun SmallAvatarPlaceholder(userName: String?) {
    if (!userName.isNullOrBlank()) {
        Box(
            modifier = Modifier
                .size(TRANSITION_AVATAR_SIZE)
                .background(generateUserAvatarColor(userName), CircleShape)
                .border(width = 1.dp, color = Colors.interface10, shape = CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = userName.first().uppercaseChar().toString(),
                color = Color.Black.copy(alpha = 0.3f),
                style = MaterialTheme.typography.haasBold.copy(fontSize = 24.sp)
            )
        }
    } else {
        Box(
            modifier = Modifier
                .size(TRANSITION_AVATAR_SIZE)
                .background(Colors.interface25, CircleShape)
                .border(width = 1.dp, color = Colors.interface10, shape = CircleShape)
        )
    }
}

/**
 * Loads the image from mediaImageUrl when an id is given and shows the small placeholder both
 * while loading and on error. Unlike the large preview and the grid cells, it keeps no record of a
 * failure.
 */
@Composable
internal fun TransitionAvatar(
    imageUrl: String?,
    userName: String?
) {
    val context = LocalContext.current
    if (imageUrl != null) {
        SubcomposeAsyncImage(
            model = ImageRequest.Builder(context)
                .data(imageUrl.mediaImageUrl())
                .diskCachePolicy(CachePolicy.DISABLED)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .build(),
            contentDescription = null,
            modifier = Modifier
                .size(TRANSITION_AVATAR_SIZE)
                .clip(CircleShape),
            loading = {
                SmallAvatarPlaceholder(userName)
            },
            success = {
                SubcomposeAsyncImageContent()
            },
            error = {
                SmallAvatarPlaceholder(userName)
            }
        )
    } else {
        // A null id, such as the reset target in the dialog, goes straight to the placeholder with
        // no request made.
        SmallAvatarPlaceholder(userName)
    }
}
