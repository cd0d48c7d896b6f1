/*
 * Lets the player read stream properties, such as a preview pass expiry, from any tracking data.
 * ParcelableStreamTrackingData is the implementation that StreamMedia can keep when it is
 * parcelled.
 */
package com.valroto.android.video.player.args

import android.os.Parcel
import android.os.Parcelable

/** Tracking and entitlement data that comes with a stream's playback answer. */
interface StreamTrackingData {
    val properties: StreamProperties?
}

/** Stream properties; a preview pass ends playback at [previewPassExpirationTime] (epoch ms). */
class StreamProperties(val previewPassExpirationTime: Long? = null)

class ParcelableStreamTrackingData(
    val collections: List<String>?,
    val streamProperties: StreamProperties?,
    val videoClicks: List<String>?,
) : StreamTrackingData, Parcelable {
    override val properties: StreamProperties? get() = streamProperties

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null list is written as a null marker, and createStringArrayList returns null for it,
        // so null lists survive.
        dest.writeStringList(collections)
        // A null streamProperties and a null expiry both become -1. Reading always builds a
        // StreamProperties, so null properties come back as a StreamProperties with a null expiry.
        dest.writeLong(streamProperties?.previewPassExpirationTime ?: -1)
        dest.writeStringList(videoClicks)
    }

    companion object CREATOR : Parcelable.Creator<ParcelableStreamTrackingData> {
        override fun createFromParcel(source: Parcel) = ParcelableStreamTrackingData(
            source.createStringArrayList(),
            source.readLong().let { StreamProperties(if (it < 0) null else it) },
            source.createStringArrayList(),
        )

        override fun newArray(size: Int) = arrayOfNulls<ParcelableStreamTrackingData>(size)
    }
}
