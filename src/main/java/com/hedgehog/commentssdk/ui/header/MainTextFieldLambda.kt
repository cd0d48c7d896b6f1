/*
 * Packs many small callbacks into one function object: the constructor's classId picks which
 * branch runs, and every branch reads or writes the one shared MutableState. Most branches just
 * store their argument, or a value taken from it, into the state: a text value, a flag, a window
 * offset, a size, bounds or a focus flag. Branch 4 swaps a partly typed @mention before the cursor
 * for a user's display name. Branches 8 and 9 build string keys, 10 and 12 register dispose
 * actions, and 14 adds an accessibility click action. Each branch casts its argument, so a wrong
 * argument type throws ClassCastException.
 */
package com.hedgehog.commentssdk.ui.header

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

import com.hedgehog.commentssdk.data.domain.User
import com.hedgehog.commentssdk.data.domain.UserAuthData
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.data.repository.ReactionsRepository

class MainTextFieldLambda(
    val state: MutableState<Any?>,
    val classId: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                val tfv = p1 as TextFieldValue
                state.value = tfv
                return Unit
            }
            1  -> {
                // The string's content is ignored; it is only cast, so a non-String argument still
                // throws before the state is set to true.
                p1 as String
                state.value = true
                return Unit
            }
            2 -> {
                p1 as String
                state.value = true
                return Unit
            }
            3 -> {
                val id = p1 as String
                state.value =  id
                return Unit
            }
            4 -> {
                val user = p1 as User
                // Requires the state to already hold a TextFieldValue, which is the value this
                // branch edits.
                val value = state.value as TextFieldValue
                val selection = value.selection
                val text = value.annotatedString

                // Only a plain cursor is handled; with a selected range the state is left as it
                // was.
                if (selection.collapsed) {
                    val fullText = text.text
                    val cursorPos = selection.start

                    var mentionStart = -1
                    var mentionText: String? = null

                    // Ищем @ перед курсором
                    if (cursorPos > 0 && cursorPos <= fullText.length) {
                        // Scans backwards from the character before the cursor and stops at the
                        // first whitespace or '@'. An '@' counts only at the start of the text or
                        // after whitespace. With "hi @jo" and the cursor at 6, mentionStart is 3
                        // and mentionText is "jo". With "a@jo", or a bare "@" just before the
                        // cursor, nothing is replaced.
                        for (i in cursorPos - 1 downTo 0) {
                            when {
                                fullText[i] == '@' -> {
                                    if (i == 0 || fullText[i - 1].isWhitespace()) {
                                        mentionStart = i
                                        mentionText = fullText.substring(i + 1, cursorPos)
                                            .takeIf { it.isNotEmpty() }
                                    }
                                    break
                                }
                                fullText[i].isWhitespace() -> break
                            }
                        }
                    }

                    if (mentionStart >= 0 && mentionText != null) {
                        val startIndex = mentionStart
                        val endIndex = cursorPos

                        // Cached auth data of the signed-in user, if any
                        var authData: UserAuthData? = null
                        // Looks up cached sign-in data in ObjectManager under an id built from
                        // "user_auth_data" and the class's simple name. manageObjectOnQueue is
                        // called only when a UserAuthData is found.
                        val simpleName = UserAuthData::class.simpleName
                        if (simpleName != null) {
                            val fullId = ObjectManager.objectIdBuilder
                                .buildFullIdFromIdAndType("user_auth_data", simpleName)
                            val found = ObjectManager.objects[fullId] as? UserAuthData
                            if (found != null) {
                                ObjectManager.manageObjectOnQueue(fullId)
                                authData = found
                            }
                        }

                        // The cached displayName is used only when its userId equals user.id and
                        // the name is non-null; otherwise user.name is used.
                        val displayNameUpdated =
                            authData?.displayName.takeIf { authData?.userId == user.id  } ?: user.name
                        val originalText = text.text
                        var newValue = value
                        if (startIndex >= 0 && startIndex <= originalText.length &&
                            endIndex >= 0 && endIndex <= originalText.length &&
                            startIndex <= endIndex
                        ) {
                            val mention = "@" + displayNameUpdated + ' ' // пробел после упоминания
                            val newText = buildString {
                                append(originalText.substring(0, startIndex))
                                append(mention)
                                append(originalText.substring(endIndex))
                            }
                            // Worked example: "hi @jo" with the cursor at 6 and the name "Joan"
                            // gives the mention "@Joan " of length 6. The new text is "hi @Joan "
                            // and the cursor moves to 3 + 6 = 9.
                            val newCursor = startIndex + mention.length
                            // The new value is built from plain text, so any annotations or
                            // composition range of the old value are not carried over.
                            newValue = TextFieldValue(
                                text = newText,
                                selection = TextRange(newCursor, newCursor)
                            )
                        }
                        state.value = newValue
                    }
                }
                return Unit
            }
            5 -> {
                val tfv = p1 as TextFieldValue
                state.value = tfv
                return Unit
            }
            6 -> {
                val coords = p1 as LayoutCoordinates
                // Stores the top-left Offset of the node's bounds in window coordinates; branch 11
                // does the same.
                val offset = coords.boundsInWindow().topLeft
                state.value = offset
                return Unit
            }
            7 -> {
                val coords = p1 as  LayoutCoordinates
                state.value = coords.size
                return Unit
            }
            8 -> {
                val notificationId = p1 as String
                // The state must hold a Number and is truncated by toInt. For example, "n1" with a
                // state of 3 (or 3.7) gives "n1-3".
                return notificationId + '-' + (state.value as Number).toInt().toString()
            }
            9 -> {
                val notificationId = p1 as String
                // Same as branch 8 with a different infix: "n1" and 3 give "n1-older-3".
                return notificationId + "-older-" + (state.value as Number).toInt().toString()
            }
            10 -> {
                val effectScope = p1 as DisposableEffectScope
                val postId = state.value as String
                // Subscribes when the effect starts. The onDispose block unsubscribes the postId
                // captured here, so a later change to the state does not change which id is
                // released.
                ReactionsRepository.subscribe(postId)
                return effectScope.onDispose {
                    ReactionsRepository.unsubscribe(postId)
                }
            }
            11 -> {
                val coords = p1 as LayoutCoordinates
                val offset = coords.boundsInWindow().topLeft
                state.value = offset
                return Unit
            }

            12 -> {
                val effectScope = p1 as DisposableEffectScope
                // Nothing happens when the effect starts; the state becomes false only when the
                // effect is disposed.
                return effectScope.onDispose {
                    state.value = false
                }
            }
            13 -> {

                val coords = p1 as LayoutCoordinates
                state.value = coords.boundsInWindow()

                return Unit
            }

            14 -> {
                val semantics = p1 as SemanticsPropertyReceiver
                // The label is fixed when this semantics block runs. The action itself flips the
                // Boolean state on each call and reports success.
                val toggleLabel = if (state.value as Boolean) "Collapse" else "Expand"
                val toggleAction = AccessibilityAction(toggleLabel) {
                    state.value = !(state.value as Boolean)
                    true // Возвращаем true, чтобы действие считалось успешным
                }
                semantics[SemanticsActions.OnClick] = toggleAction
                return Unit
            }

            else ->{
                // Any classId outside 0 to 14 lands here and expects a FocusState; only its
                // isFocused flag is stored.
                val focusState = p1 as FocusState
                state.value = focusState.isFocused
                return Unit
            }
        } // when

    } // invoke
} // MainTextFieldLambda
