/*
 * Fetches the app set id by awaiting the Play services task.
 */
package com.valroto.fts.mobile.core.ketch

import android.content.Context
import com.google.android.gms.appset.AppSet
import kotlinx.coroutines.tasks.await

/**
 * The app set id that Ketch gets; blank where Play services can't give one.
 */
class KetchAppSetProvider(private val context: Context) {
    /**
     * A failed or throwing task yields an empty string, never an exception.
     */
    suspend fun getAppSetId(): String =
        runCatching { AppSet.getClient(context).appSetIdInfo.await().id }.getOrDefault("")
}
