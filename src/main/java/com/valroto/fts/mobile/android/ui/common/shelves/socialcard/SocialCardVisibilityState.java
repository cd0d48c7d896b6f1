/*
 * Holds observable Compose state: two snapshot maps keyed by String, one holding Float values and
 * one holding SocialCardTrackingItem values, plus a float state.
 */
package com.valroto.fts.mobile.android.ui.common.shelves.socialcard;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.PrimitiveSnapshotStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

public final class SocialCardVisibilityState {
    public final SnapshotStateMap<String, Float> _visibilityMap = new SnapshotStateMap();
    public final SnapshotStateMap<String, SocialCardTrackingItem> _trackingItems = new SnapshotStateMap();
    /**
     * Starts at 0, so it reads 0 until a value is written.
     */
    public final MutableFloatState _maxObservedCardHeight = PrimitiveSnapshotStateKt.mutableFloatStateOf(0.0f);
}
