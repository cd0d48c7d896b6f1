/*
 * Wraps the three interaction POSTs of SpsApiService, one repository method per endpoint, each
 * sending its object as the JSON body. The service methods return Retrofit Response objects, which
 * the wrappers drop, so an HTTP error status returns normally while a network failure is thrown to
 * the caller. create builds the service with Retrofit's default client and a Moshi instance that
 * relies only on Kotlin reflection, so JSON names come from the models' @Json annotations.
 */
package com.valroto.fts.mobile.network.sps

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.valroto.fts.mobile.android.R
import com.valroto.fts.mobile.network.sps.model.DetailViewInteraction
import com.valroto.fts.mobile.network.sps.model.PortionInteraction
import com.valroto.fts.mobile.network.sps.model.ViewPortionInteractionEvent
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * SPS, the personalization service: what users saw goes to it for their recommendations.
 */
class SpsApiRepository(private val service: SpsApiService) {

    suspend fun sendViewPortionInteraction(event: ViewPortionInteractionEvent) {
        service.sendViewPortionInteraction(event)
    }

    suspend fun sendPortionInteraction(interaction: PortionInteraction) {
        service.sendPortionInteraction(interaction)
    }

    suspend fun sendDetailViewInteraction(interaction: DetailViewInteraction) {
        service.sendDetailViewInteraction(interaction)
    }

    /**
     * These paths are relative to the base URL set in create.
     */
    interface SpsApiService {
        @POST("interactions/view-portion")
        suspend fun sendViewPortionInteraction(@Body event: ViewPortionInteractionEvent): retrofit2.Response<Unit>

        @POST("interactions/portion")
        suspend fun sendPortionInteraction(@Body interaction: PortionInteraction): retrofit2.Response<Unit>

        @POST("interactions/detail-view")
        suspend fun sendDetailViewInteraction(@Body interaction: DetailViewInteraction): retrofit2.Response<Unit>
    }

    /**
     * Unlike the Deniro repository, adds no custom OkHttp client or interceptor.
     */
    companion object {
        /** The repository on the SPS server that the app's settings name (res/values/urls_sps.xml). */
        fun create(context: Context): SpsApiRepository = SpsApiRepository(
            Retrofit.Builder()
                .baseUrl(context.getString(R.string.sps_base_url))
                .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()))
                .build()
                .create(SpsApiService::class.java),
        )
    }
}
