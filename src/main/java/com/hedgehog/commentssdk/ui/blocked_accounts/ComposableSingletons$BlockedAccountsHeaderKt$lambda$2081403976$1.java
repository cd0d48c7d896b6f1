/*
 * Stateless singleton composable body that draws the close drawable as an icon, with content
 * description "Close", no modifier and Color.Unspecified.
 */
package com.hedgehog.commentssdk.ui.blocked_accounts;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.graphics.Color;
import androidx.core.app.NavUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$BlockedAccountsHeaderKt$lambda$2081403976$1 implements Function2 {
    public static final ComposableSingletons$BlockedAccountsHeaderKt$lambda$2081403976$1 INSTANCE = new ComposableSingletons$BlockedAccountsHeaderKt$lambda$2081403976$1();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ComposerImpl impl;
        // When the low two bits of the changed flags equal 2 and the composer reports that it is
        // skipping, skipToGroupEnd keeps the previous output. For example, changed 6 gives 6 & 3 =
        // 2 and may skip, while 7 gives 3 and draws. Because && short-circuits, impl is assigned
        // only when the first test holds.
        if ((((Number) changedArg).intValue() & 3) == 2 && (impl = (ComposerImpl) composer).getSkipping()) {
            impl.skipToGroupEnd();
        } else {
            IconKt.Icon_ww6aTOc_2(NavUtils.painterResource(com.hedgehog.commentssdk.R.drawable.btnclose, 0, composer),
                    "Close", null, Color.Unspecified, composer, 3120, 4);
        }
        return Unit.INSTANCE;
    }
}
