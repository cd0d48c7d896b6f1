/*
 * Wraps one private SharedPreferences file; initialize must run before any get or put.
 */
package com.hedgehog.commentssdk.data.storage

import android.content.Context
import android.content.SharedPreferences

/** The SDK's persisted settings and session (SharedPreferences "comments_sdk"). */
object SecureStorage {
    /**
     * As a lateinit property, any access before initialize throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sharedPreferences: SharedPreferences
        private set

    fun initialize(context: Context) {
        sharedPreferences = context.getSharedPreferences("comments_sdk", Context.MODE_PRIVATE)
    }

    fun getString(key: String): String? = sharedPreferences.getString(key, null)

    fun putString(key: String, value: String?) {
        // A null value removes the key. apply() updates memory at once and writes to disk in the
        // background.
        sharedPreferences.edit().apply { if (value == null) remove(key) else putString(key, value) }.apply()
    }
}
