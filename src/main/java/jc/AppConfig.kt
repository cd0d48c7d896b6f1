package jc

import android.content.Context
import android.os.Build

/** The device the TV app runs on. */
enum class Platform { FireTV, GoogleTV }

/** App-level settings that do not come from the server. */
data class AppConfig(val platform: Platform) {
    companion object {
        fun of(context: Context) = AppConfig(
            if (Build.MANUFACTURER.equals("Amazon", ignoreCase = true) ||
                context.packageManager.hasSystemFeature("amazon.hardware.fire_tv")
            ) Platform.FireTV else Platform.GoogleTV
        )
    }
}
