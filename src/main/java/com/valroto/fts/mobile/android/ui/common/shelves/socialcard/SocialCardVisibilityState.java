package com.valroto.fts.mobile.android.ui.common.shelves.socialcard;

import androidx.compose.runtime.ParcelableSnapshotMutableFloatState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

public final class SocialCardVisibilityState {
    public final SnapshotStateMap _visibilityMap = new SnapshotStateMap();
    public final SnapshotStateMap _trackingItems = new SnapshotStateMap();
    /**
     * Starts at zero, before any card height has been recorded.
     */
    public final ParcelableSnapshotMutableFloatState _maxObservedCardHeight = new ParcelableSnapshotMutableFloatState(0.0f);
}
