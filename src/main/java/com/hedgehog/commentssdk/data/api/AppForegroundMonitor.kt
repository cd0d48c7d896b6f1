/*
 * Ties the SDK to the app's foreground state: each start cancels any pause still running and
 * launches a reset, and each stop replaces the pause job with a new pauseSdk launch.
 */
package com.hedgehog.commentssdk.data.api

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.hedgehog.commentssdk.CommentsSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object AppForegroundMonitor : DefaultLifecycleObserver {

    /**
     * SupervisorJob stops one failed launch from cancelling the scope, so later lifecycle events
     * can still launch.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    var pauseJob: Job? = null
    var installed = false

    override fun onStart(owner: LifecycleOwner) {
        pauseJob?.cancel()
        pauseJob = null
        scope.launch { CommentsSdk.resetSdk() }
    }

    override fun onStop(owner: LifecycleOwner) {
        pauseJob?.cancel()
        pauseJob = scope.launch { CommentsSdk.pauseSdk() }
    }
}
