package profile

/** The account the TV app runs under. */
sealed class ProfileAccount {
    fun hasAccount() = this is HasAccount

    /** Signed in to an account of the profile service (by e-mail or by an activation code), not a guest. */
    val isLinked: Boolean get() = this is HasAccount && !isGuest

    object NoAccount : ProfileAccount()

    /**
     * A guest is the app's own anonymous account: it is not welcomed, and it has yet to be set up
     * (signed up). An account that signs in is not welcomed yet, and has no viewer profile picked yet.
     */
    data class HasAccount(
        val profileId: String,
        val isGuest: Boolean,
        val accessToken: String? = null,
        val email: String? = null,
        val firstName: String? = null,
        val displayName: String? = null,
        val welcomeShown: Boolean = isGuest,
        val hasProfile: Boolean = false,
        val needsSetup: Boolean = isGuest,
        val lastAnonymous: Boolean = isGuest,
    ) : ProfileAccount()
}

/** The account, and whether a sign-in is under way. */
data class ProfileState(val account: ProfileAccount = ProfileAccount.NoAccount, val status: Status = Status.Idle) {
    sealed class Status {
        object Idle : Status()
        object Loading : Status()
    }
}
