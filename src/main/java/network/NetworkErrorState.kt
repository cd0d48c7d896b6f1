package network

import java.io.IOException
import retrofit2.HttpException

/** What went wrong with the last server call, as the error panel tells it. */
sealed class NetworkErrorState {
    object None : NetworkErrorState()
    object NetworkError : NetworkErrorState()
    object ServerError : NetworkErrorState()
    object GenericError : NetworkErrorState()

    companion object {
        fun of(error: Throwable): NetworkErrorState = when {
            error is IOException -> NetworkError
            error is HttpException && error.code() >= 500 -> ServerError
            else -> GenericError
        }
    }
}
