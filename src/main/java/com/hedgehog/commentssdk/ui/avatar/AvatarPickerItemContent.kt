package com.hedgehog.commentssdk.ui.avatar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.data.domain.AvatarManifest
import com.hedgehog.commentssdk.ui.theme.Colors

/**
 * Header item of the avatar picker list: a large preview of the selected avatar and,
 * when an avatar is selected, a link to reset it to the default.
 */
@Composable
internal fun LazyItemScope.AvatarPickerItemContent(
    selectedAvatarId: String?,
    userDisplayName: String?,
    onResetToDefault: () -> Unit,
    manifest: AvatarManifest?,
) {
    // Preview area at top, spanning full width
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 24.dp, bottom = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The label stays null when nothing is selected, the manifest is null, or the id is not in
        // the avatar list.
        val selectedLabel = selectedAvatarId?.let { id ->
            manifest?.avatars?.find { it.id == id }?.label
        }

        // The preview gets the display name along with the avatar id, so it can still render when
        // no avatar is selected.
        AvatarLargePreview(
            imageUrl = selectedAvatarId,
            userName = userDisplayName,
            fallbackDescription = selectedLabel,
        )

        // "Reset to default" link, shown only when an avatar is selected
        if (selectedAvatarId != null) {
            // The spacer and link are shown only when an avatar is selected, because there is
            // nothing to reset otherwise.
            Spacer(modifier = Modifier.height(12.dp))
            // The link is exposed to accessibility as a button, and tapping it only calls
            // onResetToDefault.
            Text(
                text = stringResource(R.string.reset_to_default),
                modifier = Modifier.clickable(role = Role.Button, onClick = { onResetToDefault() }),
                color = Colors.brandPrimary,
                style = MaterialTheme.typography.headlineSmall,
            )
        }
    }
}
