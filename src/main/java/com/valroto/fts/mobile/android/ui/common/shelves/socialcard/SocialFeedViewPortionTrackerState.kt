package com.valroto.fts.mobile.android.ui.common.shelves.socialcard

import kotlin.time.Duration
import kotlin.time.TimeMark
import kotlin.time.TimeSource

/**
 * Encapsulates the internal state and logic for tracking social feed card visibility.
 *
 * This class accurately differentiates between a user actively scrolling and a card lingering
 * on the screen by observing the scroll motion state and recording precise event timestamps
 * using monotonic clocks.
 */
internal class SocialFeedViewPortionTrackerState {
    /** High-precision monotonic time source to track view durations accurately */
    private val timeSource = TimeSource.Monotonic

    /**
     * Set of Spark IDs for all cards that have been emitted as impressions at least once.
     */
    val impressedItems: MutableSet<String> = mutableSetOf()

    /**
     * Set of Spark IDs for all cards that have been emitted as lingered at least once.
     */
    val lingeredItems: MutableSet<String> = mutableSetOf()

    /** Tracks the previous scroll state to detect transitions from scrolling to idle */
    var wasScrolling: Boolean = true

    /** Timestamp marking when the current idle period started (i.e., when scrolling ended) */
    private var idleStartTimeMark: TimeMark? = null

    /** Cards that were visible at the start of the current idle period */
    private var idleVisibleItems: Collection<SocialCardTrackingItem> = emptyList()

    /**
     * Whether tracking is temporarily paused.
     *
     * When `true`:
     * - Impression and linger callbacks are suppressed.
     * - Scroll state changes are ignored.
     * - [impressedItems] and [lingeredItems] are preserved so already-fired events remain
     *   valid, and re-firing across the pause is prevented.
     */
    var isPaused: Boolean = false

    private companion object {
        /**
         * Minimum duration an item must remain visible after scrolling stops before
         * its linger event is fired.
         */
        val LINGER_THRESHOLD = Duration.parse("3s")
    }

    /**
     * Flushes any pending linger timer.
     *
     * Fires any pending linger events if the list is not actively scrolling, then marks
     * the state as idle.
     *
     * @param onLinger Callback invoked with each lingered element and its duration in seconds.
     * @param threshold Minimum idle duration required to fire lingered events
     */
    fun flushPendingLinger(
        onLinger: (item: SocialCardTrackingItem, durationSeconds: Double) -> Unit,
        threshold: Duration = LINGER_THRESHOLD,
    ) {
        // Linger fires only when an idle period was running; calling this while already marked as
        // scrolling leaves any idle mark untouched.
        if (!wasScrolling) {
            fireLingerIfNeeded(onLinger, threshold)
        }
        // Marks the state idle so a later scroll start evaluates linger, and a later idle update
        // starts a fresh timer instead of treating it as a scroll stop.
        wasScrolling = false
    }

