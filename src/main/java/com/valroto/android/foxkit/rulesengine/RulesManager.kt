/*
 * Declares an internal lifecycle observer that has no members and no behaviour.
 */
package com.valroto.android.foxkit.rulesengine

import androidx.lifecycle.LifecycleObserver

internal class RulesManager : LifecycleObserver {

}
