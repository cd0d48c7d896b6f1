/*
 * Profile event handler whose view-event callback does nothing, for places that need a handler but
 * must send no events.
 */
package com.valroto.fts.mobile.android.ui.navigation;

import com.valroto.fts.mobile.android.events.ProfileEventHandler;

public final class DebugMenuRoutesKt$NoOpProfileEventHandler$1 implements ProfileEventHandler {
    @Override // com.valroto.fts.mobile.android.events.ProfileEventHandler
    public final void sendViewEvent() {
    }
}
