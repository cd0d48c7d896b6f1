package kc

/** What the player factory is asked to play, and from which screen. */
data class PlayerRequest(val page: SearchResultPage, val source: Source) {
    enum class Source { DEFAULT, WEATHER }
}
