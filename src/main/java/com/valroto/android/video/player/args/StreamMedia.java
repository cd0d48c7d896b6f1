/*
 * Holds one item's identity, display text, stream URLs, live flags, dates, ratings, content
 * position and tracking data, and can be written into and rebuilt from an Android Parcel. The id
 * and media type are fixed at construction, and every other field can be changed through its
 * setter. A Parcel stores values without names, so writeToParcel and CREATOR must handle the
 * fields in the same order. A new field has to be added at the same point in both.
 */
package com.valroto.android.video.player.args;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;

/**
 * One playable item: what the player shows about it and where its stream is.
 */
public class StreamMedia implements Parcelable {

    /**
     * Written to the parcel by constant name and read back with valueOf, so a name that no longer
     * exists fails to unparcel.
     */
    public enum MediaType { VideoOnDemand, Live, LiveRestart, Platform, M3U8, Unknown }

    private final String id;
    private String title;
    private String subTitle;
    private final MediaType mediaType;
    private String streamUrl;
    private String restartUrl;
    private boolean isLiveNow;
    private boolean isLiveRestart;
    private boolean isDvr;
    private String networkLogoImageUrl;
    private String keyArtImageUrl;
    private Date startDate;
    private Date endDate;
    private String seasonNumber;
    private String episodeNumber;
    private String mpaaRating;
    private String mpaaRatingReason;
    private long contentPosition;
    /**
     * Any implementation may be set, but writeToParcel keeps only Parcelable ones; any other kind
     * comes back as null after a round trip.
     */
    private StreamTrackingData trackingData;

    /**
     * Only id, title, type and stream URL are set here; every other field stays null, false or 0
     * until its setter runs.
     */
    public StreamMedia(@NonNull String id, @Nullable String title, @NonNull MediaType mediaType, @Nullable String streamUrl) {
        this.id = id;
        this.title = title;
        this.mediaType = mediaType;
        this.streamUrl = streamUrl;
    }

