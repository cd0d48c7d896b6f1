/*
 * Shows an edit screen for one comment: it gets a Comment from rememberObjectState keyed by
 * commentId, fills a text field with its body and caps its length using limits from the
 * ClientConfig. Saving changed text calls CommentEditViewModel.edit. The page pops itself off the
 * back stack when the model's editSuccess emits. Cancel, or saving unchanged text, pops back at
 * once without calling the model.
 */
package com.hedgehog.commentssdk.ui.comment_edit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.data.domain.ClientConfig
import com.hedgehog.commentssdk.data.domain.Comment
import com.hedgehog.commentssdk.ui.UserInfo
import com.hedgehog.commentssdk.ui.components.MainHorizontalDivider
import com.hedgehog.commentssdk.ui.textfield.OutlinedRoundedTextField
import com.hedgehog.commentssdk.ui.components.PrimaryButton
import com.hedgehog.commentssdk.ui.components.SdkOutlinedButton
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.view_models.comments.CommentEditViewModel
import com.hedgehog.commentssdk.view_models.core.rememberObjectState


@Composable
fun CommentEditPage(
    commentId: String,
    navController: NavController,
    model: CommentEditViewModel = viewModel(),
) {
    // Drives the save button's loading state while an edit request is running.
    val isEditing by model.isEditing.collectAsStateWithLifecycle()

    // Keyed on model, so collection starts once per view model instance. Each editSuccess emission
    // pops this page, which is how a successful save closes the screen.
    LaunchedEffect(model) {
        model.editSuccess.collect { navController.popBackStack() }
    }

    run {
        val comment = rememberObjectState<Comment>(commentId)
        // Until the comment is available, nothing is drawn, not even the header.
        if (comment != null) {
            val config = rememberObjectState<ClientConfig>("clientConfig")

            val body = comment.body.orEmpty()
            // remember has no key, so the field is seeded from body only when this branch first
            // composes. Later recompositions keep the user's edits.
            var text by remember { mutableStateOf(body) }
            // Top-level comments and replies have separate length limits.
            val characterLimit: Int =
                (if (comment.parentComment == null) config?.limits?.topic?.max else config?.limits?.discussion?.max) ?: 2000

            // The check is strictly greater-than, so text exactly at the limit is allowed. With
            // the 2000 fallback, 2000 characters can be saved but 2001 disables the save button.
            val showMaxLengthMessage = text.length > characterLimit

            Column(Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                CommentEditHeader(Modifier, navController)

                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    UserInfo(comment.creator, comment.created)

                    Spacer(Modifier.height(8.dp))

                    OutlinedRoundedTextField(
                        text = text,
                        onValueChange = { text = it },
                        minHeight = 50.dp,
                        characterLimit = characterLimit,
                        backgroundColor = Colors.primaryBackground,
                        borderColor = Color(0xFFE5E5E5),
                    )

                    MainHorizontalDivider(Modifier.padding(bottom = 10.dp, top = 20.dp))

                    // Save stays disabled for blank or whitespace-only text and for text over the
                    // limit.
                    PrimaryButton(
                        text = stringResource(R.string.save).uppercase(),
                        isLoading = isEditing,
                        enabled = text.isNotBlank() && !showMaxLengthMessage,
                        onClick = {
                            // Unchanged text needs no request.
                            if (text == body) {
                                navController.popBackStack()
                            } else {
                                // This does not navigate; the page stays open with the loading
                                // state until the LaunchedEffect above sees editSuccess.
                                model.edit(commentId, text)
                            }
                        },
                    )

                    Spacer(Modifier.height(10.dp))

                    // Discards any edits; the model is never called on this path.
                    SdkOutlinedButton(
                        stringResource(R.string.cancel).uppercase(),
                        onClick = {
                            navController.popBackStack()
                        },
                    )
                }
            }
        }
    }
}
