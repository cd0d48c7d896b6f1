/*
 * Builds the Retrofit clients for the comments server: one whose OkHttp interceptor adds a bearer
 * token, and one without. Both share a JSON converter that is wrapped so each decoded ApiResponse
 * also passes its objects to ObjectManager as it is decoded.
 */
package com.hedgehog.commentssdk.data.api

import com.hedgehog.commentssdk.CommentsSdk
import com.hedgehog.commentssdk.data.repository.AuthRepository
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import com.hedgehog.commentssdk.data.object_manager.ObjectManager
import java.lang.reflect.Type
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/** The comments server's REST clients, on CommentsSdk's apiUrl. Every answer's objects land in the ObjectManager. */
internal object ApiClient {
    /** Sends the signed-in user's session token with each call. */
    val instance: ApiService by lazy {
        // The token is read on every request, so signing in or out takes effect without rebuilding
        // the client. With no token, the request goes out unchanged.
        retrofit(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            val token = AuthRepository.token
            chain.proceed(if (token == null) request else request.newBuilder().header("Authorization", "Bearer $token").build())
        }.build()).create(ApiService::class.java)
    }

    /**
     * Built on first use, like instance, so both take CommentsSdk.apiUrl as it is at that moment.
     * Later changes to apiUrl do not reach an existing client.
     */
    val unauthedInstance: UnauthedApiService by lazy {
        retrofit(OkHttpClient()).create(UnauthedApiService::class.java)
    }

    private fun retrofit(client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(CommentsSdk.apiUrl)
        .client(client)
        .addConverterFactory(RegisteringConverterFactory(jsonParser.asConverterFactory("application/json".toMediaType())))
        .build()

    /** Puts the objects of every ApiResponse into the ObjectManager as it is decoded. */
    private class RegisteringConverterFactory(private val json: Converter.Factory) : Converter.Factory() {
        // Wraps the JSON converter for the type. When that converter has none, this returns null
        // so Retrofit tries the next factory. A body that is not an ApiResponse passes through
        // with nothing registered.
        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit) =
            json.responseBodyConverter(type, annotations, retrofit)?.let { converter ->
                Converter<ResponseBody, Any> { body -> converter.convert(body)?.also { if (it is ApiResponse<*>) ObjectManager.addObjectsFromApiResponse(it) } }
            }

        // Request bodies are encoded by the JSON converter directly, with no registering step.
        override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>,
            methodAnnotations: Array<out Annotation>, retrofit: Retrofit) =
            json.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
    }
}