    @NonNull public String getId() { return id; }
    @Nullable public String getTitle() { return title; }
    public void setTitle(@Nullable String title) { this.title = title; }
    @Nullable public String getSubTitle() { return subTitle; }
    public void setSubTitle(@Nullable String subTitle) { this.subTitle = subTitle; }
    @NonNull public MediaType getMediaType() { return mediaType; }
    @Nullable public String getStreamUrl() { return streamUrl; }
    public void setStreamUrl(@Nullable String streamUrl) { this.streamUrl = streamUrl; }
    @Nullable public String getRestartUrl() { return restartUrl; }
    public void setRestartUrl(@Nullable String restartUrl) { this.restartUrl = restartUrl; }
    public boolean getIsLiveNow() { return isLiveNow; }
    public void setIsLiveNow(boolean liveNow) { isLiveNow = liveNow; }
    public boolean getIsLiveRestart() { return isLiveRestart; }
    public void setIsLiveRestart(boolean liveRestart) { isLiveRestart = liveRestart; }
    public boolean getIsDvr() { return isDvr; }
    public void setIsDvr(boolean dvr) { isDvr = dvr; }
    @Nullable public String getNetworkLogoImageUrl() { return networkLogoImageUrl; }
    public void setNetworkLogoImageUrl(@Nullable String url) { networkLogoImageUrl = url; }
    @Nullable public String getKeyArtImageUrl() { return keyArtImageUrl; }
    public void setKeyArtImageUrl(@Nullable String url) { keyArtImageUrl = url; }
    @Nullable public Date getStartDate() { return startDate; }
    public void setStartDate(@Nullable Date startDate) { this.startDate = startDate; }
    @Nullable public Date getEndDate() { return endDate; }
    public void setEndDate(@Nullable Date endDate) { this.endDate = endDate; }
    @Nullable public String getSeasonNumber() { return seasonNumber; }
    public void setSeasonNumber(@Nullable String seasonNumber) { this.seasonNumber = seasonNumber; }
    @Nullable public String getEpisodeNumber() { return episodeNumber; }
    public void setEpisodeNumber(@Nullable String episodeNumber) { this.episodeNumber = episodeNumber; }
    @Nullable public String getMpaaRating() { return mpaaRating; }
    public void setMpaaRating(@Nullable String mpaaRating) { this.mpaaRating = mpaaRating; }
    @Nullable public String getMpaaRatingReason() { return mpaaRatingReason; }
    public void setMpaaRatingReason(@Nullable String reason) { mpaaRatingReason = reason; }
    public long getContentPosition() { return contentPosition; }
    public void setContentPosition(long contentPosition) { this.contentPosition = contentPosition; }
    @Nullable public StreamTrackingData getTrackingData() { return trackingData; }
    public void setTrackingData(@Nullable StreamTrackingData trackingData) { this.trackingData = trackingData; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // id, title, type and streamUrl come first because CREATOR passes these four reads
        // straight into the constructor in that order.
        out.writeString(id);
        out.writeString(title);
        out.writeString(mediaType.name());
        out.writeString(streamUrl);
        out.writeString(subTitle);
        out.writeString(restartUrl);
        // The three live flags go as one array; the reader allocates the same length and takes
        // indexes 0 to 2 in this order.
        out.writeBooleanArray(new boolean[]{isLiveNow, isLiveRestart, isDvr});
        out.writeString(networkLogoImageUrl);
        out.writeString(keyArtImageUrl);
        // A null date is written as -1 and read back as null; otherwise the value is the epoch ms
        // from getTime.
        out.writeLong(startDate == null ? -1 : startDate.getTime());
        out.writeLong(endDate == null ? -1 : endDate.getTime());
        out.writeString(seasonNumber);
        out.writeString(episodeNumber);
        out.writeString(mpaaRating);
        out.writeString(mpaaRatingReason);
        out.writeLong(contentPosition);
        out.writeParcelable(trackingData instanceof Parcelable ? (Parcelable) trackingData : null, flags);
    }

    public static final Creator<StreamMedia> CREATOR = new Creator<StreamMedia>() {
        @Override
        public StreamMedia createFromParcel(Parcel in) {
            // Java evaluates these arguments left to right, which lines them up with the first
            // four writes; reordering the constructor's parameters would swap fields.
            StreamMedia media = new StreamMedia(in.readString(), in.readString(), MediaType.valueOf(in.readString()), in.readString());
            media.subTitle = in.readString();
            media.restartUrl = in.readString();
            // readBooleanArray fills an existing array, and its length must match the written one,
            // so this stays 3 while three flags are written.
            boolean[] flags = new boolean[3];
            in.readBooleanArray(flags);
            media.isLiveNow = flags[0];
            media.isLiveRestart = flags[1];
            media.isDvr = flags[2];
            media.networkLogoImageUrl = in.readString();
            media.keyArtImageUrl = in.readString();
            long start = in.readLong();
            long end = in.readLong();
            // Any negative value means no date, matching the -1 written for null.
            media.startDate = start < 0 ? null : new Date(start);
            media.endDate = end < 0 ? null : new Date(end);
            media.seasonNumber = in.readString();
            media.episodeNumber = in.readString();
            media.mpaaRating = in.readString();
            media.mpaaRatingReason = in.readString();
            media.contentPosition = in.readLong();
            // The Parcel needs a class loader to create the concrete tracking class it finds by
            // name; this is the loader of StreamMedia.
            media.trackingData = in.readParcelable(StreamMedia.class.getClassLoader());
            return media;
        }

        @Override
        public StreamMedia[] newArray(int size) { return new StreamMedia[size]; }
    };

    @NonNull
    @Override
    public String toString() {
        // Only id, title and type, so logs name the item without its URLs or tracking data.
        return "StreamMedia(" + id + ", " + title + ", " + mediaType + ")";
    }
}
