/*
 * Mutable holder for the id last recorded as newest; it starts as null.
 */
package com.hedgehog.commentssdk.ui;

public final class LiveEdgeFollowState {
    public String lastNewestId;
}
