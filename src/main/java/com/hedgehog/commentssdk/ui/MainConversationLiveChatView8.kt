/*
 * Builds the live-chat screen from hoisted state. A reversed message list fills the space above a
 * composer dock, and an overlay at the list's bottom edge holds a scroll-to-bottom button with an
 * unread badge and an animated presence banner. Taps on a message store its id in actionsTarget,
 * which drives one shared LiveChatMessageActionsHost. Block and unblock from that host go through
 * remembered MainConversationLiveChatLambda instances that launch work in viewModelScope. Sending
 * and editing go straight to the view model with postId.
 */
package com.hedgehog.commentssdk.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.hedgehog.commentssdk.data.domain.ReactionsDisplayMode
import com.hedgehog.commentssdk.ui.header.MainTextField
import com.hedgehog.commentssdk.ui.components.MainHorizontalDivider
import com.hedgehog.commentssdk.ui.livechat.LiveChatMessageActionsHost
import com.hedgehog.commentssdk.ui.livechat.VerifiedPresenceBanner
import com.hedgehog.commentssdk.ui.reaction.live.LiveReactionsBar
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.view_models.AuthViewModel
import com.hedgehog.commentssdk.view_models.comments.livechat.LiveChatTopicsViewModel
import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Most inputs arrive as State holders and are read with .value where they are used, so each read
 * is tracked at that point in the composition rather than at the caller.
 */
