/*
 * Implements one Function2 class that, depending on classId, calls one of five composables or, for
 * classId 3, builds a dropdown menu inline, using the values it captured. The constructors fix
 * classId and fill first, second and flag, whose types differ by case. invoke casts them back, so
 * a classId paired with the wrong types fails with ClassCastException. Compose calls invoke with a
 * Composer and an Integer.
 */
package com.valroto.fts.mobile.android.ui.common;

import androidx.compose.foundation.text.TextFieldScrollKt$$ExternalSyntheticLambda0;
import androidx.compose.material3.AndroidMenu_androidKt;
import androidx.compose.material3.TooltipKt$$ExternalSyntheticLambda1;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

import coil3.decode.DecodeUtils;

import com.valroto.fts.mobile.android.ui.common.shelves.ContinueWatchingShelfKt;
import com.valroto.fts.mobile.android.ui.newsstreak.NewsStreakBadgesKt;
import com.valroto.fts.mobile.android.ui.newsstreak.NewsStreakMilestone;
import com.valroto.fts.mobile.android.ui.theme.ColorKt;
import com.valroto.fts.mobile.core.cloud.flags.ProfileStrings;
import com.hedgehog.commentssdk.data.domain.ReactionsDisplayMode;
import com.hedgehog.commentssdk.ui.reaction.live.LiveReactionsBarKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ArticleCommentButtonKt$$ExternalSyntheticLambda0 implements Function2 {
    /**
     * Set by the constructor: the typed constructors give 0, 1, 3 or 4, while the general one
     * accepts any value; anything outside 0 to 4 falls to the default case.
     */
    public final int classId;
    /**
     * A captured argument whose type depends on classId, for example a String for 0, a
     * MutableState for 3 and a ReactionsDisplayMode in the default case.
     */
    public final Object first;
    public final boolean flag;
    public final Object second;

    /**
     * The only constructor that can produce classId 2 or the default case, where first is read as
     * a NewsStreakMilestone or a ReactionsDisplayMode and second as a Modifier; the int i is not
     * stored.
     */
    public ArticleCommentButtonKt$$ExternalSyntheticLambda0(Object obj, boolean z, Modifier modifier, int i, int i2) {
        this.classId = i2;
        this.first = obj;
        this.flag = z;
        this.second = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit;
        // classId selects which composable this shared lambda class stands for
        switch (this.classId) {
            case 0:
                String str = (String) this.first;
                Modifier modifier = (Modifier) this.second;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int iUpdateChangedFlags = Updater.updateChangedFlags(1);
                TextKt.ArticleCommentButton(str, modifier, this.flag, composer, iUpdateChangedFlags);
                unit = Unit.INSTANCE;
                break;
            case 1:
                ProfileStrings profileStrings = (ProfileStrings) this.first;
                Function0 function0 = (Function0) this.second;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int iUpdateChangedFlags2 = Updater.updateChangedFlags(1);
                ContinueWatchingShelfKt.ContinueWatchingSignInLock(this.flag, profileStrings, function0, composer2, iUpdateChangedFlags2);
                unit = Unit.INSTANCE;
                break;
            case 2:
                NewsStreakMilestone newsStreakMilestone = (NewsStreakMilestone) this.first;
                Modifier modifier2 = (Modifier) this.second;
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                int iUpdateChangedFlags3 = Updater.updateChangedFlags(1);
                NewsStreakBadgesKt.NewsStreakBadge(newsStreakMilestone, this.flag, modifier2, composer3, iUpdateChangedFlags3);
                unit = Unit.INSTANCE;
                break;
            case 3:
                MutableState mutableState = (MutableState) this.first;
                Function0 function02 = (Function0) this.second;
                Composer composer4 = (Composer) obj;
                int iIntValue = ((Integer) obj2).intValue();
                // A changed value of 2 gives false here and 0 on the next line, while 3 gives true
                // and 1; from these, shouldExecute decides whether to emit the menu or skip to the
                // group's end.
                boolean z3 = (iIntValue & 3) != 2;
                int i3 = iIntValue & 1;
                ComposerImpl composerImpl2 = (ComposerImpl) composer4;
                if (composerImpl2.shouldExecute(i3, z3)) {
                    boolean booleanValue = ((Boolean) mutableState.getValue()).booleanValue();
                    long j = ColorKt.white;
                    // The dismiss lambda is stored in the composition slot on the first run, when
                    // the slot still holds Empty, and the same instance is reused on later
                    // recompositions.
                    Object objRememberedValue = composerImpl2.rememberedValue();
                    if (objRememberedValue == Composer$Companion.Empty) {
                        objRememberedValue = new TooltipKt$$ExternalSyntheticLambda1(mutableState, 25);
                        composerImpl2.updateRememberedValue(objRememberedValue);
                    }
                    // Remembers the menu content under a fixed key in this composition; the
                    // content captures the same state, callback and flag.
                    ComposableLambdaImpl composableLambdaImplRememberComposableLambda = ComposableLambdaKt.rememberComposableLambda(1531493541, new TextFieldScrollKt$$ExternalSyntheticLambda0(mutableState, function02, this.flag), composerImpl2);
                    // The first argument is the state's current value, so a write to mutableState
                    // changes what is passed here on the next recomposition.
                    AndroidMenu_androidKt.DropdownMenu_IlH_yew(booleanValue, (Function0) objRememberedValue, null, 0L, null, null, null, j, 0.0f, 0.0f, composableLambdaImplRememberComposableLambda, composerImpl2, 12582960, 1916);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                unit = Unit.INSTANCE;
                break;
            case 4:
                Composer composer5 = (Composer) obj;
                ((Integer) obj2).getClass();
                // Cases 4 and default pass the constant 385, where cases 0 to 2 pass 1.
                int iUpdateChangedFlags4 = Updater.updateChangedFlags(385);
                // Here first is read as the content lambda and second as the Modifier, matching
                // the constructor that sets classId 4.
                DecodeUtils.FeedItem((Modifier) this.second, this.flag, (ComposableLambdaImpl) this.first, composer5, iUpdateChangedFlags4);
                unit = Unit.INSTANCE;
                break;
            default:
                Composer composer6 = (Composer) obj;
                ((Integer) obj2).getClass();
                int iUpdateChangedFlags5 = Updater.updateChangedFlags(385);
                LiveReactionsBarKt.SpeakerTogglePill((ReactionsDisplayMode) this.first, this.flag, (Modifier) this.second, composer6, iUpdateChangedFlags5);
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }

    /**
     * Sets classId 0; the trailing int is not stored, so instances that differ only in it behave
     * the same.
     */
    public ArticleCommentButtonKt$$ExternalSyntheticLambda0(String str, Modifier modifier, boolean z, int i) {
        this.classId = 0;
        this.first = str;
        this.second = modifier;
        this.flag = z;
    }

    /**
     * Sets classId 3, the only case that casts the Composer to ComposerImpl and checks the changed
     * flags itself.
     */
    public ArticleCommentButtonKt$$ExternalSyntheticLambda0(MutableState mutableState, Function0 function0, boolean z) {
        this.classId = 3;
        this.first = mutableState;
        this.flag = z;
        this.second = function0;
    }

    /**
     * Sets classId 1; as elsewhere, the trailing int is not stored.
     */
    public ArticleCommentButtonKt$$ExternalSyntheticLambda0(boolean z, ProfileStrings profileStrings, Function0 function0, int i) {
        this.classId = 1;
        this.flag = z;
        this.first = profileStrings;
        this.second = function0;
    }

    /**
     * Sets classId 4, storing the content lambda in first and the Modifier in second.
     */
    public ArticleCommentButtonKt$$ExternalSyntheticLambda0(Modifier modifier, boolean z, ComposableLambdaImpl composableLambdaImpl, int i) {
        this.classId = 4;
        this.second = modifier;
        this.flag = z;
        this.first = composableLambdaImpl;
    }
}
