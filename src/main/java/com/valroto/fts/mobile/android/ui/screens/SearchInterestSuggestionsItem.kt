package com.valroto.fts.mobile.android.ui.screens

import com.valroto.fts.mobile.network.spsauth.model.interests.UserInterest

/** An interest that a search of the interests found. */
typealias SearchInterestSuggestionsItem = UserInterest
