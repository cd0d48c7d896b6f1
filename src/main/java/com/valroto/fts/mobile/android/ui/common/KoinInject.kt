package com.valroto.fts.mobile.android.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.koin.core.context.GlobalContext

/**
 * The app module's object of type [T], for a composable (the app's objects come from Koin).
 */
@Composable
inline fun <reified T : Any> koinInject(): T = remember { GlobalContext.get().get<T>() }
