package com.hedgehog.commentssdk.data.api

import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.data.repository.AuthRepository
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/** The comments server's REST clients, on CommentsSdk's apiUrl. */
internal object ApiClient {
    /** Sends the signed-in user's session token with each call. */
    val instance: ApiService by lazy {
        retrofit(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            val token = AuthRepository.token
            chain.proceed(if (token == null) request else request.newBuilder().header("Authorization", "Bearer $token").build())
        }.build()).create(ApiService::class.java)
    }

    val unauthedInstance: UnauthedApiService by lazy {
        retrofit(OkHttpClient()).create(UnauthedApiService::class.java)
    }

    private fun retrofit(client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(CommentsSdk.apiUrl)
        .client(client)
        .addConverterFactory(jsonParser.asConverterFactory("application/json".toMediaType()))
        .build()
}
