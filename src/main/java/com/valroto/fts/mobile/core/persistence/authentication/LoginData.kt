/*
 * Stores the anonymous and known profile ids in private SharedPreferences and derives sign-in
 * state from them.
 */
package com.valroto.fts.mobile.core.persistence.authentication

import android.content.Context

/**
 * The ids of the profiles this device has signed in with.
 */
interface LoginData {
    suspend fun getAnonymousProfileId(): String?

    suspend fun getKnownProfileId(): String?
}

/**
 * Keeps the profile ids in the app's preferences.
 */
class LoginDataProvider(context: Context) : LoginData {
    private val prefs = context.getSharedPreferences("login_data", Context.MODE_PRIVATE)

    override suspend fun getAnonymousProfileId(): String? = prefs.getString(ANONYMOUS_ID, null)

    override suspend fun getKnownProfileId(): String? = prefs.getString(KNOWN_ID, null)

    /**
     * Only a known id counts as signed in; an anonymous id alone gives false.
     */
    suspend fun isLoggedIn(): Boolean = getKnownProfileId() != null

    /** The current profile's token: the profile service's stand-in makes a profile's id its token. */
    suspend fun getProfileJwt(): String? = getKnownProfileId() ?: getAnonymousProfileId()

    /**
     * Passing null removes the id. apply writes asynchronously, yet the next read already sees the
     * change.
     */
    fun setAnonymousProfileId(id: String?) = prefs.edit().putString(ANONYMOUS_ID, id).apply()

    fun setKnownProfileId(id: String?) = prefs.edit().putString(KNOWN_ID, id).apply()

    private companion object {
        // These key names persist on disk, so changing them drops the saved ids.
        const val ANONYMOUS_ID = "anonymous_profile_id"
        const val KNOWN_ID = "known_profile_id"
    }
}
