/*
 * Shows a splash video and waits for the view model's loading flag before opening NavHostActivity
 * with the chosen station id. onCreate builds and prepares the ExoPlayer and starts collecting
 * isLoading. onStart reads the config state once: while it is Loading or Idle, a
 * SplashPlayerListener is attached to the player; in any other state the model is asked to dismiss
 * the splash. onDestroy releases the player.
 */
package com.valroto.fts.android.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import com.valroto.fts.android.databinding.SplashActivityBinding
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import mc.StationState
import base.BaseActivity
import wa.SplashPlayerListener

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity() {

    val model: SplashViewModel by viewModels()
    private lateinit var binding: SplashActivityBinding
    /**
     * Built in onCreate, so it already exists when onStart and onDestroy use it.
     */
    private lateinit var exoPlayer: SimpleExoPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SplashActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        exoPlayer = SimpleExoPlayer.Builder(this).build()
        // Raw resource id of the splash video
        val videoUri = Uri.parse("android.resource://" + packageName + "/2132017154")
        val mediaItem =  MediaItem.Builder().setUri(videoUri).build()
        exoPlayer.setMediaItem(mediaItem)
        exoPlayer.prepare()

        lifecycleScope.launch {
            // Collection pauses whenever the activity drops below STARTED, so navigation only
            // happens while it is visible.
            whenStarted {
                model.isLoading.collect(
                    object : FlowCollector<Boolean> {
                        override suspend fun emit(value: Boolean) {
                            // The first false value starts NavHostActivity and finishes the
                            // splash, so back doesn't return to it and later values open nothing.
                            if (!value && !isFinishing) {
                                // The id is read at the moment loading turns false, not when the
                                // activity was created.
                                val stationId = model.stationId.value
                                Intent(this@SplashActivity, NavHostActivity::class.java).apply {
                                    putExtra("station_id", stationId)
                                    startActivity(this)
                                }
                                finish()
                            }
                        }
                    }
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // This reads the current value once; a state change after onStart is not seen here.
        val configState = model.configState.value
        when {
            configState is StationState.Loading || configState is StationState.Idle -> {
                exoPlayer.addListener(SplashPlayerListener(this))
            }
            else -> {
                model.dismissSplash()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released with the activity that built it, so a restart reaches onStart with a live player.
        exoPlayer.release()
    }
}
