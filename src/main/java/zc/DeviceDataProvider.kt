/*
 * Reads the device's ANDROID_ID setting and asks Play services for the app set id, suspending
 * until that task completes. Any failure of the app set request is logged and becomes an empty
 * string, not null.
 */
package zc

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.google.android.gms.appset.AppSet
import kotlinx.coroutines.tasks.await
import timber.log.Timber

/** Identifiers of this device. */
class DeviceDataProvider(private val context: Context) {
    /**
     * The suppression covers reading ANDROID_ID, a hardware identifier, and the result may be
     * null.
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(): String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /** The app set id from Play services; blank where they can't give one (as the phone app's Ketch provider). */
    suspend fun appSetId(): String? = runCatching { AppSet.getClient(context).appSetIdInfo.await().id }
        .onFailure { Timber.w(it, "No app set id") }.getOrDefault("")
}
