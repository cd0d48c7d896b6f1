/*
 * Renders the input bar for writing a new comment, a reply or a livechat message, and for editing
 * an existing one. The draft is a saveable TextFieldValue that the bar shares between its ADD and
 * EDIT layouts; the mode, target ids and focus flag come from InputFieldViewModel. Focus is synced
 * both ways: the view model's focused flag drives field focus and the keyboard, field focus
 * changes are written back, and closing the keyboard drops the flag. Success and clear flows empty
 * the draft. Entering edit mode stashes the draft, and leaving restores it.
 */
package com.hedgehog.commentssdk.ui.header

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.data.domain.ClientConfig
import com.hedgehog.commentssdk.data.domain.Comment
import com.hedgehog.commentssdk.data.domain.LivechatMessage
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.data.repository.AuthRepository
import com.hedgehog.commentssdk.ui.buttons.SendButton
import com.hedgehog.commentssdk.ui.comment_edit.CommentEditTextField
import com.hedgehog.commentssdk.ui.textfield.NewsOutlinedTextField
import com.hedgehog.commentssdk.view_models.AuthViewModel
import com.hedgehog.commentssdk.view_models.LocalSignInTappedCallback
import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldMode
import com.hedgehog.commentssdk.view_models.comments.textfield.InputFieldViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge
import com.hedgehog.commentssdk.ui.components.SignInButton
import com.hedgehog.commentssdk.ui.text.MentionSuggestionsList
import com.hedgehog.commentssdk.ui.text.findMentionSuggestions
import com.hedgehog.commentssdk.ui.text.insertMention
import com.hedgehog.commentssdk.ui.text.renderBodyWithUsernames
import com.hedgehog.commentssdk.ui.textfield.NewsOutlinedTextField

// Keeps scroll gestures that start on the composer from reaching the enclosing sheet.
val ComposerScrollBarrier = object : NestedScrollConnection {
    // Returning all of `available` marks the children's leftover scroll as consumed here, so
    // ancestors are handed zero.
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset = available

    // Does the same for leftover fling velocity, so a fling ending on the composer never carries
    // over to the parent.
    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity = available
}

/**
 * onReplySent receives the text, the replied-to id and its level. onCommentEdited receives the
 * edited id, which may be null, and the new text. Any emission from either success flow counts as
 * success, whatever its value.
 */
