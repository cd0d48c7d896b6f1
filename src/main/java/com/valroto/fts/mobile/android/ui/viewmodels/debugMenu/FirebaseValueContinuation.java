/*
 * Holds the state needed to resume FirebaseInstallationProvider.getFirebaseValue. On each
 * resumption it stores the delivered result and re-enters that method, passing null and itself.
 */
package com.valroto.fts.mobile.android.ui.viewmodels.debugMenu;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Resumption state for the suspending FirebaseInstallationProvider.getFirebaseValue call. */
public final class FirebaseValueContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    private final FirebaseInstallationProvider owner;

    public FirebaseValueContinuation(FirebaseInstallationProvider owner, Continuation<Object> passed) {
        super(passed);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORing in Integer.MIN_VALUE sets the sign bit and keeps the low bits, so a label of 1
        // becomes -2147483647.
        this.label = this.label | Integer.MIN_VALUE;
        return owner.getFirebaseValue(null, this);
    }
}
