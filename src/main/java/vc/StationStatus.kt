/*
 * Sealed status type; its only case carries the station's details.
 */
package vc

import com.valroto.fts.core.network.stations.model.Station

/** A station's status as the TV app shows it. */
sealed class StationStatus {
    data class StationDetails(val station: Station) : StationStatus()
}
