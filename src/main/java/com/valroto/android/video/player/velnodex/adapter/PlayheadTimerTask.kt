/*
 * Each timer tick posts to the main thread, where it reads the adapter's position once and sends
 * that same value to the playback event handler and to the adapter's playhead callback.
 */
package com.valroto.android.video.player.velnodex.adapter

import android.os.Handler
import android.os.Looper
import java.util.TimerTask

internal class PlayheadTimerTask(private val adapter: VelnodexLiveDVRPlayerAdapter) : TimerTask() {

    override fun run() {
        // Timer runs ticks on its own background thread, so the work is posted to the main looper
        // and the player is read and callbacks fire on the main thread.
        Handler(Looper.getMainLooper()).post {
            runPlayheadUpdate(adapter = adapter)
        }
    }

    companion object {
        private fun runPlayheadUpdate(adapter: VelnodexLiveDVRPlayerAdapter) {
            val position = adapter.getPlayerPosition()
            adapter.playbackEventHandler?.reportPlayhead(position)
            adapter.onPlayheadUpdate.invoke(position)
        }
    }
}
