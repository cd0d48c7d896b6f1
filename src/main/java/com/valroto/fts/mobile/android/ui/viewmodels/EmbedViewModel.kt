package com.valroto.fts.mobile.android.ui.viewmodels

import androidx.lifecycle.ViewModel

/**
 * The state of a page's embedded posts. The pages the app has carry no embeds yet, so it holds
 * nothing.
 */
class EmbedViewModel : ViewModel()
