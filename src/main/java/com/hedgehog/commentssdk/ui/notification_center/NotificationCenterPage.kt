/*
 * Draws the notification center screen with Jetpack Compose: a header with back and "mark all"
 * actions, then exactly one of an error, loading, empty or list state. NotificationCenterPage
 * collects id lists and flags from NotificationViewModel, looks each id up in ObjectManager, and
 * splits the ids into Today and Earlier by local calendar day. Each found notification is drawn by
 * NotificationItem. User actions go back up as lambdas: the header menu calls markAllAsRead, each
 * row's click and menu call markAsRead or removeNotification, and reaching the last row asks for
 * the next page. Row details are resolved from ObjectManager at composition time.
 */
package com.hedgehog.commentssdk.ui.notification_center

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.rounded.ArrowBackIos
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import coil3.compose.SubcomposeAsyncImage
import com.hedgehog.commentssdk.NotificationType
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.data.domain.ExternalContent
import com.hedgehog.commentssdk.data.domain.Link
import com.hedgehog.commentssdk.data.domain.Notification
import com.hedgehog.commentssdk.data.domain.Post
import com.hedgehog.commentssdk.data.domain.User
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.ui.LocalCommentHighlight
import com.hedgehog.commentssdk.ui.UserAvatar
import com.hedgehog.commentssdk.ui.components.MainHorizontalDivider
import com.hedgehog.commentssdk.ui.components.PrimaryButton
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.headline12
import com.hedgehog.commentssdk.ui.theme.headline14
import com.hedgehog.commentssdk.ui.theme.headline16
import com.hedgehog.commentssdk.ui.theme.headline18
import com.hedgehog.commentssdk.ui.theme.headline24
import com.hedgehog.commentssdk.ui.theme.paragraph16
import com.hedgehog.commentssdk.ui.theme.sdkScreenBackground
import com.hedgehog.commentssdk.utils.formatDate
import com.hedgehog.commentssdk.view_models.NotificationViewModel
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/**
 * Top bar of the notification screen. It holds no data of its own: back pops the NavController
 * stack, and the overflow menu's single item hands control to the caller through onMarkAllAsRead,
 * then closes the menu.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NotificationCenterHeader(
    navController: NavController,
    onMarkAllAsRead: () -> Unit
) {
    // Menu visibility lives only in this composition. It is remembered across recompositions but
    // reset to closed whenever the header leaves the composition.
    var showMenu by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // A Box rather than a Row, so the title is centred on the full width no matter how wide
        // the buttons on either side are; each child places itself with its own align modifier.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            // Back button on the left
            IconButton(
                onClick = { navController.popBackStack() },
                modifier = Modifier
                    .size(32.dp)
                    .align(Alignment.CenterStart)
            ) {
                // The icon is drawn at the same 32dp as its IconButton, so the glyph fills the
                // touch target rather than sitting inside padding.
                Icon(
                    imageVector = Icons.Rounded.ArrowBackIos,
                    contentDescription = "Back",
                    modifier = Modifier
                        .size(32.dp),
                )
            }

            // Header title in the center
            Text(
                "Notifications",
                modifier = Modifier
                    .align(Alignment.Center),
                style = MaterialTheme.typography.headline18,
                color = Colors.text,
            )

            // Dropdown menu button on the right
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
            ) {
                // Tapping the button while the menu is open closes it, because the click toggles
                // the flag instead of setting it.
                IconButton(
                    onClick = { showMenu = !showMenu },
                    modifier = Modifier
                        .size(32.dp)
                ) {
                    Icon(
                        imageVector = Icons.Default.MoreHoriz,
                        contentDescription = "Menu",
                        modifier = Modifier.size(32.dp),
                    )
                }

                // The dropdown menu
                DropdownMenu(
                    expanded = showMenu,
                    onDismissRequest = { showMenu = false },
                    modifier = Modifier
                        .background(Colors.dropdownMarkAsRead, RectangleShape),
                    shape = RoundedCornerShape(12.dp),
                ) {
                    // The callback runs before the menu closes. Both happen in the same click, so
                    // the menu disappears even if the view model call does nothing visible.
                    DropdownMenuItem(
                        text = {
                            Text(
                                "Mark all done",
                                style = MaterialTheme.typography.headline14,
                                color = Color.White,
                                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
                            )
                        },
                        onClick = {
                            onMarkAllAsRead()
                            showMenu = false
                        },
                    )
                }
            }
        }

        // Add horizontal divider under the header
        MainHorizontalDivider()
    }
}

/**
 * Screen entry point. The view model defaults to the one scoped to the current
 * ViewModelStoreOwner, so screens sharing that owner share notification state. highlightedId is
 * passed through unchanged to every row.
 */
