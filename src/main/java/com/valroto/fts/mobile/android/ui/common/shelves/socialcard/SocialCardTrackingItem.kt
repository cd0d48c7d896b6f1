/*
 * Pairs a card's sparkId with a nullable recommId for tracking.
 */
package com.valroto.fts.mobile.android.ui.common.shelves.socialcard

data class SocialCardTrackingItem(val sparkId : String,val recommId : String?,)
