/*
 * A view model that holds only a Timber logging provider and adds no state or behavior.
 */
package com.valroto.fts.mobile.android.ui.viewmodels

import androidx.lifecycle.ViewModel

import com.valroto.fts.mobile.core.logging.TimberLoggingProvider

class SearchResultsViewModel(
    val loggingProvider: TimberLoggingProvider
) : ViewModel()
