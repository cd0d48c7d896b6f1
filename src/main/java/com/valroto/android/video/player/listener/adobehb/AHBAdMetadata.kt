/*
 * Holds one ad's metadata and turns its string fields into a key-value map for reporting.
 */
package com.valroto.android.video.player.listener.adobehb

data class AHBAdMetadata(
    var adId: String = "",
    var name: String = "",
    var position: String = "",
    var length: String = "",
    var podName: String = "",
    var podNumber: Int = 0,
    var adNumber: Long = 1,
    var totalPodCount: Long = 1,
) {
    /**
     * Only the five string fields go into the map; podNumber, adNumber and totalPodCount are left
     * out.
     */
    fun toMap(): HashMap<String, String> {
        return hashMapOf(
            "Ad" to adId,
            "Ad_Name" to name,
            "Ad_In_Pod_Position" to position,
            "Ad_Length" to length,
            "Pod_Name" to podName
        )
    }
}
