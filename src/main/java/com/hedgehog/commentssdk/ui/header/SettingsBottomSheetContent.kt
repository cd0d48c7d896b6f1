/*
 * Builds the body of a settings bottom sheet: a full-width column, padded for the navigation bar
 * and by 24 dp. It holds a manage-blocked-accounts item and, only when onChangeAvatar is non-null,
 * a change-avatar item. The column's layout node is emitted by hand through ComposerImpl, so every
 * start call must be matched by an end call in reverse order. Each item's click handler is
 * remembered and rebuilt only when the callbacks it pairs with onDismiss change.
 */
package com.hedgehog.commentssdk.ui.header

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.materializeModifier
import androidx.tracing.Trace
import com.hedgehog.commentssdk.R
import com.hedgehog.commentssdk.data.repository.AuthRepository
import com.hedgehog.commentssdk.ui.comments_tree.CommentOptionsBottomSheetLambda2
import unnamed.DatadogTagsOutline0

/**
 * The Boolean constructor argument is neither stored nor read. The three callbacks are kept as
 * properties so that changed() can compare them on each composition.
 */
public class SettingsBottomSheetContent(
    unused: Boolean,
    val onDismiss: () -> Unit,
    val onManageBlockedAccounts: () -> Unit,
    val onChangeAvatar: (() -> Unit)?
) : Function3<ColumnScope,Composer,kotlin.Int,kotlin.Unit> {
    public override fun invoke(p1: ColumnScope, p2: Composer, p3: Int): Unit {
        val changed: Int = p3
        // Re-emits the column whenever the flags are not exactly 0b1_0000 under the 0b1_0001 mask,
        // or when the composer is not skipping.
        if ((changed and 0b0001_0001) == 0b0001_0000 && p2.skipping) {
            p2.skipToGroupEnd()
        } else {
            val composer: Composer = p2
            val modifier: Modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(24.dp)
            // Column layout node, emitted inline
            val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            val compositeKeyHash: Int = Updater.getCurrentCompositeKeyHash(composer)
            val composerImpl: ComposerImpl = composer as ComposerImpl
            val localMap = composerImpl.currentCompositionLocalScope()
            val materialized: Modifier = materializeModifier(composer, modifier)
            val factory = ComposeUiNode.Constructor
            // On first insertion a new node is built from the ComposeUiNode factory; on
            // recomposition the existing node at this slot is reused.
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The composite key hash is rewritten only on insertion or when the remembered hash
            // differs, which avoids redundant updates on recomposition.
            if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
                DatadogTagsOutline0.m(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
            }
            Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
            composerImpl.startReplaceGroup(1612099011)
            composerImpl.end(false)
            val title: String = Trace.stringResource(R.string.manage_blocked_accounts, composer)
            val removeuser: Int = R.drawable.removeuser
            composerImpl.startReplaceGroup(-1633490746)
            // Uses a non-short-circuit or so that both changed() calls always run and record their
            // current values, even when the first already reports a change.
            val manageInvalid: Boolean = composerImpl.changed(onDismiss) or composerImpl.changed(onManageBlockedAccounts)
            var onManageClick: Any? = composerImpl.rememberedValue()
            // Composer.Empty means nothing has been remembered yet, so the first composition
            // always builds and stores the lambda.
            if (manageInvalid || onManageClick === Composer.Empty) {
                // Built from onDismiss and onManageBlockedAccounts with selector 10; the
                // remembered instance is reused until either callback changes.
                onManageClick = CommentOptionsBottomSheetLambda2(onDismiss, onManageBlockedAccounts, 10)
                composerImpl.updateRememberedValue(onManageClick)
            }
            composerImpl.end(false)
            SettingsListItem(
                title = title, icon = removeuser, onClick = onManageClick as () -> Unit, composer = composer, changed = 0)
            // This group wraps the optional avatar item, so its presence or absence does not shift
            // the slots of later content.
            composerImpl.startReplaceGroup(1612122153)
            val changeAvatar: (() -> Unit)? = onChangeAvatar
            if (changeAvatar != null) {
                // Read on every composition; a null id makes SettingsAvatarContent draw the
                // placeholder icon instead of the avatar.
                val currentUserId: String? = AuthRepository.currentUserId()
                val childTitle: String = Trace.stringResource(R.string.change_avatar, composer)
                // The avatar content is held in a remembered composable lambda under a fixed key,
                // so the same lambda object is passed to SettingsListItem across recompositions.
                val content = rememberComposableLambda(-1464016302, SettingsAvatarContent(currentUserId), composer)
                // Reuses the key from the first item; this is allowed because this group sits
                // inside the separate 1612122153 group.
                composerImpl.startReplaceGroup(-1633490746)
                val avatarInvalid: Boolean = composerImpl.changed(onDismiss) or composerImpl.changed(changeAvatar)
                var onAvatarClick: Any? = composerImpl.rememberedValue()
                if (avatarInvalid || onAvatarClick === Composer.Empty) {
                    onAvatarClick = CommentOptionsBottomSheetLambda2(onDismiss, changeAvatar, 11)
                    composerImpl.updateRememberedValue(onAvatarClick)
                }
                composerImpl.end(false)
                SettingsListItem(
                    title = childTitle,
                    icon = content,
                    onClick = onAvatarClick as () -> Unit,
                    composer = composer, changed = 48)
            }
            // Closes the optional-item group opened above. The following end(true) closes the
            // reusable column node started earlier.
            composerImpl.end(false)
            composerImpl.end(true)
        }
    }
}
