package profile

import android.content.SharedPreferences
import com.valroto.fts.core.network.api.FoxApi
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the profile state. Before anyone signs in the app runs on an anonymous guest account,
 * made once per install and kept in the preferences.
 */
class ProfileStore(private val preferences: SharedPreferences) {
    private val adapter = FoxApi.moshi.adapter(ProfileAccount.HasAccount::class.java)

    private val _profileState = MutableStateFlow(ProfileState())
    val profileState: StateFlow<ProfileState> = _profileState

    /** The saved account, or a new guest account. */
    fun load(): ProfileAccount.HasAccount =
        preferences.getString(ACCOUNT, null)?.let(adapter::fromJson)
            ?: ProfileAccount.HasAccount(profileId = UUID.randomUUID().toString(), isGuest = true)

    fun setAccount(account: ProfileAccount.HasAccount) {
        preferences.edit().putString(ACCOUNT, adapter.toJson(account)).apply()
        _profileState.value = ProfileState(account)
    }

    companion object {
        const val ACCOUNT = "profile_account"
    }
}
