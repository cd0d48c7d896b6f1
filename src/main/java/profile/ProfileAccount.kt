package profile

/** The account the TV app runs under. */
sealed class ProfileAccount {
    object NoAccount : ProfileAccount()

    data class HasAccount(
        val profileId: String,
        val isGuest: Boolean,
        val accessToken: String? = null,
        val firstName: String? = null,
        val displayName: String? = null,
        val welcomeShown: Boolean = false,
        val hasProfile: Boolean = !isGuest,
        val needsSetup: Boolean = false,
        val lastAnonymous: String? = null,
    ) : ProfileAccount()
}

data class ProfileState(val account: ProfileAccount = ProfileAccount.NoAccount)
