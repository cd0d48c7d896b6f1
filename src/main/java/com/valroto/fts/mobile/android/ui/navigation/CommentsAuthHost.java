package com.valroto.fts.mobile.android.ui.navigation;

import com.valroto.fts.mobile.android.hedgehog.AuthRequest;

import kotlinx.coroutines.flow.ReadonlyStateFlow;

/**
 * Exposes the pending comments auth request as state and lets callers complete, consume, cancel or
 * clear it.
 */
public interface CommentsAuthHost {
    ReadonlyStateFlow getPendingAuthRequest();

    void setCommentsAuthHandlingActive(boolean z);

    void completeCommentsAuthRequest(AuthRequest authRequest);

    void cancelCommentsAuthRequest();

    void consumeAuthRequest(AuthRequest authRequest);

    void clearCommentsAuthRequests();
}
