/*
 * Stores a leanback control action's state in its label1 text, as the string form of a
 * live-playback button state. It offers helpers to read and write that state and to put hidden
 * actions back into an ArrayObjectAdapter. The helpers are member extensions, so callers need an
 * instance in scope.
 */
package com.valroto.android.video.playback.player.ext.tv.utils

import androidx.leanback.widget.Action
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ObjectAdapter

import com.valroto.android.video.player.views.FoxPlayerBaseViewUI.LivePlaybackUI

class FoxControlActionsUtils {

  /**
   * Determines if a control action is disabled.
   */
  fun Action.isDisabled() =
    label1 == LivePlaybackUI.ControlButtonState.STATE_DISABLED.toString()

  /**
   * Determines if a control action is enabled.
   */
  fun Action.isEnabled() =
    label1 == LivePlaybackUI.ControlButtonState.STATE_ENABLED.toString()

  /**
   * Determines if a control action is hidden.
   */
  fun Action.isHidden(
    adapter: ArrayObjectAdapter?
  ): Boolean = (label1 == LivePlaybackUI.ControlButtonState.STATE_HIDDEN.toString()) &&
    (adapter?.indexOf(this) == -1)

  /**
   * A null adapter counts the same as one with no items.
   */
  fun ObjectAdapter?.isNullOrEmpty(): Boolean =
    (this == null || this.size() == 0)

  fun ArrayObjectAdapter.safeAddToPosition(position: Int,
                                           item: Any): Int {
    // Out-of-range positions append instead of throwing. With 3 items, position 5 is added at
    // index 3 and 3 is returned, while position 1 is inserted at 1 and 1 is returned.
    if (position < 0 || position >= size()) {
      add(item)
      return size() - 1
    } else {
      add(position, item)
      return position
    }
  }

  fun getActionPosition(position: Int, action: Action, adapter: ArrayObjectAdapter): Int {
    // An action is hidden only if its label says so and it is absent from the adapter; such an
    // action is inserted and its new index returned. Otherwise its current index is returned,
    // which is -1 when the action is absent but not labelled hidden.
    return if (action.isHidden(adapter))
      adapter.safeAddToPosition(position, action)
     else
      adapter.indexOf(action)
  }

  /**
   * Disable a control action.
   */
  fun Action.setDisabled() {
    label1 = LivePlaybackUI.ControlButtonState.STATE_DISABLED.toString()
  }

  /**
   * Enable a control action.
   */
  fun Action.setEnabled() {
    label1 = LivePlaybackUI.ControlButtonState.STATE_ENABLED.toString()
  }

  /**
   * Hide a control action.
   */
  fun Action.setHidden() {
    // This changes only the label and does not remove the action from an adapter, so isHidden
    // stays false while the action is still in one.
    label1 = LivePlaybackUI.ControlButtonState.STATE_HIDDEN.toString()
  }
}
