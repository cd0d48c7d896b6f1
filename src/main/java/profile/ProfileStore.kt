package profile

import android.content.SharedPreferences
import androidx.lifecycle.LifecycleOwner
import com.valroto.fts.core.network.api.FoxApi
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber

/**
 * Holds the profile state. Before anyone signs in the app runs on an anonymous guest account,
 * made once per install and kept in the preferences.
 */
class ProfileStore(private val preferences: SharedPreferences) {
    private val adapter = FoxApi.moshi.adapter(ProfileAccount.HasAccount::class.java)

    private val _profileState = MutableStateFlow(ProfileState())
    val profileState: StateFlow<ProfileState> = _profileState

    /** The screen that waits for its activation code to be entered; the asking stops when it lets go. */
    private var regCodeOwner: LifecycleOwner? = null

    /** The saved account, or a new guest account. */
    fun load(): ProfileAccount.HasAccount =
        preferences.getString(ACCOUNT, null)?.let(adapter::fromJson)
            ?: ProfileAccount.HasAccount(profileId = UUID.randomUUID().toString(), isGuest = true)

    fun setAccount(account: ProfileAccount.HasAccount) {
        preferences.edit().putString(ACCOUNT, adapter.toJson(account)).apply()
        _profileState.value = ProfileState(account)
    }

    /** Signs in with e-mail and password; a refused sign-in keeps the account there was. */
    suspend fun signIn(service: ProfileService, email: String, password: String) {
        _profileState.value = profileState.value.copy(status = ProfileState.Status.Loading)
        try {
            setAccount(service.login(ProfileService.Credentials(email, password)))
        } catch (e: Exception) {
            Timber.w(e, "Sign-in refused")
            _profileState.value = profileState.value.copy(status = ProfileState.Status.Idle)
        }
    }

    /** Back to a new guest account. */
    fun signOut() {
        preferences.edit().remove(ACCOUNT).apply()
        setAccount(load())
    }

    fun attachTo(owner: LifecycleOwner) {
        regCodeOwner = owner
    }

    /** The screen (or its view) lets go: there is one activation screen at a time. */
    fun unregister(@Suppress("UNUSED_PARAMETER") owner: LifecycleOwner) {
        regCodeOwner = null
    }

    /**
     * Asks the profile service every few seconds whether [code] was entered, while a screen is
     * attached; the account it was entered for becomes the app's.
     */
    suspend fun awaitRegCode(service: ProfileService, code: String) {
        while (regCodeOwner != null) {
            val answer = runCatching { service.regCodeAccount(code) }.onFailure { Timber.w(it) }.getOrNull()
            val account = answer?.body()
            if (answer?.isSuccessful == true && account != null) return setAccount(account)
            delay(REG_CODE_POLL_MILLIS)
        }
    }

    companion object {
        const val ACCOUNT = "profile_account"
        const val REG_CODE_POLL_MILLIS = 2_000L
    }
}
