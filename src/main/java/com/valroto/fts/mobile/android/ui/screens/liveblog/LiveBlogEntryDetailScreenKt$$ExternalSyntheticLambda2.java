/*
 * Zero-argument callback that asks the held live blog entry view model to retry loading its entry,
 * passing true, and then returns Unit.
 */
package com.valroto.fts.mobile.android.ui.screens.liveblog;

import com.valroto.fts.mobile.android.ui.viewmodels.LiveBlogEntryDetailViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final /* synthetic */ class LiveBlogEntryDetailScreenKt$$ExternalSyntheticLambda2 implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ LiveBlogEntryDetailViewModel f$0;

    public /* synthetic */ LiveBlogEntryDetailScreenKt$$ExternalSyntheticLambda2(LiveBlogEntryDetailViewModel liveBlogEntryDetailViewModel, int i) {
        this.$r8$classId = i;
        this.f$0 = liveBlogEntryDetailViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The 0 case and every other selector value make the same retry call, so the selector
        // given to the constructor does not change what an invocation does.
        switch (this.$r8$classId) {
            case 0:
                this.f$0.retryLoadEntry(true);
                return Unit.INSTANCE;
            default:
                this.f$0.retryLoadEntry(true);
                return Unit.INSTANCE;
        }
    }
}
