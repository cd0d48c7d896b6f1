/*
 * Suspends until Firebase Installations yields an auth token for this app installation and returns
 * its string.
 */
package com.valroto.fts.mobile.android.ui.viewmodels.debugMenu

import com.google.firebase.installations.FirebaseInstallations
import kotlinx.coroutines.tasks.await

suspend fun getAuthToken(): String {
    val firebaseInstallations = FirebaseInstallations.getInstance()
    // Passing false allows a cached, still-valid token instead of forcing a refresh.
    return firebaseInstallations.getToken(false).await().token

}
