/*
 * Holds three shared composable lambdas that are created once, when the class is initialized, and
 * are then read from static fields. Each one wraps a SaversKt$$ExternalSyntheticLambda3 built with
 * its own integer argument, together with false and an integer key that matches the digits in the
 * field's name.
 */
package com.valroto.fts.mobile.android;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.text.SaversKt$$ExternalSyntheticLambda3;

public abstract class ComposableSingletons$MainActivityKt {
    public static final ComposableLambdaImpl lambda$1341494371;
    public static final ComposableLambdaImpl lambda$639918251;
    public static final ComposableLambdaImpl lambda$1871602060;

    static {
        // Static initialization runs once per class load, so all three instances exist before any
        // field is read and, being final, are never replaced.
        SaversKt$$ExternalSyntheticLambda3 lambda = new SaversKt$$ExternalSyntheticLambda3(26);
        lambda$1341494371 = new ComposableLambdaImpl(lambda, false, 1341494371);
        SaversKt$$ExternalSyntheticLambda3 lambda2 = new SaversKt$$ExternalSyntheticLambda3(27);
        lambda$639918251 = new ComposableLambdaImpl(lambda2, false, 639918251);
        SaversKt$$ExternalSyntheticLambda3 lambda3 = new SaversKt$$ExternalSyntheticLambda3(28);
        lambda$1871602060 = new ComposableLambdaImpl(lambda3, false, 1871602060);
    }
}
