package com.hedgehog.commentssdk.ui.core;

import unnamed.DatadogTags$$ExternalSyntheticOutline0;

/**
 * Three independent flags; nothing here stops a state from being both authenticated and anonymous,
 * or a moderator while signed out.
 */
public final class SignedInState {
    public final boolean isAuthenticated;
    public final boolean isAnonymous;
    public final boolean isModerator;

    public SignedInState(boolean isAuthenticated, boolean isAnonymous, boolean isModerator) {
        this.isAuthenticated = isAuthenticated;
        this.isAnonymous = isAnonymous;
        this.isModerator = isModerator;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SignedInState)) {
            return false;
        }
        SignedInState state = (SignedInState) o;
        if (isAuthenticated != state.isAuthenticated) {
            return false;
        }
        if (isAnonymous != state.isAnonymous) {
            return false;
        }
        return isModerator == state.isModerator;
    }

    /**
     * Built from the same three flags that equals compares, so equal states always hash alike;
     * keep both methods in step when adding a field.
     */
    @Override
    public final int hashCode() {
        int partial = DatadogTags$$ExternalSyntheticOutline0.m(Boolean.hashCode(isAuthenticated) * 31, 31, isAnonymous);
        return Boolean.hashCode(isModerator) + partial;
    }

    public final boolean isAnonymous() {
        return isAnonymous;
    }

    @Override
    public final String toString() {
        return DatadogTags$$ExternalSyntheticOutline0.m(new StringBuilder("SignedInState(isAuthenticated=")
                .append(isAuthenticated).append(", isAnonymous=").append(isAnonymous).append(", isModerator="),
                isModerator, ')');
    }
}
