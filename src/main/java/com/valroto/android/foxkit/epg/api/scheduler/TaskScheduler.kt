/*
 * Runs repeating Runnables on one shared pool of ten scheduler threads and ties them to the app
 * process lifecycle. Each entry in tasks holds the runnable, its delay in seconds and the future
 * of its current schedule. On pause every future is cancelled, but the entries stay in the map. On
 * resume each entry is scheduled again with no initial delay and is replaced by a copy that holds
 * the new future. On destroy the futures are cancelled and the map is emptied, so a later resume
 * has nothing to restart.
 */
package com.valroto.android.foxkit.epg.api.scheduler

import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

internal class TaskScheduler : LifecycleObserver {

    /**
     * A concurrent map lets the lifecycle callbacks iterate it while entries are replaced or
     * removed, without ConcurrentModificationException.
     */
    private val tasks = ConcurrentHashMap<String, ScheduledTask>()
    private val executor: ScheduledExecutorService

    init {
        executor = Executors.newScheduledThreadPool(10)
        // Registering in init means pause, resume and destroy events for the whole process reach
        // this instance from the moment it is constructed.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroySchedulers() {
        val iterator = tasks.entries.iterator()
        while (iterator.hasNext()) {
            val key = iterator.next().key
            ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
            val scheduledTask = tasks[key]
            try {
                val future = scheduledTask?.future
                if (future != null) {
                    // cancel(true) also interrupts a run that is already in progress.
                    future.cancel(true)
                }
                tasks.remove(key)
                System.gc()
            } catch (e: NullPointerException) {
                e.printStackTrace()
                val message = e.message
            }
        }
        tasks.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pauseSchedulers() {
        val it = tasks.entries.iterator()
        while (it.hasNext()) {
            val pair = it.next()
            // Entries are kept here so that resumeSchedulers can schedule them again.
            val scheduledTask = tasks[pair.key] ?: continue
            try {
                if (scheduledTask.future != null) {
                    scheduledTask.future.cancel(true)
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
                val localizedMessage = e.message
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resumeSchedulers() {
        // Each task is scheduled again and stored with its new future.
        for ((key, _) in tasks) {
            // computeIfPresent is only available from API 24; older versions take the separate
            // get-then-put path below.
            if (Build.VERSION.SDK_INT >= 24) {
                // The entry is swapped atomically, and since ScheduledTask is immutable the new
                // future goes into a new instance. A delay of 0 runs the task at once, and an
                // interval of 30 then reruns it 30 seconds after each run ends.
                tasks.computeIfPresent(key) { _, scheduledTask ->
                    ScheduledTask(
                        scheduledTask.tag,
                        scheduledTask.runnable,
                        scheduledTask.intervalSeconds,
                        executor.scheduleWithFixedDelay(
                            scheduledTask.runnable,
                            0,
                            scheduledTask.intervalSeconds.toLong(),
                            TimeUnit.SECONDS
                        )
                    )
                }
                continue
            }
            if (tasks.containsKey(key)) {
                val scheduledTask = tasks[key]
                if (scheduledTask != null) {
                    val future = executor.scheduleWithFixedDelay(
                        scheduledTask.runnable,
                        0,
                        scheduledTask.intervalSeconds.toLong(),
                        TimeUnit.SECONDS
                    )
                    // This plain put is not atomic with the get above.
                    tasks[key] = ScheduledTask(scheduledTask.tag, scheduledTask.runnable, scheduledTask.intervalSeconds, future)
                }
            }
            tasks[key]
        }
    }

    /**
     * An immutable record of one task; a changed future is stored by building a new instance.
     */
    class ScheduledTask(
        val tag: String?,
        val runnable: Runnable,
        val intervalSeconds: Int,
        val future: ScheduledFuture<*>?
    )
}
