package sa

/** Marks a screen fragment of the TV app; inert (the Hilt build's marker). */
annotation class FragmentMarker
