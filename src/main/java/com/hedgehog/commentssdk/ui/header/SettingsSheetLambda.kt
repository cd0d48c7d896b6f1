/*
 * One Function2 class stands in for several composable call sites. The primary constructor stores
 * three untyped arguments, and invoke casts them back and forwards them to the chosen composable.
 * The secondary constructors fix the selector and argument order for the avatar picker and
 * notification center. Callers must pass runtime types that match the chosen branch, or the casts
 * throw ClassCastException.
 */
package com.hedgehog.commentssdk.ui.header

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.hedgehog.commentssdk.data.domain.LivechatAnnouncement
import com.hedgehog.commentssdk.ui.avatar.AvatarPickerBottomSheet
import com.hedgehog.commentssdk.ui.comment_edit.CommentEditPage
import com.hedgehog.commentssdk.ui.livechat.LiveChatAnnouncementCard
import com.hedgehog.commentssdk.ui.notification_center.NotificationCenterPage
import com.hedgehog.commentssdk.view_models.AvatarPickerViewModel
import com.hedgehog.commentssdk.view_models.NotificationViewModel
import com.hedgehog.commentssdk.view_models.comments.CommentEditViewModel

// Shared composable content lambda; classId selects which composable is invoked. The first argument is ignored.
public class SettingsSheetLambda(unused: Int,
        val classId: Int,
        val arg0: Any?,
        val arg1: Any?,
        val arg2: Any?) : Function2<Composer,kotlin.Int,kotlin.Unit> {

    /**
     * Puts viewModel in arg1 and onDismiss in arg2, matching the order in which branch 1 reads
     * them back; the trailing Int is ignored.
     */
    public constructor(modifier: Modifier, onDismiss: Function0<kotlin.Unit>, viewModel: AvatarPickerViewModel, unused: Int) :
        this(0, 1, modifier, viewModel, onDismiss)

    /**
     * Stores userId first and navController second, which is why the final branch passes arg1
     * before arg0 to NotificationCenterPage.
     */
    public constructor(navController: NavController, userId: String, viewModel: NotificationViewModel, unused: Int) :
        this(0, 5, userId, navController, viewModel)

    /**
     * The incoming flags p2 are not used. Each branch supplies its own constant through
     * Updater.updateChangedFlags: 49 for branch 0 and 1 for the rest.
     */
    public override fun invoke(p1: Composer, p2: Int): Unit {
        when (classId) {
            0 -> {
                SettingsListItem(arg0 as String, arg1 as ComposableLambdaImpl, arg2 as Function0<kotlin.Unit>, p1 as Composer, Updater.updateChangedFlags(49))
            }
            1 -> {
                AvatarPickerBottomSheet(arg0 as Modifier, arg2 as Function0<kotlin.Unit>, arg1 as AvatarPickerViewModel, p1 as Composer, Updater.updateChangedFlags(1))
            }
            2 -> {
                CommentEditPage(arg0 as String, arg1 as NavController, arg2 as CommentEditViewModel, p1 as Composer, Updater.updateChangedFlags(1))
            }
            3 -> {
                MentionSuggestionsList(arg0 as Modifier, arg1 as List<com.hedgehog.commentssdk.data.models.UserDto>, arg2 as Function1<com.hedgehog.commentssdk.data.models.UserDto,kotlin.Unit>, p1 as Composer, Updater.updateChangedFlags(1))
            }
            4 -> {
                LiveChatAnnouncementCard(arg0 as LivechatAnnouncement, arg1 as Modifier, arg2 as Function0<kotlin.Unit>, p1 as Composer, Updater.updateChangedFlags(1))
            }
            else -> {
                // Any classId outside 0–4, including the 5 set by the notification constructor,
                // reaches this branch.
                NotificationCenterPage(arg1 as NavController, arg0 as String, arg2 as NotificationViewModel, p1 as Composer, Updater.updateChangedFlags(1))
            }
        }
    }
}
