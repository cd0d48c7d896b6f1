/*
 * Static helpers that build dependencies for injection: a retained lifecycle and a token manager
 * listener.
 */
package com.valroto.fts.mobile.network.di;

import android.content.Context;
import com.valroto.fts.mobile.core.logging.TimberLoggingProvider;
import com.valroto.fts.mobile.network.profile.TokenManagerListener;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.internal.DelegateFactory;
import dagger.internal.Provider;
import kotlin.jvm.internal.Intrinsics;

public abstract class TokenManagerModule_ProvideTokenManagerListenerFactory implements Provider {
  /**
   * Creates a new instance on every call, with nothing cached here.
   */
  public static RetainedLifecycleImpl provideActivityRetainedLifecycle() {
    return new RetainedLifecycleImpl();
  }

  public static TokenManagerListener provideTokenManagerListener(Context context,
      javax.inject.Provider lazySpsRepository, DelegateFactory lazyLoginData,
      TimberLoggingProvider loggingProvider, javax.inject.Provider lazyProfileProvider) {
    // Each argument is null-checked before anything is built, so a missing dependency fails with
    // an exception naming that parameter.
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(lazySpsRepository, "lazySpsRepository");
    Intrinsics.checkNotNullParameter(lazyLoginData, "lazyLoginData");
    Intrinsics.checkNotNullParameter(loggingProvider, "loggingProvider");
    Intrinsics.checkNotNullParameter(lazyProfileProvider, "lazyProfileProvider");
    // The constructor takes the profile provider second, ahead of the SPS repository and login
    // data, unlike this method's parameter order.
    return new TokenManagerListener(context, lazyProfileProvider, lazySpsRepository, lazyLoginData, loggingProvider);
  }
}
