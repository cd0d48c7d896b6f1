/*
 * Writes and reads the fragment settings through a Parcel in one fixed order shared by
 * writeToParcel and the Parcel constructor, so a field added on one side must be added at the same
 * spot on the other.
 */
package com.valroto.android.video.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.valroto.android.video.player.args.ParcelableEventListener;

import java.util.ArrayList;

/**
 * The fragment parameters as a Bundle argument. Within one process the Bundle keeps this very
 * object; a parcel carries the settings and the event listeners, not the loaders.
 */
public class ParcelableParameters extends DefaultPlayerFragmentParameters implements Parcelable {

    public ParcelableParameters(DefaultPlayerFragmentParameters parameters) {
        super(parameters);
    }

    protected ParcelableParameters(Parcel in) {
        callTimeOutMs = in.readInt();
        connectTimeOutMs = in.readInt();
        readTimeOutMs = in.readInt();
        // Seven flags travel as one boolean array; its length and index order must match the array
        // built in writeToParcel.
        boolean[] flags = new boolean[7];
        in.readBooleanArray(flags);
        showPlayerControls = flags[0];
        enableClosedCaptions = flags[1];
        enableEnhancedClosedCaptions = flags[2];
        startWithDebugInfo = flags[3];
        showAdSkipButton = flags[4];
        showPreviewPass = flags[5];
        mutePlayback = flags[6];
        // The intervals are longs and the buffer sizes ints, matching the write calls; mixing them
        // up would shift every later read.
        bookMarkIntervalMs = in.readLong();
        contentTickIntervalMs = in.readLong();
        minBufferMs = in.readInt();
        maxBufferMs = in.readInt();
        bufferForPlaybackMs = in.readInt();
        bufferForPlaybackAfterRebufferMs = in.readInt();
        // A fresh list is filled here; no interceptor or loader is read from the parcel.
        eventListeners = new ArrayList<>();
        in.readList(eventListeners, ParcelableEventListener.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(callTimeOutMs);
        out.writeInt(connectTimeOutMs);
        out.writeInt(readTimeOutMs);
        out.writeBooleanArray(new boolean[]{showPlayerControls, enableClosedCaptions, enableEnhancedClosedCaptions,
                startWithDebugInfo, showAdSkipButton, showPreviewPass, mutePlayback});
        out.writeLong(bookMarkIntervalMs);
        out.writeLong(contentTickIntervalMs);
        out.writeInt(minBufferMs);
        out.writeInt(maxBufferMs);
        out.writeInt(bufferForPlaybackMs);
        out.writeInt(bufferForPlaybackAfterRebufferMs);
        // Each listener is written as a parcel value, so every entry must be a
        // ParcelableEventListener that can be parcelled.
        out.writeList(eventListeners);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<ParcelableParameters> CREATOR = new Creator<ParcelableParameters>() {
        @Override public ParcelableParameters createFromParcel(Parcel in) { return new ParcelableParameters(in); }
        @Override public ParcelableParameters[] newArray(int size) { return new ParcelableParameters[size]; }
    };
}
