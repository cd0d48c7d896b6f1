package zc

import android.content.Context

/** Identifiers of this device. */
class DeviceDataProvider(private val context: Context)