@Composable
fun NotificationCenterPage(
    navController: NavController,
    highlightedId: String? = null,
    viewModel: NotificationViewModel = viewModel()
) {
    // The view model exposes notification ids, not objects. Every lookup below goes through
    // ObjectManager, so a row only shows data that ObjectManager holds at the moment it composes.
    val notificationIds by viewModel.notifications.collectAsStateWithLifecycle()
    val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()
    val refreshTrigger by viewModel.refreshTrigger.collectAsStateWithLifecycle()
    val hasMore by viewModel.hasMore.collectAsStateWithLifecycle()
    val notificationError by viewModel.error.collectAsStateWithLifecycle()

    LaunchedEffect(Unit) {
    }

    // Categorize notifications by day - based on notification IDs from ObjectManager
    val (todayIds, earlierIds) = remember(notificationIds, refreshTrigger) {
        // Today is read once per recomputation. This block reruns only when the id list or
        // refreshTrigger changes, so a screen left open across midnight keeps its old
        // Today/Earlier split until one of those changes.
        val today = LocalDate.now()

        val todayList = mutableListOf<String>()
        val earlierList = mutableListOf<String>()

        notificationIds.forEach { id ->
            val notification = ObjectManager.getObject<Notification>(id)
            val isToday =
                notification?.let {
                    try {
                        // The updated time wins over created. Instant.parse needs an ISO-8601
                        // instant with a zone such as a trailing Z; anything else throws and is
                        // caught below.
                        val instant = Instant.parse(it.updated ?: it.created)
                        val zoneId = ZoneId.systemDefault()
                        // The comparison uses the device's local day, not the UTC day. For
                        // example, 23:30 UTC seen in a UTC+2 zone is 01:30 local, so the item
                        // lands on the following local day.
                        instant.atZone(zoneId).toLocalDate() == today
                    } catch (e: Exception) {
                        // An unparseable or missing timestamp does not hide the notification; it
                        // is filed under Earlier instead.
                        false
                    }
                } ?: false

            // Every id goes to exactly one of the two lists, and order inside each list follows
            // the view model's order.
            if (isToday) {
                todayList.add(id)
            } else {
                earlierList.add(id)
            }
        }

        Pair(todayList, earlierList)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .sdkScreenBackground(),
    ) {
        // Use the extracted header composable
        NotificationCenterHeader(
            navController = navController,
            onMarkAllAsRead = { viewModel.markAllAsRead() }
        )

        // Branches are tested in order, so an error beats loading. An error or loading flag only
        // takes over the screen while no ids are held; once any ids exist, the list below is shown
        // regardless of either.
        when {
            // Show error state first if there's an error and no notifications
            notificationError != null && notificationIds.isEmpty() -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .pointerInput(Unit) {
                            detectTapGestures {
                                // Empty tap detector to prevent clicks from propagating
                            }
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.questioncircle),
                            contentDescription = "Error",
                            modifier = Modifier.size(72.dp),
                            tint = Colors.iconGray
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(
                            text = notificationError ?: stringResource(R.string.something_went_wrong),
                            style = MaterialTheme.typography.headline24,
                            color = Colors.text,
                            textAlign = TextAlign.Center,
                        )
                        Spacer(modifier = Modifier.height(24.dp))
                        // Retry asks the view model for a fresh first page (refresh = true).
                        // Whether the branch changes depends on the error and id flows it then
                        // emits.
                        PrimaryButton(
                            text = "Retry",
                            modifier = Modifier.height(50.dp),
                            containerColor = Colors.buttonPrimary,
                            textColor = Colors.buttonPrimaryText,
                            shape = CircleShape,
                            textStyle = MaterialTheme.typography.headline14,
                            onClick = {
                                viewModel.loadNotifications(refresh = true)
                            },
                        )
                    }
                }
            }

            // Show loading indicator if loading and no notifications
            isLoading && notificationIds.isEmpty() -> {
                // A full-screen spinner appears only for the first load. Later pages load while
                // the list stays on screen, with no indicator drawn here.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = Colors.brandPrimary)
                }
            }

            // Show empty state if no notifications and not loading
            notificationIds.isEmpty() -> {
                // Reached when the id list is empty, with no error and no load running. The same
                // tap-absorbing wrapper as the error state keeps taps from reaching anything
                // underneath.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .pointerInput(Unit) {
                            detectTapGestures {
                                // Empty tap detector to prevent clicks from propagating
                            }
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.bubblequestionnotification),
                            contentDescription = "No notifications",
                            modifier = Modifier.size(72.dp),
                            tint = Colors.iconGray
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(
                            text = "No notifications yet",
                            style = MaterialTheme.typography.headline24,
                            color = Colors.text,
                            textAlign = TextAlign.Center,
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = "Reactions and replies to your comments will show up here.",
                            style = MaterialTheme.typography.paragraph16,
                            color = Colors.subtext,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }

            // Display notifications when available
            else -> {
                // Create a LazyListState to track scroll position
                val listState = androidx.compose.foundation.lazy.rememberLazyListState()

                // Track last item visibility for pagination
                LaunchedEffect(listState) {
                    // totalItemsCount counts section header rows as well as notifications. For
                    // example, 3 today and 5 earlier ids give 10 items (two headers), so the last
                    // index is 9.
                    snapshotFlow {
                        val layoutInfo = listState.layoutInfo
                        val totalItemsCount = layoutInfo.totalItemsCount
                        val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
                        // Before the first layout pass there are no visible items, and the flow
                        // reports false rather than asking for a page.
                        if (lastVisibleItem == null) return@snapshotFlow false

                        val isLastItemVisible = lastVisibleItem.index == totalItemsCount - 1
                        // snapshotFlow emits only when this boolean changes. The collector
                        // therefore runs when the last row comes into view or leaves it, or when
                        // hasMore or isLoading change, not on every scroll frame. hasMore and
                        // isLoading are read through their state delegates, so a page is requested
                        // only if more exist and no load is already running.
                        return@snapshotFlow isLastItemVisible && hasMore && !isLoading
                    }.collect { shouldLoadMore ->
                        if (shouldLoadMore) viewModel.loadMoreNotifications()
                    }
                }

               // One lazy list holds both sections. Each non-empty section adds a header item
               // followed by its notification rows, so an empty section adds nothing, not even its
               // header.
               LazyColumn(
                    state = listState,
                    modifier = Modifier.fillMaxSize()
                ) {
                    // Today Section
                    if (todayIds.isNotEmpty()) {
                        item {
                            Text(
                                text = "Today",
                                style = MaterialTheme.typography.headline12,
                                color = Colors.text,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp, vertical = 12.dp)
                            )
                        }

                        // Keys carry a section prefix, so the same id cannot collide across the
                        // two sections, and a row moving from Today to Earlier is treated as a new
                        // item. Within one section the ids must be unique, since Compose rejects
                        // duplicate keys in a lazy list.
                        items(
                            count = todayIds.size,
                            key = { index -> "today_${todayIds[index]}" }
                        ) { index ->
                            val notificationId = todayIds[index]
                            // The lookup repeats here rather than reusing the one from the split.
                            // The object can therefore differ from the one used to pick the
                            // section.
                            val notification = ObjectManager.getObject<Notification>(notificationId)

                            if (notification == null) {
                                // A missing object yields an item that draws nothing. The slot and
                                // the section header still exist, so a section can show only its
                                // header.
                                return@items
                            }

                            NotificationItem(
                                notification = notification,
                                highlightedId = highlightedId,
                                navController = navController,
                                onMarkAsRead = { viewModel.markAsRead(notification.identifier) },
                                onRemove = { viewModel.removeNotification(notification.identifier) }
                            )

                        }
                    }

                    // Earlier section with header
                    if (earlierIds.isNotEmpty()) {
                        item {
                            Text(
                                text = "Earlier",
                                style = MaterialTheme.typography.headline12,
                                color = Colors.text,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp, vertical = 12.dp)
                            )
                        }

                        // Same rules as the Today rows, with an "earlier_" key prefix.
                        items(
                            count = earlierIds.size,
                            key = { index -> "earlier_${earlierIds[index]}" }
                        ) { index ->
                            val notificationId = earlierIds[index]
                            val notification = ObjectManager.getObject<Notification>(notificationId)

                            if (notification == null) {
                                return@items
                            }

                            NotificationItem(
                                notification = notification,
                                highlightedId = highlightedId,
                                navController = navController,
                                onMarkAsRead = { viewModel.markAsRead(notification.identifier) },
                                onRemove = { viewModel.removeNotification(notification.identifier) }
                            )

                        }
                    }
                }
            }
        }
    }
}

