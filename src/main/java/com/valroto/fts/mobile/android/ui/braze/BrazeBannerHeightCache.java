/*
 * Keeps one Compose snapshot map under two fields that reference the same instance, so a write
 * through either field shows through both.
 */
package com.valroto.fts.mobile.android.ui.braze;

import androidx.compose.runtime.snapshots.SnapshotStateMap;

public final class BrazeBannerHeightCache {
    public final SnapshotStateMap _bannerHeightByPlacementId = new SnapshotStateMap();
    public final SnapshotStateMap bannerHeightByPlacementId = this._bannerHeightByPlacementId;
}
