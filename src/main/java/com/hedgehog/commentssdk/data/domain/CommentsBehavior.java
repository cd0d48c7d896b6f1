/*
 * Immutable pair of two behavior flags that compares, hashes and prints by both fields, so any two
 * instances with the same flag values are interchangeable as map keys or values.
 */
package com.hedgehog.commentssdk.data.domain;

public final class CommentsBehavior {

    /**
     * Whether composing a new comment requires an authenticated session.
     */
    public final boolean requireAuthOnCommentEntry;

    /**
     * Whether the comments screen should suppress showing the notification bell.
     */
    public final boolean hideNotificationBell;

    public CommentsBehavior(boolean requireAuthOnCommentEntry, boolean hideNotificationBell) {
        this.requireAuthOnCommentEntry = requireAuthOnCommentEntry;
        this.hideNotificationBell = hideNotificationBell;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // The instanceof test also rejects null, so equals(null) returns false without reading any
        // field.
        if (!(other instanceof CommentsBehavior)) return false;
        CommentsBehavior that = (CommentsBehavior) other;
        return requireAuthOnCommentEntry == that.requireAuthOnCommentEntry
                && hideNotificationBell == that.hideNotificationBell;
    }

    @Override
    public final int hashCode() {
        // Mixes the two flag hashes as first * 31 + second; with Boolean.hashCode giving 1231 for
        // true and 1237 for false, (true, false) yields 1231 * 31 + 1237 = 39398.
        return Boolean.hashCode(requireAuthOnCommentEntry) * 31
                + Boolean.hashCode(hideNotificationBell);
    }

    @Override
    public final String toString() {
        return "CommentsBehavior(requireAuthOnCommentEntry=" + requireAuthOnCommentEntry
                + ", hideNotificationBell=" + hideNotificationBell + ")";
    }

    public final boolean getHideNotificationBell() {
        return hideNotificationBell;
    }
}
