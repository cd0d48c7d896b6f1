/*
 * Collects playback details as labelled display lines, filled from a StreamMedia, a pair of
 * Conviva maps or single setters, and renders them as HTML-styled text. Each field keeps its
 * bullet label and latest value together in one string, so the render methods split it back at the
 * first colon to bold the label. createDebugString builds one column and createTwoColDebugString
 * two, both in the same fixed order with alternating colors. ID3 tags are kept apart with their
 * arrival times, newest first, until getID3String hands them out and empties both lists.
 */
package com.valroto.android.video.player.utils

import android.util.Log

import com.valroto.android.video.player.args.StreamMedia

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DebugViewData {

    /**
     * Each field starts as its bare label, and every setter rewrites it as that label plus the
     * value, so a field never set renders with an empty value.
     */
    private var playerVersion = "• Player Version: "
    private var streamName = "• Stream Name: "
    private var tMSID = "• TMSID: "
    private var contentType = "• Content Type: "
    private var streamType = "• Stream Type: "
    private var streamID = "• Stream ID: "
    private var dRM = "• DRM: "
    private var restartEnabled = "• Restart Enabled: "
    private var playerCapabilities = "• Player Capabilities: "
    private var streamCapabilities = "• Stream Capabilities: "
    private var videoPipeline = "• Video Pipeline: "
    private var cDN = "• CDN: "
    private var region = "• Region: "
    private var currentResolution = "• Current Resolution: "
    private var maxVideoResolution = "• Max Video Resolution: "
    private var deviceHDRCapability = "• Device HDR Capability: "
    private var currentFrameRate = "• Current Frame Rate: "
    private var userProfileID = "• User Profile ID: "
    private var playbackSessionID = "• Playback Session ID: "
    private var viewportResolution = "• Viewport Resolution: "
    private var aPIKey = "• API Key: "
    private var timestamp = "• Timestamp: "
    private var deviceIP = "• Device IP: "
    private var dMA = "• DMA: "
    /**
     * iD3Tags and timeTags grow in step, one entry each per addID3Tag call, so equal indexes pair
     * a tag with the time it arrived.
     */
    private val iD3Tags: ArrayList<String> = ArrayList()
    private val timeTags: ArrayList<String> = ArrayList()

    fun addID3Tag(iD3tag: String) {
        val dateFormat = "HH:mm:ss"
        // The time uses the device's default locale and holds only hours, minutes and seconds,
        // with no date.
        val sdf = SimpleDateFormat(dateFormat, Locale.getDefault())
        val currentDateTime: String = sdf.format(Date())
        // Inserting at index 0 keeps the newest tag first in both lists.
        iD3Tags.add(0, "<font color=\"${"#A9A9A9"}\">$iD3tag</font><br/>")
        timeTags.add(0, "<font color=\"${"#A9A9A9"}\">$currentDateTime</font><br/>")

    }

    /**
     * Renders all 24 entries as one HTML block, one line each, in the order of the array below.
     */
    fun createDebugString(): String {
        var debugString = ""
        val arrBefore = arrayOf(
            timestamp,
            aPIKey,
            cDN,
            contentType,
            currentFrameRate,
            currentResolution,
            dMA,
            dRM,
            deviceHDRCapability,
            deviceIP,
            maxVideoResolution,
            playbackSessionID,
            playerCapabilities,
            playerVersion,
            region,
            restartEnabled,
            streamCapabilities,
            streamID,
            streamName,
            streamType,
            tMSID,
            userProfileID,
            videoPipeline,
            viewportResolution
        )
        // Split every entry into its label (before the first colon) and its value (after it)
        val arrBeforeColon = Array(arrBefore.size) { "" }
        for (i in arrBefore.indices) {
            val colonStringR = arrBefore[i].substringBefore(":")
            arrBeforeColon[i] = colonStringR
        }
        val arrAfterColon = Array(arrBefore.size) { "" }
        for (i in arrBefore.indices) {
            // With no colon the whole entry becomes the value, and substringBefore above also
            // returns the whole entry, so it would appear twice.
            val colonStringL = arrBefore[i].substringAfter(":", arrBefore[i])
            arrAfterColon[i] = colonStringL
        }

        // For "• CDN: x" the label becomes "<b>• CDN</b>" and the value stays " x" with its
        // leading space, so the rendered line reads "<b>• CDN</b>: x".
        for (i in arrBeforeColon.indices) {
            arrBeforeColon[i] = "<b>${arrBeforeColon[i]}</b>"
        }
        for (i in arrBefore.indices) {
            var color = ""
            // Even indexes get the first color and odd ones the second, so adjacent lines
            // alternate, starting with the first color.
            if (i % 2 == 0){
                color = "#FFFFFF"
            }
            else color = "#A9A9A9"

            // The colon dropped by the split is put back between label and value, and each line
            // ends with a <br/> break.
            debugString = "$debugString<font color=\"${color}\">${arrBeforeColon[i]}" +
                    ":${arrAfterColon[i]}</font><br/>"
        }
        return debugString
    }

    /**
     * Returns the same entries split into two HTML blocks, left then right, for side-by-side
     * display.
     */
    fun createTwoColDebugString(): Array<String> {
        var debugStringL = ""
        var debugStringR = ""
        val arrBefore = arrayOf(
            timestamp,
            aPIKey,
            cDN,
            contentType,
            currentFrameRate,
            currentResolution,
            dMA,
            dRM,
            deviceHDRCapability,
            deviceIP,
            maxVideoResolution,
            playbackSessionID,
            playerCapabilities,
            playerVersion,
            region,
            restartEnabled,
            streamCapabilities,
            streamID,
            streamName,
            streamType,
            tMSID,
            userProfileID,
            videoPipeline,
            viewportResolution
        )
        // Split every entry into its label (before the first colon) and its value (after it)
        val arrBeforeColon = Array(arrBefore.size) { "" }
        for (i in arrBefore.indices) {
            val colonStringR = arrBefore[i].substringBefore(":")
            arrBeforeColon[i] = colonStringR
        }
        val arrAfterColon = Array(arrBefore.size) { "" }
        for (i in arrBefore.indices) {
            val colonStringL = arrBefore[i].substringAfter(":", arrBefore[i])
            arrAfterColon[i] = colonStringL
        }

        for (i in arrBeforeColon.indices) {
            arrBeforeColon[i] = "<b>${arrBeforeColon[i]}</b>"
        }
        // First half of the entries goes to the left column, second half to the right one
        for (i in (arrBefore.indices)) {
            var colorL = ""
            var colorR = ""
            if (i % 2 == 0){
                colorL = "#FFFFFF"
            }
            else colorL = "#A9A9A9"
            // Right-column colors follow the entry's overall index, i plus half the size; with 24
            // entries half is 12, which is even, so row i gets the same color in both columns.
            if ((i + arrBefore.size/2)%2 == 0){
                colorR = "#FFFFFF"
            }
            else colorR = "#A9A9A9"

            // Only the first half of the indexes builds rows: with 24 entries, i from 0 to 11
            // writes entry i on the left and entry i+12 on the right, covering all 24.
            if (i<arrBefore.size/2){
                debugStringL = "$debugStringL<font color=\"${colorL}\">${arrBeforeColon[i]}" +
                        ":${arrAfterColon[i]}</font><br/>"
                debugStringR = "$debugStringR<font color=\"${colorR}\">${arrBeforeColon[i + arrBefore.size/2]}" +
                        ":${arrAfterColon[i + arrBefore.size/2]}</font><br/>"
            }
        }

        return arrayOf(debugStringL, debugStringR)
    }

    fun getID3String(): ArrayList<ArrayList<String>> {
        // Returns copies of timeTags and iD3Tags, in that order, then clears the originals, so
        // each tag is handed out once and later additions do not reach the returned lists.
        val returnArray = arrayListOf(ArrayList(timeTags), ArrayList(iD3Tags))
        iD3Tags.clear()
        timeTags.clear()
        return returnArray
    }

    fun setAPIKey(newValue: String?) { aPIKey = "• API Key: ${newValue}" }
    /**
     * Only the sessionId key of the second map is used, cast to String, which throws if its value
     * is null or not a String; every other key in either map is only logged under the tag "unused
     * key".
     */
    fun setAllFromConviva(contentInfo: Map<String, Any>, contentInfoAdditional: Map<String, Any>) {
        for (key in contentInfo){
            when(key.key){
                else -> Log.d("unused key", key.key)
            }
        }

        for (key in contentInfoAdditional){
            when(key.key){
                "sessionId" -> {setPlaybackSessionID(contentInfoAdditional["sessionId"] as String)}
                else -> Log.d("unused key", key.key)
            }
        }
    }
    /**
     * Sets all fields except current frame rate, current resolution, stream type, viewport
     * resolution and playback session ID, which need their own setters.
     */
    fun setAllFromStreamMedia(streamMedia: StreamMedia) {

        setPlayerVersion()
        // A null anywhere in a safe-call chain passes null on, and the setter's string template
        // then shows the text null as the value.
        setStreamName(streamMedia.trackingData?.properties?.assetName)
        setTMSID(streamMedia.tmsId)
        setContentType(streamMedia.trackingData?.properties?.contentType)
        setStreamID(streamMedia.id)
        setDRM(streamMedia.trackingData?.properties?.dRM)
        setRestartEnabled(streamMedia.restartEnabled)
        // Capability lists are replaced only when present, so a null list keeps whatever the field
        // held before.
        streamMedia.streamCapabilities?.let { setStreamCapabilities(it)}
        streamMedia.capabilities?.let { setPlayerCapabilities(it)}


        setCDN(streamMedia.trackingData?.properties?.cDN)
        setDeviceHDRCapability(streamMedia.trackingData?.properties?.hdrSupport)
        setMaxVideoResolution(streamMedia.trackingData?.properties?.maxVideoResolution)
        setRegion(streamMedia.trackingData?.properties?.region)
        setDeviceIP(streamMedia.trackingData?.context?.ip)
        setDMA(streamMedia.trackingData?.context?.location?.dma)
        setUserProfileID(streamMedia.trackingData?.properties?.viewerId)

        setVideoPipeline(streamMedia.trackingData?.properties?.muxSubPropertyId)
        setAPIKey(streamMedia.trackingData?.properties?.platform)

        // The timestamp records when this method ran and is formatted with Locale.US, so its
        // layout does not depend on the device locale.
        val currentDate = Calendar.getInstance().time
        val dateFormat = "MM/dd/yyyy HH:mm:ss"
        val sdf = SimpleDateFormat(dateFormat, Locale.US)
        val currentDateTime: String = sdf.format(currentDate)
        setTimestamp(currentDateTime)

    }
    fun setCDN(newValue: String?) { cDN = "• CDN: ${newValue}" }
    fun setContentType(newValue: String?) { contentType = "• Content Type: ${newValue}" }
    fun setCurrentFrameRate(newValue: String?) { currentFrameRate = "• Current Frame Rate: ${newValue}" }
    fun setCurrentResolution(newValue: String?) { currentResolution = "• Current Resolution: ${newValue}" }
    fun setDMA(newValue: String?) { dMA = "• DMA: ${newValue}" }
    fun setDRM(newValue: String?) { dRM = "• DRM: ${newValue}" }
    fun setDeviceHDRCapability(newValue: String?) { deviceHDRCapability = "• Device HDR Capability: ${newValue}" }
    fun setDeviceIP(newValue: String?) { deviceIP = "• Device IP: ${newValue}" }
    fun setMaxVideoResolution(newValue: String?) { maxVideoResolution = "• Max Video Resolution: ${newValue}" }
    fun setPlaybackSessionID(newValue: String?) { playbackSessionID = "• Playback Session ID: ${newValue}" }

    /**
     * Each item is appended with a trailing comma and space, so ["a", "b"] gives "• Player
     * Capabilities: a, b, ", and an empty list leaves only the label.
     */
    fun setPlayerCapabilities(newArray: List<String>) {
        playerCapabilities = "• Player Capabilities: "
        for (i in newArray.indices) {
            playerCapabilities = "${playerCapabilities}${newArray[i]}, "
        }
    }
    fun setPlayerVersion() { playerVersion = "• Player Version: 5.9.1-release" }
    fun setRegion(newValue: String?) { region = "• Region: ${newValue}" }
    fun setRestartEnabled(newValue: Boolean?) { restartEnabled = "• Restart Enabled: ${newValue}" }
    /**
     * Builds its line the same way as setPlayerCapabilities, restarting from the bare label on
     * each call.
     */
    fun setStreamCapabilities(newArray: List<String>) {
        streamCapabilities = "• Stream Capabilities: "
        for (i in newArray.indices) {
            streamCapabilities = "${streamCapabilities}${newArray[i]}, "
        }
    }
    fun setStreamID(newValue: String?) { streamID = "• Stream ID: ${newValue}" }
    fun setStreamName(newValue: String?) { streamName = "• Stream Name: ${newValue}" }
    fun setStreamType(newValue: String?) { streamType = "• Stream Type: ${newValue}" }
    fun setTMSID(newValue: String?) { tMSID = "• TMSID: ${newValue}" }
    fun setTimestamp(newValue: String?) { timestamp = "• Timestamp: ${newValue}" }
    fun setUserProfileID(newValue: String?) { userProfileID = "• User Profile ID: ${newValue}" }
    fun setVideoPipeline(newValue: String?) { videoPipeline = "• Video Pipeline: ${newValue}" }
    fun setViewportResolution(newValue: String?) { viewportResolution = "• Viewport Resolution: ${newValue}" }





}
