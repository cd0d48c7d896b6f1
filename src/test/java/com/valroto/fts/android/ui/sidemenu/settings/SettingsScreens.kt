/*
 * Helpers that reach Settings and drive it the way a user would. open starts the app and navigates
 * there. moveTo presses a direction until a view has focus, and press sends a down and an up key
 * event straight into a window's view root. select combines the two, and type sends key events for
 * text. Each key event is followed by idling the main looper, so its effects have run when the
 * call returns.
 */
package com.valroto.fts.android.ui.sidemenu.settings

import android.app.Activity
import android.os.Looper
import android.view.InputDevice
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.Window
import com.valroto.fts.android.R
import com.valroto.fts.android.TvApp
import com.valroto.fts.android.ui.NavHostActivity
import navigation.NavigationCommand
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowViewRootImpl
import va.ScreenRouter

/** Brings the TV app to its settings screen, and drives it with the remote and a keyboard. */
internal object SettingsScreens {
    /** Starts the app, keeps the suggested station (WNYW), and opens Settings. */
    fun open(): NavHostActivity = TvApp.launch().also { activity ->
        TvApp.waitFor("the suggested station") { TvApp.texts(activity).contains("Select") }
        // Center keeps the suggested station and moves on from the start screen.
        TvApp.press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        // Until the side menu shows on Home, Settings is opened the way its menu entry does.
        TvApp.app.provide(ScreenRouter::class.java).navigate(NavigationCommand.Navigate(R.id.settingsFragment))
        TvApp.waitFor("the settings") { TvApp.texts(activity).contains("App settings") }
    }

    /** Presses [keyCode] until the view [id] has focus, as a user moves along a list. */
    fun moveTo(activity: Activity, id: Int, keyCode: Int = KeyEvent.KEYCODE_DPAD_DOWN) = moveTo(activity.window, id, keyCode)

    /**
     * Gives up after 12 presses and then fails, naming the view's resource entry, so a view that
     * never gets focus stops the test instead of looping.
     */
    fun moveTo(window: Window, id: Int, keyCode: Int = KeyEvent.KEYCODE_DPAD_DOWN) {
        repeat(12) {
            if (window.decorView.findFocus()?.id == id) return
            press(window, keyCode)
        }
        check(window.decorView.findFocus()?.id == id) { "no focus on ${window.context.resources.getResourceEntryName(id)}" }
    }

    /** A remote key in a window, such as a dialog's (TvApp.press sends them to the activity's). */
    fun press(window: Window, keyCode: Int) {
        // A window that shows on top has the focus (Robolectric gives it none): keys reach it.
        if (!window.decorView.hasWindowFocus()) Shadow.extract<ShadowViewRootImpl>(window.decorView.viewRootImpl).callWindowFocusChanged(true)
        // Without a focused view the key would have nowhere to go, so the default focus is
        // restored first.
        if (window.decorView.findFocus() == null) window.decorView.restoreDefaultFocus()
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            // Dispatching through the window's own view root lets keys reach dialogs as well as
            // the activity.
            window.decorView.viewRootImpl.dispatchInputEvent(
                KeyEvent(0, 0, action, keyCode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_DPAD)
            )
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Moves to the button [id] and presses it. */
    fun select(activity: Activity, id: Int, keyCode: Int = KeyEvent.KEYCODE_DPAD_DOWN) {
        moveTo(activity, id, keyCode)
        press(activity.window, KeyEvent.KEYCODE_DPAD_CENTER)
    }

    /** Types [text] on a keyboard into the focused view. */
    fun type(activity: Activity, text: String) {
        val root = activity.window.decorView.viewRootImpl
        // The virtual keyboard map turns each character into its key events, so the focused field
        // receives keystrokes instead of having its text set.
        KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray()).forEach {
            root.dispatchInputEvent(it)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
