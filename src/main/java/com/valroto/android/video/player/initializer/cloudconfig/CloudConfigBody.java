/*
 * A plain holder that a JSON deserializer fills. Its nested objects are created eagerly, so the
 * whole path down to liveDvrConfig is non-null on a freshly constructed body.
 */
package com.valroto.android.video.player.initializer.cloudconfig;

/**
 * The player's cloud config (v8/config.json). Every field has a default, used until a fetch
 * succeeds and for whatever the answer leaves out.
 */
public class CloudConfigBody {
    public DefaultBody defaultBody = new DefaultBody();
    /** Wall-clock ms of the last successful fetch; 0 for the defaults. */
    public long lastTimeLoadedSuccess;

    public static class DefaultBody {
        public FeaturesCloudConfig featuresCloudConfig = new FeaturesCloudConfig();
    }

    public static class FeaturesCloudConfig {
        public LiveDvrConfig liveDvrConfig = new LiveDvrConfig();
    }

    /** One rewind or fast-forward press in a live DVR window moves this far. */
    public static class LiveDvrConfig {
        /**
         * 30000 ms, i.e. 30 seconds per press, in both directions.
         */
        public long rewindDurationMs = 30000;
        public long fastForwardDurationMs = 30000;
    }
}
