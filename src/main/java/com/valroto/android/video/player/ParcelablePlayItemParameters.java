/*
 * Wraps a play item so it can be put in a Bundle: the stream media goes first as a Parcelable,
 * then the restart flag as an int, and CREATOR reads them back in that order.
 */
package com.valroto.android.video.player;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.valroto.android.video.player.args.StreamMedia;

/** A play item that travels in Bundles (fragment arguments, the watch screen's stream list). */
public class ParcelablePlayItemParameters extends DefaultPlayerFragmentPlayItemParameters implements Parcelable {

    public ParcelablePlayItemParameters(@NonNull StreamMedia streamMedia, boolean restart) {
        super(streamMedia, restart);
    }

    /**
     * Copies any play item, so one built elsewhere can be converted before it goes into a Bundle.
     */
    public ParcelablePlayItemParameters(@NonNull DefaultPlayerFragmentPlayItemParameters parameters) {
        super(parameters.getStreamMedia(), parameters.shouldRestart());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(getStreamMedia(), flags);
        out.writeInt(shouldRestart() ? 1 : 0);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<ParcelablePlayItemParameters> CREATOR = new Creator<ParcelablePlayItemParameters>() {
        @Override
        public ParcelablePlayItemParameters createFromParcel(Parcel in) {
            StreamMedia media = in.readParcelable(StreamMedia.class.getClassLoader());
            // The flag is read after the media, matching writeToParcel; 1 means true.
            return new ParcelablePlayItemParameters(media, in.readInt() == 1);
        }

        @Override public ParcelablePlayItemParameters[] newArray(int size) { return new ParcelablePlayItemParameters[size]; }
    };
}
