/*
 * Models the analytics events for commenting, replying, editing, deleting, reporting, blocking,
 * reactions and avatar changes. Events without data are singleton objects. Events that carry IDs
 * are data classes, and their post ID may be null. The shared toString gives each event a
 * lowerCamel name followed by its payload fields.
 */
package com.hedgehog.commentssdk

sealed class AnalyticsEvent {
    object BeganTypingInCommentTextArea: AnalyticsEvent()
    data class CommentSuccessfullySubmitted(val commentId: String, val postId: String?): AnalyticsEvent()
    object ReplyCTAClicked: AnalyticsEvent()
    object BeganEditingComment: AnalyticsEvent()
    object CompletedEditingComment: AnalyticsEvent()
    object DeletedComment: AnalyticsEvent()
    object ReportedComment: AnalyticsEvent()
    object BlockedUser: AnalyticsEvent()
    object ViewMoreCTAClicked: AnalyticsEvent()
    data class ReactionAdded(val postId: String?, val reactionId: String): AnalyticsEvent()
    data class ReactionRemoved(val postId: String?, val reactionId: String): AnalyticsEvent()
    data class AvatarChanged(val avatarId: String?): AnalyticsEvent()

    override fun toString(): String {
        /**
         * Because the class is sealed, this when needs no else branch, so adding a subclass fails
         * to compile until it gets a branch here. Data classes are matched with is so their fields
         * smart-cast.
         */
        return when(this) {
            is BeganTypingInCommentTextArea -> "beganTypingInCommentTextArea"
            is CommentSuccessfullySubmitted -> "commentSuccessfullySubmitted $commentId postId:$postId"
            // Singleton objects are matched by equality and map to their name with a lowercase
            // first letter, for example ReplyCTAClicked gives "replyCTAClicked".
            ReplyCTAClicked -> "replyCTAClicked"
            BeganEditingComment -> "beganEditingComment"
            CompletedEditingComment -> "completedEditingComment"
            DeletedComment -> "deletedComment"
            ReportedComment -> "reportedComment"
            BlockedUser -> "blockedUser"
            ViewMoreCTAClicked -> "viewMoreCTAClicked"
            is ReactionAdded -> "reactionAdded postId:$postId reactionId:$reactionId"
            is ReactionRemoved -> "reactionRemoved postId:$postId reactionId:$reactionId"
            is AvatarChanged -> "avatarChanged avatarId:$avatarId"
        }
    }
}
