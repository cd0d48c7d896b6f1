/*
 * Holds one shared composable lambda, created once at class initialization by wrapping a
 * WeatherScreenKt$$ExternalSyntheticLambda7 built with argument 11, along with false and a key
 * matching the field name's digits.
 */
package com.valroto.fts.mobile.android.ui.common.article;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.valroto.fts.mobile.android.ui.screens.WeatherScreenKt$$ExternalSyntheticLambda7;

public abstract class ComposableSingletons$EmbedArticleElementKt {
    public static final ComposableLambdaImpl lambda$1346900822;

    static {
        WeatherScreenKt$$ExternalSyntheticLambda7 lambda = new WeatherScreenKt$$ExternalSyntheticLambda7(11);
        lambda$1346900822 = new ComposableLambdaImpl(lambda, false, 1346900822);
    }
}
