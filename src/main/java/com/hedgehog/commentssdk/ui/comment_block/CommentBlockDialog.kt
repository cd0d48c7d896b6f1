/*
 * Puts the block or unblock confirmation content into a platform Dialog with a rounded card
 * background. onDismiss closes it.
 */
package com.hedgehog.commentssdk.ui.comment_block

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.hedgehog.commentssdk.ui.theme.Colors

/** Asks to confirm blocking ([isBlocking]) or unblocking the user [userId], named [username]. */
@Composable
fun CommentBlockDialog(isBlocking: Boolean, username: String, userId: String, onConfirm: (String) -> Unit, onDismiss: () -> Unit) {
    // With the default dialog properties, both a back press and a tap outside call onDismiss.
    Dialog(onDismissRequest = onDismiss) {
        Box(Modifier.background(Colors.primaryBackground, RoundedCornerShape(16.dp))) {
            CommentBlockDialogContent(isBlocking, username, userId, onConfirm, onDismiss)
        }
    }
}