@Composable
internal fun MainConversationLiveChatContent(inputFieldViewModel: InputFieldViewModel, modifier: Modifier, viewModel: LiveChatTopicsViewModel, listState: LazyListState, hasError: State<Boolean>, isLoading: State<Boolean>, commentOrder: State<List<String>>, navController: NavController, isLoadingMore: State<Boolean>, isAtBottom: State<Boolean>, coroutineScope: CoroutineScope, newCommentsCount: State<Int>, presenceBanner: State<LiveChatTopicsViewModel.VerifiedPresenceBanner?>, postId: String, enableReactions: Boolean, isCommentSending: State<Boolean>, reactionsMode: State<ReactionsDisplayMode>)
{
	// Remembered without keys, so the same callback objects survive recomposition. classId 1
	// launches BlockUserAction with 0 and classId 2 launches it with 2, both in viewModelScope.
	val onBlock = remember { MainConversationLiveChatLambda(model = viewModel, classId = 1) }
	val onUnblock = remember { MainConversationLiveChatLambda(model = viewModel, classId = 2) }

	// A keyed lookup returns the AuthViewModel stored under this key in the current
	// ViewModelStoreOwner, so callers using the same key share one instance.
	val authViewModel: AuthViewModel = viewModel(key = "AuthViewModel")
	// Collected with lifecycle awareness, so updates pause while the owner is below STARTED. The
	// value is passed into the list content.
	val isAuthenticated by authViewModel.isAuthenticated.collectAsStateWithLifecycle()
	// Holds the message whose actions sheet is open; null hides the sheet.
	val actionsTarget = remember { mutableStateOf<String?>(null) }
	// Passed to the list as onBlockedBetweenTap. Setting a comment id here recomposes the host
	// above with that message selected.
	val onShowActions = remember { { commentId: String -> actionsTarget.value = commentId } }

	// Shared actions host for the selected message, mounted once for the whole list.
	LiveChatMessageActionsHost(commentId = actionsTarget.value, onDismissOptions = remember(actionsTarget) { { actionsTarget.value = null } }, inputFieldViewModel = inputFieldViewModel, onBlock = { onBlock(it) }, onUnblock = { onUnblock(it) })

	// The weighted Box takes whatever height the composer dock leaves, which keeps the dock at the
	// bottom edge.
	Column(modifier = modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
		// Conversation list with floating "Scroll to bottom" overlay
		Box(modifier = Modifier.weight(1f)) {
			// With reverseLayout, item index 0 is laid out at the bottom and higher indexes stack
			// upward. The items come from nestedConversationContent.
			LazyColumn(modifier = Modifier.fillMaxSize(), state = listState, reverseLayout = true) {
				nestedConversationContent(hasError = hasError, viewModel = viewModel, isLoading = isLoading, commentOrder = commentOrder, navController = navController, isAuthenticated = isAuthenticated, onBlockedBetweenTap = onShowActions, isLoadingMore = isLoadingMore)
			}

			// The overlay is pinned to the bottom of the list area with children aligned to the
			// end. The button sits above the banner because it is emitted first.
			Column(modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth(), horizontalAlignment = Alignment.End)
			{
				// Scroll-to-bottom FAB, shown while the list isn't at the bottom.
				if (!isAtBottom.value)
				{
					Box(modifier = Modifier.padding(end = 16.dp, bottom = 12.dp), contentAlignment = Alignment.TopStart) {
						// scrollToLatest returns the click handler itself. It is rebuilt only when
						// viewModel, coroutineScope or listState changes.
						FloatingActionButton(onClick = remember(viewModel, coroutineScope, listState) { scrollToLatest(viewModel = viewModel, coroutineScope = coroutineScope, listState = listState) }, modifier = Modifier.size(48.dp), shape = CircleShape, containerColor = Color(4291956518L), contentColor = Color.White, elevation = FloatingActionButtonDefaults.elevation(defaultElevation = 4.dp)) { ScrollToLatestIcon() }

						if (newCommentsCount.value > 0)
						{
							// The offset of 4dp right and 4dp up places the badge over the
							// button's top-end corner. The 18dp minimum keeps a single digit in a
							// circle.
							Box(modifier = Modifier.align(Alignment.TopEnd).offset(4.dp, (- 4).dp).defaultMinSize(18.dp, 18.dp).background(Color.White, CircleShape).padding(horizontal = 5.dp), contentAlignment = Alignment.Center) {
								// Counts above 99 collapse, so 100 shows "99+" while 42 shows
								// "42".
								Text(text = if (newCommentsCount.value > 99) { "99+" } else { newCommentsCount.value.toString() }, color = Color(4291956518L), fontSize = 11.sp, fontWeight = FontWeight.Bold, lineHeight = 11.sp)
							}
						}
					}
				}

				// Presence banner, shown while one is set.
				val banner = presenceBanner.value
				// banner is read once into a local, so the visibility flag and the content use the
				// same value. Both slides move by the banner's full height, so it rises in from
				// below and drops out the same way.
				AnimatedVisibility(visible = banner != null, enter = slideInVertically(initialOffsetY = remember { { fullHeight: Int -> fullHeight } }) + fadeIn(), exit = slideOutVertically(targetOffsetY = remember { { fullHeight: Int -> fullHeight } }) + fadeOut()) {
					banner?.let { VerifiedPresenceBanner(it.userId, it.displayName, Modifier.padding(horizontal = 12.dp, vertical = 8.dp)) }
				}
			}
		}

		// Composer dock, always shown.
		Column(modifier = Modifier.fillMaxWidth().background(Colors.primaryBackground).navigationBarsPadding(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
			MainHorizontalDivider()
			// isLoading follows isCommentSending during a send. Edits with a null commentId are
			// skipped, and replies do nothing in live chat.
			MainTextField(isLoading = isCommentSending.value, creationSucceededFlow = viewModel.creationSucceeded, editSucceededFlow = viewModel.editSucceeded, inputViewModel = inputFieldViewModel, modifier = Modifier.fillMaxWidth().padding(13.dp, 9.dp), onCommentSent = remember(viewModel, postId) { { text: String -> viewModel.sendComment(postId, text) } }, onReplySent = { _, _, _ -> }, onCommentEdited = remember(viewModel) { { commentId: String?, text: String -> commentId?.let { viewModel.editComment(it, text) }; Unit } }, isDarkMode = Colors.isDarkTheme(), isLivechat = true)

			// Reactions bar, shown only when reactions are enabled.
			if (enableReactions)
			{
				// Shows reactions for postId in the current reactionsMode, with the mode toggle
				// and counts turned on.
				LiveReactionsBar(modifier = Modifier.fillMaxWidth().padding(bottom = 6.dp), contentId = postId, mode = reactionsMode.value, showModeToggle = true, showCounts = true)
			}
		}
	}
}
