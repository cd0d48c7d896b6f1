/*
 * fromString accepts null and hands the value unchanged to NotificationTypeCompanion, which
 * decides the result.
 */
package com.hedgehog.commentssdk

/** The kind of a notification center entry (NotificationTypeCompanion reads the server's text). */
enum class NotificationType {
    TAGGED, REPLIED, REACTED, UNKNOWN;

    companion object {
        fun fromString(value: String?): NotificationType = NotificationTypeCompanion.fromString(value)
    }
}
