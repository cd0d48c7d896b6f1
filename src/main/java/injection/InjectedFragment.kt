package injection

/** Marks a fragment whose view model comes from the app's graph; inert (the Hilt build's marker). */
annotation class InjectedFragment
