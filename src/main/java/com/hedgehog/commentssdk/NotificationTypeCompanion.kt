/*
 * Maps a notification type string to NotificationType, ignoring case; null or unrecognised values
 * give UNKNOWN.
 */
package com.hedgehog.commentssdk

object NotificationTypeCompanion {
  fun fromString(value: String?): NotificationType =
    when (value?.lowercase()) {
      "tagged" -> NotificationType.TAGGED
      "replied" -> NotificationType.REPLIED
      "reacted" -> NotificationType.REACTED
      else -> NotificationType.UNKNOWN
    }
}
