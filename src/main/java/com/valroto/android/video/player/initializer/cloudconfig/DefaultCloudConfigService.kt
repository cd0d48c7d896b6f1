/*
 * Fetches the cloud config over HTTP with Retrofit, OkHttp and Moshi, and always returns a usable
 * CloudConfigBody. The client is built once per instance, with connect and read timeouts taken
 * from CloudConfigTimeOutValue. Each fetch runs on the IO dispatcher. A parsed body is stamped
 * with the current time as its last successful load. A missing body or any thrown exception gives
 * a default CloudConfigBody, and the exception is logged by category.
 */
package com.valroto.android.video.player.initializer.cloudconfig

import android.util.Log
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.json.JSONException
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

class DefaultCloudConfigService(baseUrl: String) : CloudConfigService {

    private val cloudConfigTimeOutValue: CloudConfigTimeOutValue = CloudConfigTimeOutValue()

    private val moshi: Moshi = Moshi.Builder()
        .build()

    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(cloudConfigTimeOutValue.connectTimeOutMs, TimeUnit.MILLISECONDS)
        .readTimeout(cloudConfigTimeOutValue.readTimeOutMs, TimeUnit.MILLISECONDS).build()

    /**
     * Despite its name, this holds the generated CloudConfigAPI implementation. Retrofit rejects a
     * base URL whose path does not end in '/', so that failure happens at construction and is
     * never caught by getCloudConfigBody.
     */
    private val retrofit: CloudConfigAPI = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .client(client).build()
        .create(CloudConfigAPI::class.java)

    /**
     * Fetches the cloud config as [CloudConfigBody], falling back to a default [CloudConfigBody] on any failure.
     * */
    override suspend fun getCloudConfigBody(): CloudConfigBody {
        return withContext(Dispatchers.IO) {
            try {
                val cloudConfigBodyResponse = retrofit.getCloudConfig()

                // A failed status is only logged. Retrofit leaves body() null for error responses,
                // so the null check below chooses the default.
                if (!cloudConfigBodyResponse.isSuccessful) {
                    Log.e(
                        "DEBUG_APF_CLOUD_CONFIG",
                        "Get cloud config failed: response is not successful, apply defaultCloudConfigBody"
                    )
                }
                val cloudConfigBody = cloudConfigBodyResponse.body()

                if (cloudConfigBody == null) {
                    Log.e(
                        "DEBUG_APF_CLOUD_CONFIG",
                        "Get cloud config failed: response body is null, apply defaultCloudConfigBody"
                    )
                }
                cloudConfigBody?.let {
                    Log.d("DEBUG_APF_CLOUD_CONFIG", "Get cloud config successfully: update lastTimeLoadedSuccess")
                    // Only a fetched body gets the timestamp; the default bodies returned below
                    // are not stamped.
                    it.lastTimeLoadedSuccess = System.currentTimeMillis()
                    it
                } ?: CloudConfigBody()
            } catch (e: Exception) {
                // Any exception from the call or from conversion is logged and then replaced by a
                // default body.
                handleCloudConfigException(e)
                Log.d("DEBUG_APF_CLOUD_CONFIG", "Get cloud config failed, apply defaultCloudConfigBody")
                CloudConfigBody()
            }
        }
    }

    /**
     * Returns Log.e's int result. The message prefix separates socket timeouts, JSON, HTTP and
     * other errors.
     */
    fun handleCloudConfigException(e: Exception): Int {
        return Log.e("DEBUG_APF_CLOUD_CONFIG", when (e) {
            is SocketTimeoutException ->  {
                "CONNECT EXCEPTION; Details: $e"
            }
            is JSONException -> {
                "PARSING EXCEPTION; Details: $e"
            }
            is HttpException -> {
                "HTTP EXCEPTION; Details: $e"
            }
            else -> {
                "UNKNOWN EXCEPTION; Details: $e"
            }
        }
    )
    }
}
