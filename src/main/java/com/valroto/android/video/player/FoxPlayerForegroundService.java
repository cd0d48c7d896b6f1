/*
 * A bound Android service that gives every client the same binder, created with the service.
 */
package com.valroto.android.video.player;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class FoxPlayerForegroundService extends Service {

    public final LocalBinder binder;

    public FoxPlayerForegroundService() {
        binder = new LocalBinder();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        // Returning true asks Android to call onRebind, not onBind, when a client binds again
        // after all clients have unbound.
        return true;
    }

    public static final class LocalBinder extends Binder {
    }
}
