/*
 * Gives the TV tests a way to run the app as a device would. launch builds SplashActivity, waits
 * for the activity it asks to start, and builds that activity in its place. press sends D-pad keys
 * through the view root, and waitFor advances the main looper until a condition holds. texts reads
 * what is on screen, and launchHome and openFromMenu chain these steps to reach a screen.
 * Everything runs on the test thread, and posted work only runs when waitFor or press idles the
 * main looper.
 */
package com.valroto.fts.android

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.valroto.fts.android.ui.NavHostActivity
import com.valroto.fts.android.ui.SplashActivity
import java.io.File
import kotlin.math.abs
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Drives the TV app in Robolectric the way the device would: launches the launcher activity,
 * starts the activities it asks for, runs the main looper, and sends D-pad keys.
 */
internal object TvApp {
    /**
     * Read on each access from ApplicationProvider and cast to FoxApplication, so it always refers
     * to the application of the current test.
     */
    val app: FoxApplication get() = ApplicationProvider.getApplicationContext()

    /** Runs the main looper (and its clock) until [condition] holds. */
    fun waitFor(what: String, timeoutMs: Long = 15_000, condition: () -> Boolean) {
        // The deadline is real time, 15 s by default. Each round moves the looper clock by 50 ms,
        // so timers posted by the app fire over the rounds.
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            // The real sleep lets work off the main thread move on between rounds.
            Thread.sleep(10)
        }
    }

    /** Starts the launcher activity and, once the splash is done, the activity it starts. */
    fun launch(): NavHostActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        var next: Intent? = null
        waitFor("the splash to start the next screen") {
            // nextStartedActivity removes the intent it returns, so it is read once here and kept
            // in next.
            next = shadowOf(app).nextStartedActivity
            next != null
        }
        // The activity started goes on top: the splash is paused and stopped behind it.
        splash.pause()
        // The splash is stopped only after the new activity is set up. The cast fails if the
        // splash started anything other than NavHostActivity.
        return start(next!!).get().also { splash.stop() } as NavHostActivity
    }

    fun start(intent: Intent): ActivityController<out Activity> {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // A TV is driven by keys: its windows are not in touch mode, and the new one has focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        // windowFocusChanged(true) gives the new window focus, so keys reach its views.
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true)
    }

    /** A key of the remote, through the window's input stages as on a device (focus moves, clicks). */
    fun press(activity: Activity, keyCode: Int) {
        // As the framework does for a key with nothing focused, out of touch mode: focus goes to
        // the default view (Robolectric's windows miss this when a view asked for focus before
        // its window was attached).
        if (activity.window.decorView.findFocus() == null) activity.window.decorView.restoreDefaultFocus()
        // viewRootImpl is null until the window is attached, so press works only on an activity
        // that has been set up.
        val root = activity.window.decorView.viewRootImpl
        // Down and up share the same down time, which marks them as one press.
        val down = SystemClock.uptimeMillis()
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            root.dispatchInputEvent(
                KeyEvent(down, SystemClock.uptimeMillis(), action, keyCode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_DPAD)
            )
            // The looper is idled after each event, so focus moves and clicks caused by the down
            // run before the up is sent.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The texts that the activity's visible views show. */
    fun texts(activity: Activity): List<String> {
        val out = mutableListOf<String>()
        fun walk(view: View) {
            // isShown is false if the view or any ancestor is not visible, so hidden subtrees are
            // skipped whole. Blank texts are skipped too.
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    fun screenshot(activity: Activity, name: String): File {
        val root = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap from throwing on a view that has no size yet.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory; mkdirs creates target/screens if it is
        // missing.
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        // PNG is lossless, so the quality value of 100 does not change the output.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** From the start, the suggested station is kept ("Select"): the app goes on to Home. */
    fun launchHome(): NavHostActivity = launch().also { activity ->
        waitFor("the suggested station") { texts(activity).contains("Select") }
        // Center activates the focused "Select", which keeps the suggested station.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor("Home") { texts(activity).contains("Top Stories") }
    }

    /** Left into the side menu, up or down to the entry [title], and Enter. */
    fun openFromMenu(activity: Activity, title: String) {
        val menu = activity.findViewById<RecyclerView>(R.id.menu_item_recyclerview)
        // Up to three left presses, stopping as soon as the menu holds focus. If it never gains
        // focus, the check below fails.
        repeat(3) { if (menu.focusedChild == null) press(activity, KeyEvent.KEYCODE_DPAD_LEFT) }
        val titles = (0 until menu.childCount).map { menu.getChildAt(it).findViewById<TextView>(R.id.side_menu_item_title).text.toString() }
        // Distance from the focused entry to the target. For example, the target at index 3 with
        // focus at 1 gives 2 down presses, and the target at 0 with focus at 2 gives 2 up presses.
        // Only the menu's attached children are counted, and an unknown title gives indexOf -1.
        val steps = titles.indexOf(title) - menu.indexOfChild(menu.focusedChild)
        repeat(abs(steps)) { press(activity, if (steps > 0) KeyEvent.KEYCODE_DPAD_DOWN else KeyEvent.KEYCODE_DPAD_UP) }
        // Fails with the list of titles seen if the focused entry's title is not the one asked
        // for.
        check(menu.focusedChild?.findViewById<TextView>(R.id.side_menu_item_title)?.text == title) { "no menu entry $title in $titles" }
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
    }
}
