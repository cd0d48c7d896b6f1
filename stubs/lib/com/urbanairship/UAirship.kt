// Stand-in for Airship's push SDK (UAirship, its push manager and channel): the registry doesn't serve
// Airship. There is no Airship server here, so no channel is ever created (its id stays null) and the
// user's notification switch is kept in memory. Called members only.
package com.urbanairship

class UAirship private constructor() {
    val channel = AirshipChannel()
    private val pushManager = PushManager()

    fun getPushManager(): PushManager = pushManager

    companion object {
        private val instance = UAirship()

        @JvmStatic
        fun shared(): UAirship = instance
    }
}

class AirshipChannel {
    val id: String? = null
}

class PushManager {
    var userNotificationsEnabled: Boolean = false
}
