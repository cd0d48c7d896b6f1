/*
 * A screenless activity that signs the user out through the application's profile store as soon as
 * it is created.
 */
package com.valroto.fts.android.ui.logout

import android.os.Bundle
import base.BaseActivity
import profile.ProfileStore
import ra.BaseApplication

/** Signs the account out (the app goes back to a guest account) and closes, back to where it was opened. */
class LogoutActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as BaseApplication).provide(ProfileStore::class.java).signOut()
        // Finishing inside onCreate closes the activity at once.
        finish()
    }
}
