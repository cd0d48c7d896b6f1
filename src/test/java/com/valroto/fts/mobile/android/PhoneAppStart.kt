/*
 * Runs the phone app once against the replacement server, with native graphics so the screenshot
 * holds real pixels. It waits in two stages: first for the delegate's age check to finish with
 * something on screen, then for the feed's texts. finally stops the server even when either wait
 * times out.
 */
package com.valroto.fts.mobile.android

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import replacement.ReplacementServer

/**
 * Starts the phone app (mvn -B test -Dtest=PhoneAppStart): the replacement server, then the
 * launcher activity; once the age check has let the user in, prints what the screen shows and
 * writes its screenshot to target/screens/phone-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = FoxApplication::class, qualifiers = "w360dp-h640dp")
class PhoneAppStart {
    @Test
    fun start() {
        val server = ReplacementServer().start()
        try {
            val activity = PhoneApp.launch()
            // Both conditions must hold: the delegate reports the age check complete and at least
            // one text is on screen.
            PhoneApp.waitFor("the age check") { activity.delegate.isAgeCheckComplete && PhoneApp.texts(activity).isNotEmpty() }
            // The feed's layout comes from the replacement server: past the tabs' three labels.
            PhoneApp.waitFor("the feed") { PhoneApp.texts(activity).size > 3 }
            println("Screen: " + PhoneApp.texts(activity))
            println("Screenshot: " + PhoneApp.screenshot(activity, "phone-start").absolutePath)
        } finally {
            server.shutdown()
        }
    }
}
