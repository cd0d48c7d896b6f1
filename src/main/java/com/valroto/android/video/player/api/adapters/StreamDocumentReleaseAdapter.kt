/*
 * Converts metadata document releases into the player's parcelable stream document releases, one
 * per input and in the same order. Each format string is matched exactly against enum constant
 * names, and missing fields become empty or zero values.
 */
package com.valroto.android.video.player.api.adapters

import com.valroto.android.foxkit.metadata.api.responses.common.DocumentRelease
import com.valroto.android.video.player.args.ParcelableStreamDocumentRelease
import com.valroto.android.video.player.args.StreamDocumentRelease

internal class StreamDocumentReleaseAdapter() {
    fun convertToStreamDocument(
        documentReleaseList: List<DocumentRelease>,
    ): List<StreamDocumentRelease> {
        return documentReleaseList.map { documentRelease ->
            val format = when (documentRelease.format) {
                StreamDocumentRelease.FormatType.Filmstrip.name -> StreamDocumentRelease.FormatType.Filmstrip
                StreamDocumentRelease.FormatType.SCC.name -> StreamDocumentRelease.FormatType.SCC
                StreamDocumentRelease.FormatType.Unknown.name -> StreamDocumentRelease.FormatType.Unknown
                StreamDocumentRelease.FormatType.XML.name -> StreamDocumentRelease.FormatType.XML
                else -> StreamDocumentRelease.FormatType.Invalid
            }
            // A null url, width, height or aspect ratio becomes an empty string or zero, so no
            // nulls reach the player.
            ParcelableStreamDocumentRelease(
                format = format,
                url = documentRelease.url.orEmpty(),
                width = documentRelease.width ?: 0,
                height = documentRelease.height ?: 0,
                aspectRatio = documentRelease.aspectRatio ?: 0.0,
            )
        }
    }
}
