/*
 * Holds the fallback comments behavior with both flags off, and a one-entry map giving the
 * FOX_LOCAL style a behavior with both flags on.
 */
package com.hedgehog.commentssdk.data.domain;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Default comments behavior and per-style behavior overrides.
 */
public abstract class BehaviorConfig {
    public static final CommentsBehavior default_ = new CommentsBehavior(false, false);
    public static final Map byStyle;

    static {
        SdkStyle style = SdkStyle.FOX_LOCAL;
        CommentsBehavior behavior = new CommentsBehavior(true, true);
        byStyle = MapsKt.mapOf(new Pair<>(style, behavior));
    }
}
