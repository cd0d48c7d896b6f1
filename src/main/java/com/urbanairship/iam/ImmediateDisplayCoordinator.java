package com.urbanairship.iam;

/**
 * A {@link DisplayCoordinator} that immediately displays a message.
 */
public final class ImmediateDisplayCoordinator extends DisplayCoordinator {

    /**
     * Default constructor.
     */
    public ImmediateDisplayCoordinator() {
    }

    @Override
    public final void onDisplayStarted(InAppMessage message) {
    }

    @Override
    public final void onDisplayFinished() {
    }

    @Override
    public final boolean isReady() {
        // Always ready, since start and finish keep no state that could hold a message back.
        return true;
    }
}
