/*
 * Names the network's user-interest model as the item the interests pages list, and keeps the type
 * strings that tell its kinds apart.
 */
package com.valroto.fts.mobile.android.ui.viewmodels

import com.valroto.fts.mobile.core.persistence.you.SavedInterest
import com.valroto.fts.mobile.network.spsauth.model.interests.UserInterest

/** An interest as the interests pages list it. */
typealias InterestItem = UserInterest

/** The types of interest ([InterestItem.type]). */
object InterestItemType {
    const val Topics = SavedInterest.TOPIC_TYPE
    const val Cities = SavedInterest.CITY_TYPE
    /**
     * Written as a literal, whereas the other two reuse SavedInterest's constants.
     */
    const val Stations = "station"
}
