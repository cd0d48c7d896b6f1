// Stand-in for Airship's push manager and channel (see UAirship.java): the switch and listener in memory.
package com.urbanairship

class AirshipChannel {
    val id: String? = null
}

class PushManager {
    var userNotificationsEnabled: Boolean = false
    var notificationListener: NotificationListener? = null
}
