/*
 * Suspends until Firebase Installations yields the identifier of this app installation, and
 * returns that string unchanged.
 */
package com.valroto.fts.mobile.android.ui.viewmodels.debugMenu

import com.google.firebase.installations.FirebaseInstallations
import kotlinx.coroutines.tasks.await

suspend fun getFirebaseInstallationId(): String {
    val firebaseInstallations = FirebaseInstallations.getInstance()
    return firebaseInstallations.id.await()

}
