package com.valroto.fts.core.network.api

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.valroto.fts.core.network.config.model.FoxConfig
import com.valroto.fts.core.network.stations.model.Stations
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The TV app's server calls. Every endpoint is a full URL taken from the config, so the service
 * has no fixed host.
 */
interface FoxApi {
    @GET
    suspend fun config(@Url url: String): FoxConfig

    @GET
    suspend fun stations(@Url url: String): Stations

    companion object {
        val moshi: Moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()

        fun create(baseUrl: String): FoxApi = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(FoxApi::class.java)
    }
}
