package profile

import com.squareup.moshi.Json
import com.valroto.fts.core.network.api.FoxApi
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The profile service's calls: sign-in by e-mail and password, and sign-in by an activation code. */
interface ProfileService {
    data class Credentials(val email: String, val password: String)

    /** A code to enter at [activationUrl] on another device. */
    data class RegCode(val code: String, @Json(name = "activation_url") val activationUrl: String)

    /** The account, or a refusal (401) for a wrong e-mail or password. */
    @POST("login")
    suspend fun login(@Body credentials: Credentials): ProfileAccount.HasAccount

    @POST("regcode")
    suspend fun regCode(): RegCode

    /** The account that the code was entered for; 404 while nobody has entered it. */
    @GET("regcode/{code}")
    suspend fun regCodeAccount(@Path("code") code: String): Response<ProfileAccount.HasAccount>

    companion object {
        fun create(baseUrl: String): ProfileService = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(FoxApi.moshi))
            .build()
            .create(ProfileService::class.java)
    }
}
