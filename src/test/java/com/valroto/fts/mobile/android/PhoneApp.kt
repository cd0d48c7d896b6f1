/*
 * Lets Robolectric tests act on the phone app through Compose semantics rather than through views.
 * Every lookup starts from nodes: it walks the window's view tree, forces a measure and layout on
 * each Compose root and collects that root's unmerged semantics nodes depth-first. Each action
 * calls a semantics action directly and then idles the main looper, so its effects are composed
 * before the next call. waitFor is the shared polling loop and moves the paused looper clock
 * forward as it polls.
 */
package com.valroto.fts.mobile.android

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.google.android.play.agesignals.AgeSignalsAccessResult
import com.google.android.play.agesignals.AgeSignalsResult
import com.google.android.play.agesignals.testing.FakeAgeSignalsManager
import com.valroto.fts.mobile.android.compliance.AgeRestrictionsManager
import java.io.File
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Drives the phone app in Robolectric: starts its launcher activity, runs the main looper, reads
 * the texts that Compose shows and takes screenshots.
 */
internal object PhoneApp {

    /**
     * setup() takes the activity through create, start, resume and visible, so its content is
     * composed before this returns.
     */
    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Launches the app for a user whom Play's age signals place at 18 or over, and waits for its tabs. */
    fun launchAdult(): MainActivity {
        // The fake answers the next access request with status 1 and the next range request with a
        // lower bound of 18 and no upper bound.
        val ageSignals = FakeAgeSignalsManager().apply {
            setNextAgeSignalsAccessResult(AgeSignalsAccessResult.builder().setAgeSignalsStatus(1).build())
            setNextAgeSignalsResult(AgeSignalsResult.builder().setAgeLower(18).setAgeUpper(null).setAgeRangeSource(1).build())
        }
        // Registered before launch, so the activity's age check resolves this
        // AgeRestrictionsManager; its other three constructor arguments come from the app's
        // existing Koin graph.
        loadKoinModules(module { single { AgeRestrictionsManager(ageSignals, get(), get(), get()) } })
        // The Watch tab label is what shows that the age check has let the app's tabs appear.
        return launch().also { activity -> waitFor("the app") { "Watch" in texts(activity) } }
    }

    /** Runs the main looper (and its clock) until [condition] holds. */
    fun waitFor(what: String, timeoutMs: Long = 15_000, condition: () -> Boolean) {
        // The deadline is real time, while each turn moves the app's clock by 50 ms. A condition
        // that needs 2 s of app time therefore takes about 40 turns.
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            // Checked before idling, so a condition that already holds returns at once, and a
            // timeout names what was being waited for.
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            // The short real sleep leaves time for work on other threads, such as replies from the
            // replacement server, to post back to the main looper.
            Thread.sleep(10)
        }
    }

    /** The texts on screen, from the semantics of each Compose view. */
    fun texts(activity: Activity): List<String> =
        nodes(activity).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Clicks the first node on screen whose text, content description or test tag is [label]. */
    fun click(activity: Activity, label: String) {
        // A node matches on exact text, on a content description equal to the label, or on an
        // exact test tag.
        fun find() = nodes(activity).firstOrNull { n ->
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true ||
                n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(label) == true ||
                n.config.getOrNull(SemanticsProperties.TestTag) == label
        }
        // A timeout here is swallowed, so the error below, which lists what is on screen, is the
        // one reported.
        runCatching { waitFor("'$label'", 5_000) { find() != null } }
        val node = find() ?: error("nothing on screen says '$label': ${texts(activity)}")
        // In the unmerged tree the matched text is often a child of the clickable node. The search
        // therefore climbs from the node itself through its parents to the nearest one with
        // OnClick; first throws if none has it.
        val clickable = generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }
        clickable.config[SemanticsActions.OnClick].action!!.invoke()
        // Idling runs whatever the click posted, such as recomposition or navigation, before the
        // caller looks again.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types [text] into the text field tagged [tag]. */
    fun setText(activity: Activity, tag: String, text: String) {
        val field = nodes(activity).first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
        // SetText replaces the field's whole content with the given text.
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Scrolls the list tagged [tag] as far down as it goes. */
    fun scrollToEnd(activity: Activity, tag: String) {
        val list = nodes(activity).first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
        // One scroll request of 0 px across and 100 000 px down, meant to carry any list here to
        // its end.
        list.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 100_000f)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Clicks the [index]th switch on screen. */
    fun clickToggle(activity: Activity, index: Int) {
        // The index counts toggleable nodes in the depth-first order of nodes, so 0 is the first
        // reached from the top of the view tree. An index past the last switch throws.
        val toggle = nodes(activity).filter { SemanticsProperties.ToggleableState in it.config }[index]
        toggle.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    // Lazy lists compose their items as they are measured: a frame measures what changed first.
    @OptIn(ExperimentalComposeUiApi::class)
    private fun laidOut(root: ViewRootForTest) = root.also { it.measureAndLayoutForTest() }

    /**
     * Collects parents before children, root by root in view-tree order. A view that is both a
     * Compose root and a ViewGroup also has its child views walked, so nested Compose roots are
     * found too.
     */
    private fun nodes(activity: Activity): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun node(n: SemanticsNode) {
            out += n
            n.children.forEach(::node)
        }
        fun walk(view: View) {
            if (view is ViewRootForTest) node(laidOut(view).semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    fun screenshot(activity: Activity, name: String): File {
        val root = activity.window.decorView
        // Bitmap.createBitmap rejects a zero width or height, so a window not yet laid out still
        // yields a 1×1 image instead of an exception.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the process's working directory, and missing directories are
        // created first.
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