/**
 * One notification row. It reads all display data from the given Notification and from
 * ObjectManager lookups it makes itself; state changes go out only through onMarkAsRead and
 * onRemove, both no-ops by default.
 */
@Composable
fun NotificationItem(
    notification: Notification,
    highlightedId: String? = null,
    navController: NavController,
    onMarkAsRead: () -> Unit = {},
    onRemove: () -> Unit = {},
) {
    // Each row keeps its own menu flag, so opening one row's menu does not affect others.
    var showMenu by remember { mutableStateOf(false) }

    // The source account string is used as the avatar name. A null becomes empty, and the blank
    // check below then hides the avatar and its spacer.
    val currentUserName = notification.sourceAccount ?: ""
    val notificationText = notification.body

    // The parsed type decides which content id the row opens when tapped.
    val notificationType = NotificationType.fromString(notification.type)

    val sourceContentId = notification.sourceContent
    val targetContentId = notification.targetContent
    val rootContentId = notification.rootContent
    val isRead = notification.read

    // Same timestamp choice as the Today/Earlier split, so a row's section and its time label come
    // from the same value.
    val updatedTimestamp = notification.updated ?: notification.created

    // The fallback order differs by type. For example, REPLIED with a null target and a source of
    // "c1" opens "c1", while TAGGED prefers the source and REACTED uses only the target, so
    // REACTED can yield null.
    val targetContentIdentifier =
        when (notificationType) {
            NotificationType.UNKNOWN -> targetContentId
            NotificationType.TAGGED -> sourceContentId ?: targetContentId
            NotificationType.REPLIED -> targetContentId ?: sourceContentId
            NotificationType.REACTED -> targetContentId
        }

    val sourceContentIdentifier =
        when (notificationType) {
            NotificationType.REPLIED -> sourceContentId ?: targetContentId
            NotificationType.REACTED -> sourceContentId ?: targetContentId
            NotificationType.TAGGED -> targetContentIdentifier
            NotificationType.UNKNOWN -> targetContentIdentifier
        }

    // The preview image comes from a chain of lookups: root content, its post, that post's first
    // link, then the link's meta. A null at any step, or an object missing from ObjectManager,
    // leaves the image null, and the row is drawn without it.
    val rootExternalContent =
        rootContentId?.let { id ->
            ObjectManager.getObject<ExternalContent>(id)
        }

    val rootExternalContentId = rootExternalContent?.externalIdentifier

    val rootPostId = rootExternalContent?.post

    val rootPost =
        rootPostId?.let { id ->
            ObjectManager.getObject<Post>(id)
        }

    // Only the first link of the post is consulted; any further links are ignored.
    val rootPostLinkId = rootPost?.links?.firstOrNull()

    val rootPostLink =
        rootPostLinkId?.let { id ->
            ObjectManager.getObject<Link>(id)
        }

    val rootPostLinkMeta = rootPostLink?.meta

    val rootPostImage = rootPostLinkMeta?.image
    val rootPostTitle = rootPostLinkMeta?.title
    val rootPostDescription = rootPostLinkMeta?.description

    val highlight = LocalCommentHighlight.current

    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable {
                    // The row is marked read before navigating, so the read update is requested
                    // even though the screen is about to change.
                    onMarkAsRead()

                    // Each kind opens the thread of the comment it is about, on the conversation's
                    // "single-replies" route. A null target is passed as an empty id rather than
                    // skipping navigation.
                    navController.navigate("single-replies/${targetContentIdentifier ?: ""}")
                }
                .padding(horizontal = 16.dp, vertical = 12.dp),
    ) {
        // Top-aligned Row, so the dot, avatar, image and menu stay at the top when the text wraps
        // to three lines.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Red dot for unread notifications
            if (!isRead) {
                // The dot is omitted, not hidden, for read rows, so read rows start their avatar
                // 14dp further left (8dp dot plus 6dp end padding).
                Box(
                    modifier =
                        Modifier
                            .padding(top = 6.dp, end = 6.dp)
                            .size(8.dp)
                            .clip(CircleShape)
                            .background(Color(0xFFD20F26)),
                )
            }

            // User avatar
            if (currentUserName.isNotBlank()) {
                // Only the name is known here, so a User is built from it alone. The avatar is
                // drawn from that name, not from a stored user object.
                UserAvatar(
                    user = User(name = currentUserName),
                )
                Spacer(modifier = Modifier.width(8.dp))
            }

            // Notification text and time
            Column(
                modifier = Modifier.weight(1f),
            ) {
                // Unread rows are bold; text beyond three lines is cut with an ellipsis. A null
                // body shows as an empty line.
                Text(
                    text = notificationText.orEmpty(),
                    style = MaterialTheme.typography.headline14,
                    color = Colors.text,
                    fontWeight = if (isRead) FontWeight.Normal else FontWeight.Bold,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis,
                )

                Spacer(modifier = Modifier.height(4.dp))

                // Time stamp
                val timeString =
                    try {
                        // The label is built from the parsed instant by formatDate. Any parse
                        // failure, including a missing value, is logged with the raw string, and a
                        // fixed label is used so the row still renders.
                        val instant = Instant.parse(updatedTimestamp)
                        formatDate(instant)
                    } catch (e: Exception) {
                        Log.e("NotificationCenter", "Error parsing timestamp: $updatedTimestamp", e)
                        "1m"
                    }
                Text(
                    text = timeString,
                    style = MaterialTheme.typography.headline12,
                    color = Colors.subtext,
                )
            }

            // Publication image
            if (!rootPostImage.isNullOrBlank()) {

                Spacer(modifier = Modifier.width(8.dp))
                // Coil loads the image from the meta image string asynchronously, clipped to a
                // 56dp rounded square. The post title doubles as the accessibility description and
                // may be null.
                SubcomposeAsyncImage(
                    model = rootPostImage,
                    contentDescription = rootPostTitle,
                    modifier =
                        Modifier
                            .size(56.dp)
                            .clip(RoundedCornerShape(6.dp)),
                )

            }

            // The Box wraps the button and the menu together, so the DropdownMenu opens anchored
            // to this button.
            Box {
                // Three dots menu button
                IconButton(
                    onClick = { showMenu = !showMenu },
                    modifier = Modifier.size(32.dp),
                ) {
                    Icon(
                        imageVector = Icons.Default.MoreHoriz,
                        contentDescription = "Menu",
                         modifier = Modifier.size(32.dp)
                    )
                }

                // The dropdown menu
                DropdownMenu(
                    expanded = showMenu,
                    onDismissRequest = { showMenu = false },
                    modifier =
                        Modifier
                            .background(Colors.dropdownMarkAsRead, RectangleShape),
                    shape = RoundedCornerShape(12.dp),
                ) {
                    // The "done" entry appears only for unread rows, so a read row's menu offers
                    // removal alone. The menu is rebuilt from isRead on each composition.
                    if (!isRead) {
                        DropdownMenuItem(
                            text = {
                                Text(
                                    "Mark as done",
                                    style = MaterialTheme.typography.headline16,
                                    color = Color.White
                                )
                            },
                            onClick = {
                                onMarkAsRead()
                                showMenu = false
                            },
                        )
                    }
                    // Removal is offered on every row. The row only forwards the request; whether
                    // it leaves the list depends on the view model's next id list.
                    DropdownMenuItem(
                        text = {
                            Text(
                                "Mark as delete",
                                style = MaterialTheme.typography.headline16,
                                color = Color.White
                            )
                        },
                        onClick = {
                            onRemove()
                            showMenu = false
                        },
                    )
                }
            }
        }
        // Bottom spacing and a divider sit inside the clickable column, so tapping them also opens
        // the notification.
        Spacer(modifier = Modifier.height(12.dp))

        MainHorizontalDivider()
    }
}
