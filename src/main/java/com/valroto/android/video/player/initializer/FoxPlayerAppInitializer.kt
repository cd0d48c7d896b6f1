/*
 * Runs at app startup through androidx.startup, returns a holder at once and fetches the player's
 * cloud configuration in the background. The fetched body replaces the shared cloudConfig in the
 * companion object. Until the request finishes, and for good if it fails, readers see the default
 * CloudConfigBody.
 */
package com.valroto.android.video.player.initializer

import android.content.Context
import android.util.Log

import androidx.startup.Initializer

import com.valroto.android.video.playback.player.ext.tv.R
import com.valroto.android.video.player.initializer.cloudconfig.CloudConfigAPI
import com.valroto.android.video.player.initializer.cloudconfig.CloudConfigBody
import com.squareup.moshi.Moshi

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class FoxPlayerAppInitializer : Initializer<FoxPlayerAppInitializer.FoxPlayerApp> {
    override fun create(context: Context): FoxPlayerApp {
        val app = FoxPlayerApp()
        // The coroutine runs in a new IO scope that nothing keeps or cancels, so create returns
        // without waiting for the network.
        CoroutineScope(Dispatchers.IO).launch {
            val moshi = Moshi.Builder().build()
            // Both the connect and the read timeout are 10 seconds.
            val okHttpClient: OkHttpClient = OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .build()

            val cloudConfigRetrofit = Retrofit.Builder()
                .baseUrl(context.getString(R.string.player_cloud_config_url))
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .callFactory(okHttpClient)
                .build()
                .create(CloudConfigAPI::class.java)

            // Any exception from the request or from JSON parsing is logged, and cloudConfig keeps
            // its earlier value.
            try {
                FoxPlayerApp.cloudConfig = cloudConfigRetrofit.getCloudConfigBody()
                Log.d("DEBUG_APF_CLOUD_CONFIG", "cloudConfig changed")
            } catch (e: Exception) {
                Log.w("DEBUG_APF_CLOUD_CONFIG", "cloudConfig fetch failed", e)
            }
        }
        return app
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    class FoxPlayerApp {
        companion object {
            var cloudConfig: CloudConfigBody = CloudConfigBody()
        }
    }
}
