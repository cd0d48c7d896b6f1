// Stand-in for the Velnodex SSAI SDK's playback event handler: the registry doesn't serve the SDK.
// Called members only; the SDK session that would implement it is not rebuilt (ad service).
package pl

interface PlaybackEventHandler {
    enum class PlaybackEventType { START, RESUME, PAUSE, SEEK, COMPLETE }

    fun sendEvent(type: PlaybackEventType, playhead: Long)

    fun reportPlayhead(playhead: Long)
}
