/*
 * Declares a Hilt entry point in the singleton component. Code that Hilt doesn't inject, such as
 * the widget receivers, uses it through EntryPointAccessors to reach the widget cache, the Deniro
 * repository, the logger and the debug data.
 */
package com.valroto.fts.mobile.android.widget

import com.valroto.fts.mobile.android.widget.data.WidgetCache
import com.valroto.fts.mobile.core.logging.TimberLoggingProvider
import com.valroto.fts.mobile.core.persistence.DebugDataProvider
import com.valroto.fts.mobile.network.deniro.DeniroApiRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * What the widgets and their worker take from the app's objects (FoxApplication hands it out).
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface WidgetEntryPoint {
    fun widgetCache(): WidgetCache
    fun deniroApiRepository(): DeniroApiRepository
    fun provideLoggingProviderInterface(): TimberLoggingProvider
    fun debugData(): DebugDataProvider
}
