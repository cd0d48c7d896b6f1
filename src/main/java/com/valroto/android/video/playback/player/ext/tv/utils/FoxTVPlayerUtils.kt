package com.valroto.android.video.playback.player.ext.tv.utils

import com.valroto.android.video.player.args.StreamBreak

object FoxTVPlayerUtils {

  @JvmStatic
  fun getAdBreakIndex(timelinePosition: Long, adBreaks: List<StreamBreak>?): Int {
    adBreaks?.let {
      for (i in 0..adBreaks.lastIndex) {
        val adBreakEndPosition = adBreaks[i].endPosition
        if (adBreaks[i].startPosition <= timelinePosition &&
          timelinePosition <= adBreakEndPosition
        ) {
          return i
        }
      }
    }
    return -1
  }

  /**
   * This function returns the current adBreak based on given timeline position
   */
  @JvmStatic
  fun getCurrentAdBreak(timelinePosition: Long, adBreaks: List<StreamBreak>?): StreamBreak? {
    adBreaks?.let {
      for (i in 0..adBreaks.lastIndex) {
        val adBreakEndPosition = adBreaks[i].endPosition
        if (adBreaks[i].startPosition <= timelinePosition &&
          timelinePosition <= adBreakEndPosition
        ) {
          return adBreaks[i]
        }
      }
    }
    return null
  }

  /**
   *   This function is utilized to calculate the seek time to be used in response to a seek event on the VOD timeline
   */
  @JvmStatic
  fun getAdAwareSeekPosition(
    endPos: Long,
    startPos: Long,
    adBreaks: List<StreamBreak>?,
    playedAds: BooleanArray?,
    isInGracePeriod: Boolean
  ): Long {
    val timelinePosition = endPos
    // Equal start and end positions count as a rewind.
    val isScrubForward: Boolean = startPos < timelinePosition
    if (playedAds == null) return timelinePosition
    if (adBreaks == null) return timelinePosition
    // Forward picks the first break starting in [startPos, end); rewind picks the last break
    // ending in [end, startPos). Both rely on adBreaks being in timeline order.
    val scrubForwardBreaks: List<StreamBreak> = adBreaks.filter {
      startPos <= it.startPosition && it.startPosition < timelinePosition
    }
    val scrubRewindBreaks = adBreaks.filter {
      timelinePosition <= it.endPosition && it.endPosition < startPos
    }
    val towardsAdBreak: StreamBreak? =
      if (isScrubForward) scrubForwardBreaks.firstOrNull() else scrubRewindBreaks.lastOrNull()

    towardsAdBreak?.run {
      // indexOf finds the first equal break, so this index must line up with playedAds.
      val adBreakIndex = adBreaks.indexOf(this)

      if (isInGracePeriod) {
        // If the requested position falls inside the pod, seek to the end of the pod.
        // Otherwise, seek to the requested position; never seek back to where the pod started.
        val podStartPosition = startPosition
        // Example: a pod from 100 to 160 with a target of 130 gives 160, and a target of 200 gives
        // 200.
        return if (timelinePosition < this.endPosition && timelinePosition >= podStartPosition) {
          this.endPosition
        } else {
          timelinePosition
        }
      }

      // A played pod is jumped past to its end; an unplayed pod forces playback from its start.
      if (playedAds[adBreakIndex]) {
        return endPosition
      } else {
        return startPosition
      }
    }
    return timelinePosition
  }

  /**
   * This is used to compute when the user use the fast forward on a VOD timeline.
   * The computation is as follows:
   *      - the scrubStartPos and new exposed position are checked if they fall between unseen adbreaks
   *      - If they do fall between adbreaks, the point where the adbreak starts is returned
   */
  @JvmStatic
  fun getUnseenSkippedAdBreakStartTimeInFastForward(
    /**
     * new scrub position
     */
    scrubEndPosition: Long,

    /**
     * previous scrub position
     */
    scrubStartPos: Long,

    adBreaks: List<StreamBreak>?,

    playedAds: BooleanArray?,

    positionBuffer: Long
  ): Long{
    val exposedPosition = scrubEndPosition
    var seekPositionMs: Long = -1L
    if(playedAds == null) return seekPositionMs

    adBreaks?.forEachIndexed { i, pod ->
      val podStartPosition = pod.startPosition
      // A pod starting at 0 is never returned. Because every match overwrites the result, the last
      // qualifying pod in list order wins. Example: a pod at 100 with buffer 500 gives 600.
      // Returns -1 when nothing matches.
      if (podStartPosition != 0L
        && scrubStartPos <= podStartPosition
        && exposedPosition > pod.endPosition
        && !playedAds[i]
      ) {
        seekPositionMs = pod.startPosition + positionBuffer
      }
    }
    return seekPositionMs
  }

  /**
   * This is used to compute when the user use the rewind on a VOD timeline.
   * The computation is as follows:
   *      - adBreaks are reversed so the check can be done backwards so later adbreaks are checked first (ie. adBreak#4, then #3, #2, etc.)
   *      - the scrubStartPos and new exposed position are checked if they fall between unseen adbreaks
   */
  @JvmStatic
  fun getUnseenSkippedAdBreakStartTimeInRewind(
    timelinePosition: Long,
    /**
     * previous scrub position
     */
    scrubStartPos: Long,
    adBreaks: List<StreamBreak>?,
    playedAds: BooleanArray?,
    positionBuffer: Long
  ): Long {
    var seekPositionMs: Long = -1L
    if(playedAds == null) return seekPositionMs
    // The list is reversed, so the earliest qualifying pod is assigned last and wins. indexOf maps
    // back to the original index for playedAds.
    adBreaks?.reversed()?.forEach{ pod ->
      val podStartPosition = pod.startPosition
      if (podStartPosition != 0L
        && (scrubStartPos >= podStartPosition)
        && (timelinePosition < pod.endPosition)
        && (!playedAds[adBreaks.indexOf(pod)])
      ) {
        seekPositionMs = podStartPosition + positionBuffer
      }
    }
    return seekPositionMs
  }

}
