/*
 * Multi-purpose Function0 over one LazyListState: the integer id given to the constructor picks
 * which branch of invoke runs. Each branch reads the list's current layout info or scroll position
 * and returns a fresh value. The branches yield a scroll threshold taken from the viewport, the
 * index of the last visible item, whether the list is at or near its top or end, the scroll
 * offset, or the orientation. No branch writes back to the state.
 */
package sh.calvin.reorderable;

import androidx.compose.foundation.lazy.LazyListItemInfo;
import androidx.compose.foundation.lazy.LazyListMeasureResult;
import androidx.compose.foundation.lazy.LazyListMeasuredItem;
import androidx.compose.foundation.lazy.LazyListState;

import com.valroto.fts.mobile.android.ui.screens.article.ArticleCommentButtonScrollStateKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class ReorderableLazyListKt$$ExternalSyntheticLambda0 implements Function0 {
    /**
     * Branch selector set once in the constructor, so an instance runs the same case on every
     * call.
     */
    public final int $r8$classId;
    public final LazyListState f$0;

    public ReorderableLazyListKt$$ExternalSyntheticLambda0(LazyListState lazyListState, int i) {
        this.$r8$classId = i;
        this.f$0 = lazyListState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int roundToInt;
        switch (this.$r8$classId) {
            case 0:
                {
                    LazyListMeasureResult layoutInfo = this.f$0.getLayoutInfo();
                    // Ordinal 0 reads the low 32 bits of the packed viewport size (the height) and
                    // ordinal 1 the high 32 bits (the width), so the extent along the scroll axis
                    // is used; any other ordinal throws.
                    int ordinal = layoutInfo.orientation.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        roundToInt = (int) (layoutInfo.getViewportSize_YbymL2g() >> 32);
                    } else {
                        roundToInt = (int) (layoutInfo.getViewportSize_YbymL2g() & 4294967295L);
                    }
                    // The result is 5% of that extent, e.g. a 2000 px viewport gives 100.0f.
                    return Float.valueOf(roundToInt * 0.05f);
                }
            case 1:
                // Ids 1, 2, 10 and 11 all return the index of the last visible item, or null when
                // no item is visible.
                LazyListItemInfo lazyListItemInfo =
                        (LazyListItemInfo)
                                CollectionsKt.lastOrNull(
                                        this.f$0.getLayoutInfo().visibleItemsInfo);
                if (lazyListItemInfo != null) {
                    return Integer.valueOf(((LazyListMeasuredItem) lazyListItemInfo).index);
                }
                return null;
            case 2:
                LazyListItemInfo lazyListItemInfo2 =
                        (LazyListItemInfo)
                                CollectionsKt.lastOrNull(
                                        this.f$0.getLayoutInfo().visibleItemsInfo);
                if (lazyListItemInfo2 != null) {
                    return Integer.valueOf(((LazyListMeasuredItem) lazyListItemInfo2).index);
                }
                return null;
            case 3:
                // Ids 3, 5 and 7 are true only while the first visible item is index 0.
                return Boolean.valueOf(this.f$0.scrollPosition.index$delegate.getIntValue() == 0);
            case 4:
                // Ids 4, 8 and 12 return the raw scroll offset of the first visible item.
                return Integer.valueOf(
                        this.f$0.scrollPosition.scrollOffset$delegate.getIntValue());
            case 5:
                return Boolean.valueOf(this.f$0.scrollPosition.index$delegate.getIntValue() == 0);
            case 6:
                // True only when the first visible item is not scrolled at all, whatever its
                // index.
                return Boolean.valueOf(
                        this.f$0.scrollPosition.scrollOffset$delegate.getIntValue() == 0);
            case 7:
                return Boolean.valueOf(this.f$0.scrollPosition.index$delegate.getIntValue() == 0);
            case 8:
                return Integer.valueOf(
                        this.f$0.scrollPosition.scrollOffset$delegate.getIntValue());
            case 9:
                // Hands the visible items list to a helper from another package and returns
                // whatever it builds.
                return ArticleCommentButtonScrollStateKt._access$toVisibleArticleItemSnapshots(
                        this.f$0.getLayoutInfo().visibleItemsInfo);
            case 10:
                {
                    LazyListItemInfo lazyListItemInfo4 =
                            (LazyListItemInfo)
                                    CollectionsKt.lastOrNull(
                                            this.f$0.getLayoutInfo().visibleItemsInfo);
                    if (lazyListItemInfo4 != null) {
                        return Integer.valueOf(
                                ((LazyListMeasuredItem) lazyListItemInfo4).index);
                    }
                    return null;
                }
            case 11:
                LazyListItemInfo lazyListItemInfo5 =
                        (LazyListItemInfo)
                                CollectionsKt.lastOrNull(
                                        this.f$0.getLayoutInfo().visibleItemsInfo);
                if (lazyListItemInfo5 != null) {
                    return Integer.valueOf(((LazyListMeasuredItem) lazyListItemInfo5).index);
                }
                return null;
            case 12:
                return Integer.valueOf(
                        this.f$0.scrollPosition.scrollOffset$delegate.getIntValue());
            case 13:
                // Looser top check: true while the first visible index is 0 or 1.
                return Boolean.valueOf(this.f$0.scrollPosition.index$delegate.getIntValue() <= 1);
            case 14:
                {
                    LazyListMeasureResult layoutInfo3 = this.f$0.getLayoutInfo();
                    LazyListItemInfo lazyListItemInfo6 = (LazyListItemInfo)
                            CollectionsKt.lastOrNull(layoutInfo3.visibleItemsInfo);
                    // An empty visible list yields index 0 rather than null, so the first element
                    // of the pair is always an Integer.
                    Integer valueOf = Integer.valueOf(
                            lazyListItemInfo6 != null
                                    ? ((LazyListMeasuredItem) lazyListItemInfo6).index
                                    : 0);
                    int totalItemsCount = layoutInfo3.totalItemsCount;
                    Integer valueOf2 = Integer.valueOf(totalItemsCount);
                    return new Pair(valueOf, valueOf2);
                }
            case 15:
                LazyListMeasureResult layoutInfo4 = this.f$0.getLayoutInfo();
                int totalItemsCount2 = layoutInfo4.totalItemsCount;
                LazyListItemInfo lazyListItemInfo7 =
                        (LazyListItemInfo)
                                CollectionsKt.lastOrNull(
                                        layoutInfo4.visibleItemsInfo);
                // Near-end test with a margin of three: with 20 items, a last visible index of 17
                // gives true and 16 gives false; since no visible item counts as index 0, any
                // total of 3 or less always gives true.
                return Boolean.valueOf(
                        (lazyListItemInfo7 != null
                                        ? ((LazyListMeasuredItem) lazyListItemInfo7).index
                                        : 0)
                                >= totalItemsCount2 - 3);
            default:
                // Every id above 15, and any negative id, returns the current orientation of the
                // layout.
                return this.f$0.getLayoutInfo().orientation;
        }
    }
}
