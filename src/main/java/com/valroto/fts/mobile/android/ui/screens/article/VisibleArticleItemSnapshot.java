package com.valroto.fts.mobile.android.ui.screens.article;

import unnamed.DatadogTags$$ExternalSyntheticOutline0;

/**
 * Value record of one visible list item, holding its index, offset and size.
 */
public final class VisibleArticleItemSnapshot {
    public final int index;
    public final int offset;
    public final int size;

    public VisibleArticleItemSnapshot(int index, int offset, int size) {
        this.index = index;
        this.offset = offset;
        this.size = size;
    }

    /**
     * Equal only when index, offset and size all match, so a scroll that only shifts the offset
     * still counts as a change.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VisibleArticleItemSnapshot)) {
            return false;
        }
        VisibleArticleItemSnapshot visibleArticleItemSnapshot = (VisibleArticleItemSnapshot) obj;
        return this.index == visibleArticleItemSnapshot.index && this.offset == visibleArticleItemSnapshot.offset && this.size == visibleArticleItemSnapshot.size;
    }

    public final int hashCode() {
        return Integer.hashCode(this.size) + DatadogTags$$ExternalSyntheticOutline0.m(this.offset, Integer.hashCode(this.index) * 31, 31);
    }

    public final String toString() {
        StringBuilder sb = DatadogTags$$ExternalSyntheticOutline0.m(this.index, this.offset, "VisibleArticleItemSnapshot(index=", ", offset=", ", size=");
        return DatadogTags$$ExternalSyntheticOutline0.m(this.size, ")", sb);
    }
}
