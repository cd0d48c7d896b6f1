/*
 * Checks the settings toggle for push notifications against the OS permission prompt, which
 * Robolectric's shadows stand in for. openSettings launches the app and walks to the settings
 * page. answerPrompt reads the last permission request, checks it, and answers it. Push state is
 * read from the Urban Airship push manager and from the choice SettingsData stores. A granted
 * prompt must turn both on. A refused one must leave both off and stop any later toggle from
 * asking again.
 */
package com.valroto.fts.mobile.android.ui.screens

import android.Manifest
import android.content.pm.PackageManager
import com.urbanairship.UAirship
import com.valroto.fts.mobile.android.FoxApplication
import com.valroto.fts.mobile.android.MainActivity
import com.valroto.fts.mobile.android.PhoneApp
import com.valroto.fts.mobile.core.persistence.SettingsData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = FoxApplication::class, qualifiers = "w360dp-h640dp")
class SettingsNotificationsTest {
    /**
     * Each step waits on a text of the next page, so the click that follows lands on a page that
     * is already composed.
     */
    private fun openSettings(): MainActivity = PhoneApp.launchAdult().also { activity ->
        PhoneApp.click(activity, "You")
        PhoneApp.waitFor("the You tab") { "You" in PhoneApp.texts(activity) }
        PhoneApp.click(activity, "Settings")
        PhoneApp.waitFor("the settings") { "Notifications" in PhoneApp.texts(activity) }
    }

    /** Answers the OS permission prompt that the app has just asked for. */
    private fun answerPrompt(activity: MainActivity, granted: Boolean) {
        // Throws if the app asked for nothing. The callers wait for a request first.
        val request = shadowOf(activity).lastRequestedPermission
        // Exactly one permission, POST_NOTIFICATIONS, may be asked for.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // The shadow application is granted the permission before the result is delivered, so a
        // later permission check by the app agrees with the answer.
        if (granted) shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Delivers the answer straight to the activity, as the system would after the dialog.
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED),
        )
    }

    /**
     * A getter, so each read blocks on SettingsData again and the waits see the latest value.
     */
    private val storedChoice get() = runBlocking { GlobalContext.get().get<SettingsData>().getNotificationsEnabled() }

    @Test
    fun switchingNotificationsOnAsksTheOsThenTurnsPushOn() {
        val activity = openSettings()
        PhoneApp.click(activity, "NotificationsToggle")
        PhoneApp.waitFor("the permission prompt") { shadowOf(activity).lastRequestedPermission != null }
        answerPrompt(activity, granted = true)
        // Both sides must agree: the push manager has user notifications on and the choice is
        // stored as on.
        PhoneApp.waitFor("push on") { UAirship.shared().getPushManager().userNotificationsEnabled && storedChoice }
    }

    @Test
    fun aRefusedPermissionKeepsPushOffAndIsNotAskedAgain() {
        val activity = openSettings()
        PhoneApp.click(activity, "NotificationsToggle")
        PhoneApp.waitFor("the permission prompt") { shadowOf(activity).lastRequestedPermission != null }
        answerPrompt(activity, granted = false)
        PhoneApp.waitFor("the refusal to be stored") { runBlocking { GlobalContext.get().get<SettingsData>().getNotificationsEnabled() } == false }

        // Keeps the request object from the refusal, so a second prompt would show up as a
        // different object.
        val firstPrompt = shadowOf(activity).lastRequestedPermission
        PhoneApp.click(activity, "NotificationsToggle")
        // Nothing observable happens when the toggle asks nothing, so the test gives it one second
        // of wall-clock time to do anything it might do.
        val settled = System.currentTimeMillis() + 1_000
        PhoneApp.waitFor("the toggle to settle") { System.currentTimeMillis() > settled }
        // Still the same request, so the second click raised no new prompt.
        assertSame(firstPrompt, shadowOf(activity).lastRequestedPermission)
        assertFalse(UAirship.shared().getPushManager().userNotificationsEnabled)
        assertFalse(storedChoice)
    }
}
