/*
 * Retrofit definitions for fetching the cloud config. One call returns the parsed body, and the
 * other returns the full Response so its status can be checked. CloudConfigTimeOutValue defaults
 * both timeouts to 10 seconds.
 */
package com.valroto.android.video.player.initializer.cloudconfig

import com.valroto.android.video.player.initializer.CloudConfigConst
import retrofit2.Response
import retrofit2.http.GET

interface CloudConfigAPI {
    @GET(CloudConfigConst.CLOUD_CONFIG_API_PATH)
    suspend fun getCloudConfigBody(): CloudConfigBody

    @GET(CloudConfigConst.CLOUD_CONFIG_API_PATH)
    suspend fun getCloudConfig(): Response<CloudConfigBody>
}

interface CloudConfigService {
    suspend fun getCloudConfigBody(): CloudConfigBody
}

class CloudConfigTimeOutValue(
    val connectTimeOutMs: Long = 10000,
    val readTimeOutMs: Long = 10000,
)
