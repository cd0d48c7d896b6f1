/*
 * Gives the user data preferences file at datastore/user_data.preferences_pb under the app's
 * internal files directory; each call builds a new File.
 */
package com.valroto.fts.mobile.core.di

import com.valroto.fts.mobile.android.FoxApplication

import java.io.File

internal class UserDataPreferencesFile(
    private val context: FoxApplication
) : () -> File {

    override fun invoke(): File {
        return File(context.applicationContext.filesDir, "datastore/user_data.preferences_pb")
    }
}
