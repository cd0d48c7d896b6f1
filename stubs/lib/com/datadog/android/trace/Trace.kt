// Stand-in for the Datadog Android SDK's Trace feature (Trace, TraceConfiguration, AndroidTracer): the registry
// doesn't serve the SDK. AndroidTracer is an OpenTracing Tracer that hands every call to OpenTracing's no-op tracer.
package com.datadog.android.trace

import com.datadog.android.Datadog
import com.datadog.android.api.SdkCore
import io.opentracing.Tracer
import io.opentracing.noop.NoopTracerFactory

object Trace {
    fun enable(traceConfiguration: TraceConfiguration, sdkCore: SdkCore = Datadog.getInstance()) {
        sdkCore.features += "trace"
    }
}

class TraceConfiguration internal constructor() {
    class Builder {
        fun build() = TraceConfiguration()
    }
}

class AndroidTracer internal constructor() : Tracer by NoopTracerFactory.create() {
    class Builder(private val sdkCore: SdkCore = Datadog.getInstance()) {
        /**
         * The core is ignored; the SDK's tracer sends its spans through it.
         */
        fun build() = AndroidTracer()
    }
}