@Composable
fun MainTextField(
    modifier: Modifier,
    onCommentSent: (String) -> Unit,
    onReplySent: (String, String, Int) -> Unit,
    onCommentEdited: (String?, String) -> Unit,
    isDarkMode: Boolean,
    creationSucceededFlow: Flow<*>,
    editSucceededFlow: Flow<*>,
    showSendButton: Boolean = true,
    model: AuthViewModel = viewModel(key = "AuthViewModel"),
    inputViewModel: InputFieldViewModel,
    onCancel: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    isEditing: Boolean = false,
    isLivechat: Boolean = false,
    isLoading: Boolean = false,
) {

    // The Saver keeps both the text and the selection across recreation, so the cursor and the
    // mention query survive it.
    var text by rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue("")) }
    // Last focus state seen from the ADD field, used to filter out repeated onFocusChanged
    // callbacks that carry the same state.
    var isFieldFocused by remember { mutableStateOf(false) }

    val isAuthenticated by model.isAuthenticated.collectAsStateWithLifecycle()
    val isAuthenticating by model.isAuthenticating.collectAsStateWithLifecycle()
    val isAnonymous by AuthRepository.isAnonymous.collectAsStateWithLifecycle()

    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val density = LocalDensity.current
    // rememberUpdatedState lets the sign-in click read the current callback even when the provided
    // value changes between compositions.
    val signInTappedCallback by rememberUpdatedState(LocalSignInTappedCallback.current)

    val ime = WindowInsets.ime
    // Reading the IME inset inside derivedStateOf means only an open/closed flip invalidates
    // readers, not every pixel of the keyboard animation.
    val isKeyboardOpen by remember { derivedStateOf { ime.getBottom(density) > 0 } }

    val mode by inputViewModel.mode.collectAsStateWithLifecycle()
    val focused by inputViewModel.focused.collectAsStateWithLifecycle()
    val editedComment by inputViewModel.editedComment.collectAsStateWithLifecycle()
    val repliedToComment by inputViewModel.repliedToComment.collectAsStateWithLifecycle()
    val repliedToCommentLevel by inputViewModel.repliedToCommentLevel.collectAsStateWithLifecycle()
    val clearInputFlow = inputViewModel.clearInputFlow

    // Text typed before an edit started, restored once the edit ends.
    var savedText by rememberSaveable { mutableStateOf("") }
    // Edited id the stash/restore below last acted on, so recreation does not repeat it.
    var handledEditedId by rememberSaveable { mutableStateOf<String?>(null) }

    // Looked up by key on every recomposition and may be null. Every limit below then falls back
    // to 1000.
    val clientConfig = ObjectManager.get<ClientConfig>("clientConfig")

    // A null limit means no cap on length. For example, livechat signed in gives 1000. A signed-in
    // reply with discussion max 300 gives 300. A signed-in top-level comment with no config gives
    // 1000. Signed out gives null.
    val maxTextLength = remember(isAuthenticated, clientConfig, repliedToComment, isLivechat) {
        if (isLivechat) {
            if (isAuthenticated) 1000 else null
        } else {
            val limit = if (repliedToComment == null) {
                clientConfig?.limits?.topic?.max
            } else {
                clientConfig?.limits?.discussion?.max
            }
            if (isAuthenticated) limit ?: 1000 else null
        }
    }

    // With a limit of 1000, whitespace-only text or text of 1001 characters cannot be sent. With a
    // null limit, any non-blank text can be sent.
    val canSend by remember(maxTextLength, text.text) {
        derivedStateOf {
            text.text.isNotBlank() && (maxTextLength == null || text.text.length <= maxTextLength)
        }
    }

    val requester = remember { FocusRequester() }

    // Text after the '@' the cursor is in, or null when no mention is being typed.
    val mentionQuery by remember {
        derivedStateOf {
            if (isLivechat) {
                null
            } else {
                // Only the text before the selection start is examined. For example, "hi @jo" with
                // the cursor at 6 gives "jo". "hi @jo x" gives null because a space follows the
                // '@'. A cursor right after '@' gives an empty query that is still non-null.
                val beforeCursor = text.text.take(text.selection.start)
                val atIndex = beforeCursor.lastIndexOf('@')
                if (atIndex >= 0 && beforeCursor.substring(atIndex + 1).none { it.isWhitespace() }) {
                    beforeCursor.substring(atIndex + 1)
                } else {
                    null
                }
            }
        }
    }
    // Recomputed only when the derived query changes, not on every keystroke elsewhere in the
    // text.
    val mentionSuggestions by remember { derivedStateOf { findMentionSuggestions(mentionQuery) } }

    // Both flows are merged into one collector. A success clears the draft, drops the view-model
    // focus and clears UI focus. The collector restarts if either flow instance changes.
    LaunchedEffect(creationSucceededFlow, editSucceededFlow) {
        merge(creationSucceededFlow, editSucceededFlow).collect {
            text = TextFieldValue("")
            inputViewModel.setFocused(false)
            focusManager.clearFocus()
        }
    }

    // The view model's flag is the source of truth. requestFocus relies on `requester` being
    // attached, which both the ADD and EDIT fields do.
    LaunchedEffect(focused) {
        if (focused) {
            requester.requestFocus()
            keyboardController?.show()
        } else {
            focusManager.clearFocus()
            keyboardController?.hide()
        }
    }

    // Set once the keyboard has actually been seen open, so its initial closed state is not
    // mistaken for the user dismissing it.
    var wasKeyboardOpen by remember { mutableStateOf(false) }

    // If the keyboard closes while the bar is still flagged as focused, for example when dismissed
    // by the system, the flag is dropped so the field does not stay logically focused with no
    // keyboard.
    LaunchedEffect(isKeyboardOpen) {
        if (isKeyboardOpen) {
            wasKeyboardOpen = true
        } else if (wasKeyboardOpen && focused) {
            wasKeyboardOpen = false
            inputViewModel.setFocused(false)
        }
    }

    // On entering edit mode the draft is stashed and replaced by the comment body with usernames,
    // cursor at the end; on leaving, the draft is restored and the stash emptied. Nothing happens
    // when the edited id matches the one already handled, e.g. after recreation.
    LaunchedEffect(editedComment) {
        val editedId = editedComment
        if (editedId == handledEditedId) return@LaunchedEffect
        handledEditedId = editedId
        if (editedId != null) {
            savedText = text.text
            // When the id matches no Comment, the body and ids passed on are null and an empty
            // list.
            val comment = ObjectManager.get<Comment>(editedId)
            val body = renderBodyWithUsernames(comment?.body, comment?.atIds ?: emptyList())
            text = TextFieldValue(body, TextRange(body.length))
        } else {
            // Only the stashed string comes back, and TextFieldValue(String) puts the cursor at
            // position 0.
            text = TextFieldValue(savedText)
            savedText = ""
        }
    }

    // Unlike the success flows, this only empties the draft and leaves focus as it is.
    LaunchedEffect(clearInputFlow) {
        clearInputFlow.collect {
            text = TextFieldValue("")
        }
    }

    // Switching mode swaps which field holds `requester`, so focus is requested again on the newly
    // composed field if the bar should stay focused.
    LaunchedEffect(mode) {
        if (focused) {
            requester.requestFocus()
        }
    }

    // Clears the flag when the bar leaves composition or the view model changes, so the view model
    // never keeps a focus the UI no longer has.
    DisposableEffect(inputViewModel) {
        onDispose {
            inputViewModel.setFocused(false)
        }
    }

    // Reads the current draft when invoked and does not clear it. Clearing waits for a success
    // flow. A missing reply level is sent as 0.
    val sendMessage: () -> Unit = {
        val repliedTo = repliedToComment
        if (repliedTo != null) {
            onReplySent(text.text, repliedTo, repliedToCommentLevel ?: 0)
        } else {
            onCommentSent(text.text)
        }
    }

    // The measured height in pixels is pushed to the view model on every layout pass.
    Column(
        modifier = modifier.onGloballyPositioned { coordinates ->
            inputViewModel.setInputHeight(coordinates.size.height)
        }.pointerInput(Unit) {
            // Swallows taps so they don't reach the content behind the composer.
            detectTapGestures { }
        }.nestedScroll(ComposerScrollBarrier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Shown whenever a query exists, including the empty query right after '@'. It never
        // appears in livechat, where the query is always null.
        if (mentionQuery != null) {
            MentionSuggestionsList(
                suggestions = mentionSuggestions,
                onSuggestionSelected = { suggestion -> text = insertMention(text, suggestion) }
            )
        }
        // Holds the active field and, in non-livechat ADD mode, the trailing send button.
        Row(modifier = Modifier.fillMaxWidth(1f), verticalAlignment = Alignment.CenterVertically) {

            when (mode) {
                InputFieldMode.ADD -> {
                    val placeholder = stringResource(R.string.join_conversation)
                    NewsOutlinedTextField(
                        modifier = Modifier
                            .weight(1f)
                            .focusRequester(requester)
                            .onFocusChanged { focusState ->
                                if (focusState.isFocused != isFieldFocused) {
                                    // The view model is updated only on a real change of focus,
                                    // not on duplicate callbacks.
                                    isFieldFocused = focusState.isFocused
                                    inputViewModel.setFocused(focusState.isFocused)
                                    // On blur, the keyboard is hidden only when the draft is
                                    // blank. A non-blank draft leaves the keyboard to the focus
                                    // effect above.
                                    if (!focusState.isFocused && text.text.isBlank()) {
                                        keyboardController?.hide()
                                    }
                                }
                            },
                        value = text,
                        onValueChange = { text = it },
                        placeholder = placeholder,
                        characterLimit = maxTextLength,
                        trailing = {
                            when {
                                // Signing in takes precedence over sending. If the host provides
                                // no callback, `invoke` yields null and the view model's signIn
                                // runs instead.
                                !isAuthenticated || isAnonymous -> SignInButton(
                                    isLoading = isAuthenticating,
                                    isDarkMode = isDarkMode,
                                    onClick = {
                                        onDismiss?.invoke()
                                        signInTappedCallback?.invoke() ?: model.signIn()
                                    }
                                )
                                // The livechat send button sits inside the field. The non-livechat
                                // one sits in the row after it.
                                isLivechat && showSendButton && !isEditing -> SendButton(
                                    onClick = sendMessage,
                                    enabled = canSend,
                                    isLoading = isLoading
                                )
                            }
                        }
                    )
                }
                InputFieldMode.EDIT -> {
                    val editedId = editedComment ?: ""
                    val comment = ObjectManager.get<Comment>(editedId)
                    // Falls back to a livechat message when no comment has this id. Such messages
                    // carry no atIds and count as top-level.
                    val message = if (comment == null) ObjectManager.get<LivechatMessage>(editedId) else null
                    val body = comment?.body ?: message?.body
                    val atIds = comment?.atIds ?: emptyList()
                    val isTopLevel = comment?.parentComment == null
                    val config = ObjectManager.get<ClientConfig>("clientConfig")
                    // Unlike maxTextLength, this limit applies whether or not the user is signed
                    // in. For example, livechat gives 1000, and a reply with discussion max 300
                    // gives 300.
                    var editMaxLength = 1000
                    if (!isLivechat) {
                        val limit = if (isTopLevel) config?.limits?.topic?.max else config?.limits?.discussion?.max
                        if (limit != null) {
                            editMaxLength = limit
                        }
                    }
                    // Compared with the same username rendering that seeded the draft, so an
                    // untouched edit cannot be saved.
                    val canSave = text.text.isNotBlank() &&
                        text.text != renderBodyWithUsernames(body, atIds) &&
                        text.text.length <= editMaxLength
                    CommentEditTextField(
                        value = text,
                        onValueChange = { text = it },
                        onCancel = { inputViewModel.cancelEdit() },
                        onSave = { newText -> onCommentEdited(editedComment, newText) },
                        isDarkMode = isDarkMode,
                        focusRequester = requester,
                        saveEnabled = canSave,
                        onFocusChanged = { isFocused ->
                            inputViewModel.setFocused(isFocused)
                            if (!isFocused) {
                                // In edit mode, any blur hides the keyboard, regardless of the
                                // text.
                                keyboardController?.hide()
                            }
                        },
                        maxLength = editMaxLength
                    )
                }
            }

            // The Spacer and button appear only in ADD mode for signed-in, non-anonymous, non-livechat use.
            if (isAuthenticated && !isAnonymous && showSendButton && mode == InputFieldMode.ADD && !isLivechat) {
                Spacer(Modifier.width(8.dp))
                SendButton(
                    onClick = sendMessage,
                    enabled = canSend,
                    isLoading = isLoading
                )
            }
        }
    }
}
