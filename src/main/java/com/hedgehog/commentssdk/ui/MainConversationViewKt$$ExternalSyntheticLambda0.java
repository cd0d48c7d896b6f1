/*
 * Packs the arguments of one of two composable calls into a Function2, so the call can be replayed
 * later with a composer and changed flags. $r8$classId is fixed by the constructor used and picks
 * the branch: 0 calls Jsoup.MainConversationView with the conversation arguments, and 1 calls
 * StationSelectScreenKt.StationSelectScreen with the station-select state and actions. The object
 * fields are shared slots whose contents differ by branch, so each branch casts them back to the
 * types its constructor stored.
 */
package com.hedgehog.commentssdk.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.navigation.NavController;

import com.valroto.fts.mobile.android.data.ApiState;
import com.valroto.fts.mobile.android.ui.screens.StationSelectScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jsoup.Jsoup;

public final class MainConversationViewKt$$ExternalSyntheticLambda0 implements Function2 {
    public final int $r8$classId;
    public final Object f$0;
    public final Object f$1;
    public final Object f$2;
    public final Object f$4;
    public final Object f$7;
    public final Object f$8;
    public final boolean f$9;
    public final boolean f$11;
    public final Function0 f$13;

    /**
     * Fills the slots for branch 0 in the order that the MainConversationView call in invoke reads
     * them back.
     */
    public MainConversationViewKt$$ExternalSyntheticLambda0(Modifier modifier, String firstText, String secondText,
            String thirdText, NavController controller, ConversationViewMode mode, boolean firstFlag,
            boolean secondFlag, Function0 callback, int changed) {
        $r8$classId = 0;
        f$0 = modifier;
        f$1 = firstText;
        f$2 = secondText;
        f$4 = thirdText;
        f$7 = controller;
        f$8 = mode;
        f$9 = firstFlag;
        f$11 = secondFlag;
        f$13 = callback;
    }

    /**
     * The composer argument is cast to Composer. The getClass call on changedArg only forces its
     * Integer cast, so a non-Integer throws ClassCastException, and its value is otherwise
     * ignored.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch ($r8$classId) {
            case 0:
                {
                    Modifier modifier = (Modifier) f$0;
                    String firstText = (String) f$1;
                    String secondText = (String) f$2;
                    String thirdText = (String) f$4;
                    NavController controller = (NavController) f$7;
                    ConversationViewMode mode = (ConversationViewMode) f$8;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    // The flags passed on are always updateChangedFlags(1), whatever changedArg
                    // holds.
                    int updateChangedFlags = Updater.updateChangedFlags(1);
                    Jsoup.MainConversationView(modifier, firstText, secondText, thirdText, controller, mode, f$9,
                            f$11, f$13, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
            // Reached for $r8$classId 1. The same slots now hold an ApiState, a Function1 item
            // action and four Function0 actions, and f$13 goes first in the call.
            default:
                {
                    ApiState state = (ApiState) f$0;
                    Function1 itemAction = (Function1) f$1;
                    Function0 secondAction = (Function0) f$2;
                    Function0 thirdAction = (Function0) f$4;
                    Function0 fourthAction = (Function0) f$7;
                    Function0 fifthAction = (Function0) f$8;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int updateChangedFlags = Updater.updateChangedFlags(1);
                    StationSelectScreenKt.StationSelectScreen(f$13, state, f$9, f$11, itemAction, secondAction,
                            thirdAction, fourthAction, fifthAction, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Fills the branch-1 slots, reusing the branch-0 fields for other types. f$13 takes
     * firstAction, which StationSelectScreen receives as its first argument, and the flags keep
     * their slots f$9 and f$11.
     */
    public MainConversationViewKt$$ExternalSyntheticLambda0(Function0 firstAction, ApiState state, boolean firstFlag,
            boolean secondFlag, Function1 itemAction, Function0 secondAction, Function0 thirdAction,
            Function0 fourthAction, Function0 fifthAction, int changed) {
        $r8$classId = 1;
        f$13 = firstAction;
        f$0 = state;
        f$9 = firstFlag;
        f$11 = secondFlag;
        f$1 = itemAction;
        f$2 = secondAction;
        f$4 = thirdAction;
        f$7 = fourthAction;
        f$8 = fifthAction;
    }
}
