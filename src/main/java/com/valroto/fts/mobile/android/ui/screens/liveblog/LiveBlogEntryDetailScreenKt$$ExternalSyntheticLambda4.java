/*
 * Compose content block for a live blog entry detail screen. It takes a Composer and a change
 * mask, reads the loaded article content and the view model, and builds three callbacks or reuses
 * them from remembered slots. It then passes these, with the captured states, action sources and
 * handlers, to the shared article contents composable. When Compose reports that the group may be
 * skipped, it runs nothing and skips to the group's end. Each callback is rebuilt only when the
 * inputs it captures change, so the same instances are kept across recompositions.
 */
package com.valroto.fts.mobile.android.ui.screens.liveblog;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.LazyListState$$ExternalSyntheticLambda2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.State;

import com.valroto.fts.mobile.android.ArticleActionSourceImpl;
import com.valroto.fts.mobile.android.ScrollActionSourceImpl;
import com.valroto.fts.mobile.android.ui.models.ArticleHeaderUiModel;
import com.valroto.fts.mobile.android.ui.models.ArticleUiState$Content;
import com.valroto.fts.mobile.android.ui.navigation.WeatherNavGraphKt$weather$1$3$3$1;
import com.valroto.fts.mobile.android.ui.screens.SearchScreenKt$$ExternalSyntheticLambda14;
import com.valroto.fts.mobile.android.ui.screens.article.ArticleDetailKt;
import com.valroto.fts.mobile.android.ui.viewmodels.EmbedViewModel;
import com.valroto.fts.mobile.android.ui.viewmodels.LiveBlogEntryDetailViewModel;
import com.valroto.fts.mobile.core.cloud.flags.FeatureFlag;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final /* synthetic */ class LiveBlogEntryDetailScreenKt$$ExternalSyntheticLambda4 implements Function2 {
    public final /* synthetic */ ArticleUiState$Content f$0;
    public final /* synthetic */ LiveBlogEntryDetailViewModel f$1;
    public final /* synthetic */ State f$2;
    public final /* synthetic */ boolean f$3;
    public final /* synthetic */ State f$4;
    public final /* synthetic */ State f$5;
    public final /* synthetic */ ArticleActionSourceImpl f$6;
    public final /* synthetic */ Function1 f$7;
    public final /* synthetic */ Function3 f$8;
    public final /* synthetic */ Function1 f$9;
    public final /* synthetic */ EmbedViewModel f$10;
    public final /* synthetic */ LazyListState f$11;
    public final /* synthetic */ ScrollActionSourceImpl f$12;
    public final /* synthetic */ Function1 f$13;
    public final /* synthetic */ Function1 f$14;
    public final /* synthetic */ Function1 f$15;
    public final /* synthetic */ Function1 f$16;

    /**
     * Captures the content, view model, states, action sources and callbacks in final fields,
     * which every invocation reads again.
     */
    public /* synthetic */ LiveBlogEntryDetailScreenKt$$ExternalSyntheticLambda4(ArticleUiState$Content content, LiveBlogEntryDetailViewModel liveBlogEntryDetailViewModel, State state, boolean z, State state2, State state3, ArticleActionSourceImpl articleActionSourceImpl, Function1 function1, Function3 function3, Function1 function12, EmbedViewModel embedViewModel, LazyListState lazyListState, ScrollActionSourceImpl scrollActionSourceImpl, Function1 function13, Function1 function14, Function1 function15, Function1 function16) {
        this.f$0 = content;
        this.f$1 = liveBlogEntryDetailViewModel;
        this.f$2 = state;
        this.f$3 = z;
        this.f$4 = state2;
        this.f$5 = state3;
        this.f$6 = articleActionSourceImpl;
        this.f$7 = function1;
        this.f$8 = function3;
        this.f$9 = function12;
        this.f$10 = embedViewModel;
        this.f$11 = lazyListState;
        this.f$12 = scrollActionSourceImpl;
        this.f$13 = function13;
        this.f$14 = function14;
        this.f$15 = function15;
        this.f$16 = function16;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        ComposerImpl composerImpl2 = (ComposerImpl) composer;
        // Bit 0 of the mask and whether its low two bits equal 2 decide whether the body runs. For
        // example, a mask of 2 gives low bits 2 and bit 0 clear, the case in which Compose may
        // skip.
        if (composerImpl2.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
            ArticleUiState$Content content = this.f$0;
            ArticleHeaderUiModel articleHeaderUiModel = content.header;
            ArrayList list = content.components;
            LiveBlogEntryDetailViewModel liveBlogEntryDetailViewModel = this.f$1;
            String cacheOwnerKey = liveBlogEntryDetailViewModel.cacheOwnerKey;
            boolean zChanged = composerImpl2.changedInstance(liveBlogEntryDetailViewModel);
            Object objRememberedValue = composerImpl2.rememberedValue();
            NeverEqualPolicy empty = Composer$Companion.Empty;
            // The retry callback is built only when the view model instance changed or the slot is
            // still empty; otherwise the stored one is reused.
            if (zChanged || objRememberedValue == empty) {
                // Wraps the view model's retryLoadEntry method as the zero-argument retry callback
                // handed to the article contents.
                objRememberedValue = new WeatherNavGraphKt$weather$1$3$3$1(0, liveBlogEntryDetailViewModel, LiveBlogEntryDetailViewModel.class, "retryLoadEntry", "retryLoadEntry(Z)V", 0, 3);
                composerImpl2.updateRememberedValue(objRememberedValue);
            }
            Function0 function0 = (Function0) objRememberedValue;
            String strikeIu = liveBlogEntryDetailViewModel.strikeIu;
            // The strike ads flag comes from the view model's cloud provider and is read again on
            // every run of this block.
            boolean booleanFeatureFlag = liveBlogEntryDetailViewModel.cloudProvider.getBooleanFeatureFlag(FeatureFlag.SHOW_STRIKE_ADS);
            String value = (String) this.f$2.getValue();
            // When f$3 is false, the state f$4 is not read at all and false is passed down
            // instead.
            boolean zBooleanValue = this.f$3 ? ((Boolean) this.f$4.getValue()).booleanValue() : false;
            Function3 function3 = this.f$8;
            // The second callback depends on both the three-argument function and the view model.
            // Bitwise | rather than || makes both change checks run every time.
            boolean zChangedInstance = composerImpl2.changed(function3) | composerImpl2.changedInstance(liveBlogEntryDetailViewModel);
            Object objRememberedValue2 = composerImpl2.rememberedValue();
            if (zChangedInstance || objRememberedValue2 == empty) {
                objRememberedValue2 = new SearchScreenKt$$ExternalSyntheticLambda14(19, function3, liveBlogEntryDetailViewModel);
                composerImpl2.updateRememberedValue(objRememberedValue2);
            }
            Function2 function2 = (Function2) objRememberedValue2;
            LazyListState lazyListState = this.f$11;
            boolean zChanged2 = composerImpl2.changed(lazyListState);
            Object objRememberedValue3 = composerImpl2.rememberedValue();
            // The third callback captures the list scroll state and is rebuilt only when that
            // state object changes.
            if (zChanged2 || objRememberedValue3 == empty) {
                objRememberedValue3 = new LazyListState$$ExternalSyntheticLambda2(lazyListState, 1);
                composerImpl2.updateRememberedValue(objRememberedValue3);
            }
            // Hands the header, components, cache owner key, strike ad unit and flag, the first
            // state's string and the derived boolean to the article contents, together with the
            // three remembered callbacks. Two argument positions are passed as null.
            ArticleDetailKt.ArticleContents_vwAlJ6A(articleHeaderUiModel, list, this.f$5, this.f$6, this.f$7, function2, this.f$9, this.f$10, cacheOwnerKey, (Function1) objRememberedValue3, function0, this.f$12, this.f$13, this.f$14, this.f$15, this.f$16, strikeIu, booleanFeatureFlag, null, null, value, zBooleanValue, 0, composerImpl2, 0, 384, 786432);
        } else {
            composerImpl2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