    /**
     * Processes a state update regarding the scroll motion of the LazyListState.
     *
     * Uses [wasScrolling] to detect the scroll started/ended transitions rather than
     * the boolean [isScrolling] value directly, ensuring correct behavior even when
     * the Flow emits the same value multiple times in succession.
     *
     * @param isScrolling Current scrolling motion state of the list
     * @param visibleSocialCards The filtered list of currently visible social cards
     * @param allVisibleCardIds The complete set of all visible card IDs in the viewport
     * @param onLinger Lingered event callback containing the tracked item and duration
     * @param threshold Minimum idle duration required to fire lingered events
     */
    fun onScrollStateChanged(
        isScrolling: Boolean,
        visibleSocialCards: ArrayList<SocialCardTrackingItem>,
        allVisibleCardIds: Set<String>,
        onLinger: (item: SocialCardTrackingItem, durationSeconds: Double) -> Unit,
        threshold: Duration = LINGER_THRESHOLD,
    ) {
        // While paused, scroll transitions are dropped entirely, so wasScrolling keeps its
        // pre-pause value and no idle timer starts or resets.
        if (isPaused) return

        if (!isScrolling) {
            if (wasScrolling) {
                // Scroll just stopped — remove items no longer anywhere in the viewport
                val scrolledOff = (impressedItems + lingeredItems) - allVisibleCardIds
                if (scrolledOff.isNotEmpty()) {
                    impressedItems -= scrolledOff
                    lingeredItems -= scrolledOff
                }
                idleStartTimeMark = timeSource.markNow()
                // The idle set is fixed at the stop snapshot; later idle emissions only append
                // cards whose sparkId is not already in it.
                idleVisibleItems = visibleSocialCards
            } else {
                // Already idle — register newly appeared cards during the idle period
                if (idleStartTimeMark == null) {
                    // No idle period is running yet, so start a fresh one.
                    idleStartTimeMark = timeSource.markNow()
                    idleVisibleItems = visibleSocialCards
                } else {
                    // Matching is by sparkId, so a card re-emitted as a different object is not
                    // appended twice.
                    val knownIds = idleVisibleItems.map { it.sparkId }.toSet()
                    val newCards = visibleSocialCards.filter { it.sparkId !in knownIds }
                    if (newCards.isNotEmpty()) {
                        idleVisibleItems = idleVisibleItems + newCards
                    }
                }
            }
            wasScrolling = false
        } else {
            // Scrolling just started — fire any pending linger from the previous idle period
            if (!wasScrolling) {
                // Linger is evaluated only on the idle-to-scrolling edge; repeated scrolling
                // emissions skip it because wasScrolling is already true.
                fireLingerIfNeeded(onLinger, threshold)
            }
            wasScrolling = true
        }
    }

    /**
     * Evaluates the accumulated idle duration and fires lingered events for previously
     * undispatched idle items if the threshold was met.
     *
     * Always resets [idleStartTimeMark] and [idleVisibleItems] so the next idle period
     * starts fresh, regardless of whether the threshold was met.
     *
     * @param onLinger Callback invoked for each lingered item with its duration in seconds
     * @param threshold Minimum idle duration required to fire lingered events
     */
    private fun fireLingerIfNeeded(
        onLinger: (item: SocialCardTrackingItem, durationSeconds: Double) -> Unit,
        threshold: Duration,
    ) {
        // No idle period recorded means nothing to evaluate, so the callback is never invoked.
        val idleStart = idleStartTimeMark ?: return
        val idleDuration = idleStart.elapsedNow()

        // A period shorter than the threshold is discarded outright; its elapsed time does not
        // carry over into the next idle period.
        if (idleDuration < threshold) {
            // Threshold not met — reset timer and discard accumulated idle items
            idleStartTimeMark = null
            idleVisibleItems = emptyList()
            return
        }

        // Milliseconds divided by 1000.0 keep fractional seconds, e.g. 3450 ms gives 3.45.
        val durationSeconds = idleDuration.inWholeMilliseconds / 1000.0
        idleVisibleItems
            .filter { it.sparkId !in lingeredItems }
            .forEach { item ->
                lingeredItems.add(item.sparkId)
                // The sparkId is added before the callback, so every item in the same idle period
                // gets the same duration and is reported at most once.
                onLinger(item, durationSeconds)
            }

        idleStartTimeMark = null
        idleVisibleItems = emptyList()
    }

    /**
     * Processes viewport visibility changes and dispatches eligible impression events.
     * Uses [impressedItems] so each card receives an impression at most once,
     * regardless of whether the layout [visibleSocialCards] flow emits new snapshots.
     * Cards that have already lingered receive no impression.
     *
     * @param visibleSocialCards Currently filtered visible cards
     * @param onImpression Impression event callback for newly visible cards
     */
    fun onVisibleItemsChanged(
        visibleSocialCards: ArrayList<SocialCardTrackingItem>,
        onImpression: (item: SocialCardTrackingItem) -> Unit,
    ) {
        if (isPaused) return
        visibleSocialCards.forEach { item ->
            if (item.sparkId !in lingeredItems && impressedItems.add(item.sparkId)) {
                onImpression(item)
            }
        }
    }
}
