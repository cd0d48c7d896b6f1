/*
 * Renders a reply box under a comment, with a text field and, below it, a reply button and a
 * cancel button. The draft lives in saveable local state. Submitting only passes the draft to
 * onReplySubmit and leaves it in place. The draft is cleared and focus dropped later, when
 * creationSucceededFlow emits, or right away when cancel is pressed.
 */
package com.hedgehog.commentssdk.ui.comments_tree.bottom_row

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.data.domain.Comment
import com.hedgehog.commentssdk.data.domain.User
import com.hedgehog.commentssdk.data.domain.UserAuthData
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import com.hedgehog.commentssdk.ui.components.SdkOutlinedButton
import com.hedgehog.commentssdk.ui.textfield.OutlinedRoundedTextField
import com.hedgehog.commentssdk.ui.reply.ReplyButton
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.haasRoman
import com.hedgehog.commentssdk.view_models.core.observeObject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun CommentTextInput(
    comment: Comment,
    canPostComment: Boolean,
    onReplySubmit: (String) -> Unit,
    creationSucceededFlow: Flow<*>
) {
    // rememberSaveable keeps the draft across recomposition and saved-state restoration, so a
    // half-typed reply survives recreation.
    var text by rememberSaveable { mutableStateOf("") }
    val focusManager = LocalFocusManager.current
    // Keyed on the flow instance, so passing a different flow cancels the old collector and starts
    // a new one. Collection runs in the effect's scope and stops when this leaves composition.
    LaunchedEffect(creationSucceededFlow) {
        creationSucceededFlow.onEach {
            // Any emission counts as success, whatever its value. With an empty draft, focus is
            // left untouched.
            if (text.isNotEmpty()) {
                text = ""
                focusManager.clearFocus()
            }
        }.launchIn(this)
    }

    Column {
        // When observeObject gives null, the text field is skipped and only the spacer and button
        // row render.
        comment.creator.observeObject<User>()?.run {
            // Builds the full id from the fixed id "user_auth_data" and the type's simple name. A
            // missing entry or one of another type yields null, and manageObjectOnQueue is called
            // only on a hit.
            val userAuthData = UserAuthData::class.simpleName?.let { typeName ->
                val fullId = ObjectManager.objectIdBuilder.buildFullIdFromIdAndType("user_auth_data", typeName)
                (ObjectManager.objects.get(fullId) as? UserAuthData)?.also {
                    ObjectManager.manageObjectOnQueue(fullId)
                }
            }
            // Replying to oneself shows the signed-in user's display name
            val userName = if (userAuthData != null && userAuthData.userId == id) {
                userAuthData.displayName
            } else {
                name
            }
            OutlinedRoundedTextField(
                modifier = Modifier.fillMaxWidth(),
                text = text,
                onValueChange = { text = it },
                placeholder = stringResource(R.string.reply_to, userName),
                shape = RoundedCornerShape(10.dp),
                borderColor = Colors.sportsGray,
                textStyle = MaterialTheme.typography.haasRoman.copy(
                    color = Colors.text,
                    fontSize = 13.sp
                ),
                placeholderTextStyle = MaterialTheme.typography.haasRoman.copy(
                    color = Colors.sportsMediumGray,
                    fontSize = 13.sp
                )
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End
        ) {
            // allowEmpty receives canPostComment. The click sends the current text and does not
            // reset it, so the text stays visible until the success flow fires.
            ReplyButton(
                replyText = text,
                onClick = {
                    onReplySubmit(text)
                },
                allowEmpty = canPostComment
            )
            Spacer(modifier = Modifier.width(8.dp))
            // Clears the draft and focus like a successful post, but without the non-empty check.
            SdkOutlinedButton(
                text = stringResource(R.string.cancel).uppercase(),
                onClick = {
                    text = ""
                    focusManager.clearFocus()
                }
            )
        }
    }
}
