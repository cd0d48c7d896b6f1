package com.valroto.fts.android

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import replacement.ReplacementServer

/**
 * Starts the TV app (mvn -B test -Dtest=TvAppStart): the replacement server, then the launcher
 * activity; prints what each screen shows and writes its screenshot to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-television")
class TvAppStart {
    @Test
    fun start() {
        val server = ReplacementServer().start()
        try {
            val activity = TvApp.launch()
            TvApp.waitFor("the suggested station") { TvApp.texts(activity).contains("Select") }
            println("Screen: " + TvApp.texts(activity))
            println("Screenshot: " + TvApp.screenshot(activity, "tv-start").absolutePath)
        } finally {
            server.shutdown()
        }
    }
}
