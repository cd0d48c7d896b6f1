/*
 * Lays out the avatar confirmation dialog body as a close button on top, then a centred stack:
 * avatar transition preview, title, description, a confirm button and a cancel text button. The
 * caller supplies the title and description string resources, the confirm colours and the two
 * callbacks. Nothing here holds state; both dismissal controls call the same onDismiss.
 */
package com.hedgehog.commentssdk.ui.avatar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.ui.core.CloseButton
import com.hedgehog.commentssdk.ui.core.PrimaryButton
import com.hedgehog.commentssdk.ui.theme.Colors
import com.hedgehog.commentssdk.ui.theme.headline14
import com.hedgehog.commentssdk.ui.theme.headline24
import com.hedgehog.commentssdk.ui.theme.paragraph16

/**
 * Body of the avatar confirmation dialog: close button, avatar transition preview,
 * title, description, confirm button and a dismiss text button.
 */
@Composable
fun AvatarConfirmationDialogContent(
    onDismiss: () -> Unit,
    currentAvatarId: String?,
    newAvatarId: String?,
    userDisplayName: String?,
    titleRes: Int,
    descriptionRes: Int,
    onConfirm: () -> Unit,
    confirmButtonColor: Color,
    confirmTextColor: Color
) {
    // The outer column sizes to its content and adds 16dp on each side, so the close button sits
    // 16dp from the edge.
    Column(
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // Aligned to the end of the outer column, so it sits in the top corner rather than
        // centred. Its 16dp vertical padding also sets the gap above the preview.
        CloseButton(
            onClick = onDismiss,
            modifier = Modifier
                .align(Alignment.End)
                .padding(vertical = 16.dp)
        )
        // The inner column adds another 32dp each side, so the body content is inset 48dp in total
        // (16 + 32) from the dialog edges.
        Column(
            modifier = Modifier
                .padding(horizontal = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Both avatar ids and the display name may be null and are passed on unchanged; the
            // preview decides how to render missing values.
            AvatarTransitionPreview(
                currentAvatarId = currentAvatarId,
                newAvatarId = newAvatarId,
                userDisplayName = userDisplayName
            )
            Spacer(
                modifier = Modifier.height(16.dp)
            )
            Text(
                text = stringResource(id = titleRes),
                color = Colors.text,
                style = MaterialTheme.typography.headline24
            )
            Spacer(
                modifier = Modifier.height(4.dp)
            )
            // Only the description is centred explicitly, since it may wrap to several lines; the
            // column centres the title as a whole.
            Text(
                text = stringResource(id = descriptionRes),
                color = Colors.dialogBodyText,
                style = MaterialTheme.typography.paragraph16,
                textAlign = TextAlign.Center
            )
            Spacer(
                modifier = Modifier.height(24.dp)
            )
            // The label is always the save string, whatever titleRes is. Only the colours come
            // from the caller, so different dialog variants can restyle the button.
            PrimaryButton(
                text = stringResource(id = R.string.save),
                onClick = onConfirm,
                backgroundColor = confirmButtonColor,
                contentColor = confirmTextColor,
                hasShadow = true,
                shape = CircleShape,
                textStyle = MaterialTheme.typography.headline14
            )
            Spacer(
                modifier = Modifier.height(4.dp)
            )
            // Fills the width so the whole row responds to a tap. It triggers onDismiss, exactly
            // like the close button.
            TextButton(
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(text = stringResource(id = R.string.cancel))
            }
            // The 48dp bottom spacer is the only margin below the cancel button.
            Spacer(
                modifier = Modifier.height(48.dp)
            )
        }
    }
}
