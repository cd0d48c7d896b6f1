/*
 * Instances take their behaviour from classId. The secondary constructors fix it to 25, 26, 10, 23
 * or 16, while the primary constructor accepts any value. The companion turns an arbitrary key
 * object into a RumScopeKey and maps JSON strings to RUM event source enums. The instance methods
 * return a fresh TreeSet as an object constructor, start platform signal collection on an executor
 * the caller supplies, and read a clock chosen by classId.
 */
package com.datadog.opentracing

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import androidx.navigation.ActivityNavigator.Destination
import com.datadog.android.rum.internal.domain.scope.RumScopeKey
import com.datadog.android.rum.model.ActionEvent.ActionEventSource
import com.datadog.android.rum.model.LongTaskEvent.LongTaskEventSource
import com.datadog.android.rum.model.ViewEvent.ViewEventSource
import com.google.ads.interactivemedia.pal.PlatformSignalCollector
import com.google.android.exoplayer2.ControlDispatcher
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener
import com.google.android.gms.cast.framework.media.ImageHints
import com.google.android.gms.cast.framework.media.zzbk
import com.google.android.gms.cast.internal.zzap
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.tv.ads.zzg
import com.google.gson.internal.ObjectConstructor
import java.util.TreeSet
import java.util.concurrent.ExecutorService

// classId selects which of the merged behaviours this instance provides
public class DefaultLogHandler(@JvmField public var classId: Int) : ControlDispatcher, CustomEventBannerListener, CustomEventInterstitialListener, CustomEventNativeListener, PlatformSignalCollector, ObjectConstructor<Any> {

    public constructor(source: zzbk) : this(25)

    public constructor(client: zzap, handler: DefaultLogHandler) : this(26)

    public constructor(enabled: Boolean) : this(10)

    public constructor(context: Context) : this(23) {
        ImageHints(-1, 0, 0)
        classId = 23
    }

    public constructor(start: Long, end: Long) : this(16)

    public companion object {
        // Builds a key of id, package-like name and display content. For an Activity the id adds
        // System.identityHashCode, so two live instances of the same Activity class get different
        // ids while their name fields stay the same.
        @JvmStatic
        public fun from(key: Any, name: String? = null): RumScopeKey {

            // Only an Activity yields a component name; a Destination and every other key fall
            // through to the else branch below.
            val componentName = when (key) {
                is Activity -> key.componentName

                is Destination -> {
                    key.javaClass
                    null
                }

                else -> null
            }

            if (componentName != null) {
                val id = "${componentName.className}@${System.identityHashCode(key)}"

                val resolvedPackageName =
                    when {
                        // Picks a fully qualified class name. With package pkg, the class pkg.Main
                        // is kept, Main becomes pkg.Main, and another dotted name such as
                        // other.Main is kept as already qualified; an empty package keeps the
                        // class name.
                        componentName.packageName.isEmpty() -> componentName.className
                        componentName.className.startsWith("${componentName.packageName}.") -> componentName.className
                        componentName.className.contains('.') -> componentName.className
                        else -> "${componentName.packageName}.${componentName.className}"
                    }

                // An explicit name takes precedence over the class name as display content.
                val content = name ?: componentName.className

                return RumScopeKey(id, resolvedPackageName, content)
            } else {
                // id
                val id =
                    when (key) {
                        is String -> key
                        is Number -> key.toString()
                        is Enum<*> -> "${key.javaClass.name}@${key.name}"
                        else -> key.toString()
                    }

                // package name
                val packageName =
                    when (key) {
                        is String -> key
                        is Number -> key.toString()
                        is Enum<*> -> "${key.javaClass.name}.${key.name}"
                        else -> key::class.java.canonicalName ?: key::class.java.simpleName
                    }

                // name
                val content =
                    name ?: when (key) {
                        is String -> key
                        is Number -> key.toString()
                        is Enum<*> -> key.name
                        else -> key::class.java.name
                    }

                // For keys without a component, the String "home" gives "home" for all three
                // fields and the number 42 gives "42". An enum constant joins its class name to
                // its name, with @ for the id and with a dot for the package. Any other object
                // uses toString() as its id and its canonical class name as its package, falling
                // back to the simple name when there is no canonical name.
                return RumScopeKey(
                    id,
                    packageName,
                    content,
                )
            }
        }
        // Returns the first LongTaskEventSource whose jsonValue equals the string exactly; first
        // throws NoSuchElementException when nothing matches.
        @JvmStatic
        public fun fromJson(jsonString: String): LongTaskEventSource {
            return LongTaskEventSource.values().first { it.jsonValue == jsonString }
        }
        // Same exact-match lookup for ActionEventSource, and it throws the same way on an unknown
        // string.
        @JvmStatic
        public fun fromJson_2(jsonString: String): ActionEventSource {
            return ActionEventSource.values().first { it.jsonValue == jsonString }
        }
        // Same exact-match lookup for ViewEventSource.
        @JvmStatic
        public fun fromJson_3(jsonString: String): ViewEventSource {
            return ViewEventSource.values().first { it.jsonValue == jsonString }
        }
    }

    /**
     * The returned task is backed by tcs, which is handed with the context to the runnable built
     * by zzg and run on the given executor. The task is not completed inside this method, so
     * callers must wait on it or add listeners.
     */
    override public fun collectSignals(context: Context, executor: ExecutorService): Task<Map<String, String?>> {
        val tcs = TaskCompletionSource<Map<String, String?>>()
        executor.execute(zzg(tcs, context))
        return tcs.task
    }
    /**
     * Each call returns a new empty TreeSet with natural ordering, so elements added later must be
     * mutually Comparable or insertion throws.
     */
    override public fun construct(): Any {
        return TreeSet<Any>()
    }

    /**
     * classId 14 reads time since boot, which does not jump when the wall clock is changed. Every
     * other id returns milliseconds since the Unix epoch, so values from the two cases cannot be
     * compared.
     */
    public fun getTime(): Long =
        when (classId) {
            14 -> SystemClock.elapsedRealtime()
            else -> System.currentTimeMillis()
        }
}
