// Stand-in for Airship's push SDK (UAirship, its push manager and channel): the registry doesn't serve
// Airship. There is no Airship server here, so no channel is ever created (its id stays null) and the
// user's notification switch is kept in memory. Java, as Airship is, so that callers may write
// getPushManager() or pushManager. Called members only.
package com.urbanairship;

import android.app.Application;
import android.content.Context;

public final class UAirship {
    private static final UAirship instance = new UAirship();
    private static Context applicationContext;

    private final AirshipChannel channel = new AirshipChannel();
    private final PushManager pushManager = new PushManager();
    private AirshipConfigOptions configOptions;

    private UAirship() {
    }

    public static UAirship shared() {
        // Answers even before take-off; Airship's shared() throws IllegalStateException then, and
        // waits for a take-off in progress.
        return instance;
    }

    public static boolean isFlying() {
        return applicationContext != null;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void takeOff(Application application, AirshipConfigOptions options) {
        applicationContext = application;
        instance.configOptions = options;
    }

    public AirshipChannel getChannel() {
        return channel;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public AirshipConfigOptions getConfigOptions() {
        return configOptions;
    }
}
