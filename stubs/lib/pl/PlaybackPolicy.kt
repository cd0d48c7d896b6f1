// Stand-in for the Velnodex SSAI SDK's playback policy types: the registry doesn't serve the SDK.
// Called members only.
package pl

/** A policy the SDK asks before and after seeks in a stream with ads. */
interface PlaybackPolicy {
    fun willSeekTo(position: Long, timeline: List<TimelineEntry>, playhead: Long): Long
    fun didSeek(position: Long, adGroupPlayhead: Long, timeline: List<TimelineEntry>)
    fun didSkip(position: Long, adGroupPlayhead: Long, timeline: List<TimelineEntry>)
    fun setPlaybackMode(mode: PlaybackModes.Mode)
}

class PlaybackModes {
    enum class Mode { LIVE, DVR, VOD }
}

/** One stretch of the stream timeline: content or an ad, start and end in ms. */
class TimelineEntry(val start: Long, val end: Long, val isAd: Boolean)
