/*
 * Keeps Ketch's CCPA string and consent token in private SharedPreferences.
 */
package com.valroto.fts.mobile.core.persistence

import android.content.Context

/**
 * The consent answers that Ketch gave, kept across launches.
 */
class KetchData(context: Context) {
    private val prefs = context.getSharedPreferences("ketch_data", Context.MODE_PRIVATE)

    /**
     * Null until setCCPA stores a value.
     */
    fun getCCPA(): String? = prefs.getString("ccpa", null)

    /** The consent token that goes with ad requests; empty until Ketch has given one. */
    val jwtToken: String
        get() = prefs.getString("jwt_token", null).orEmpty()

    fun setCCPA(ccpa: String?) {
        // A null value removes the key, so getCCPA returns null again.
        prefs.edit().putString("ccpa", ccpa).apply()
    }
}
