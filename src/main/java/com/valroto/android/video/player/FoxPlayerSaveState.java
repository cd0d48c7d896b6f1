/*
 * Holds a snapshot of playback and moves it two ways: as a Parcelable, and as the raw bytes of a
 * marshalled Parcel stored under the app's files dir. toFile runs writeToParcel and writes the
 * marshalled bytes. fromFile unmarshals them and goes back through CREATOR and the Parcel
 * constructor, so both ways depend on one field order. Neither way throws: write failures are only
 * logged, and a missing or unreadable file reads as null.
 */
package com.valroto.android.video.player;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.Nullable;

import com.valroto.android.video.player.args.StreamMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

/**
 * Where playback stood (item, position, play/pause, captions), kept in a file across fragment
 * recreation.
 */
public class FoxPlayerSaveState implements Parcelable {
    @Nullable public final StreamMedia streamMedia;
    public final long position;
    public final boolean playWhenReady;
    public final boolean closedCaptioning;

    public FoxPlayerSaveState(@Nullable StreamMedia streamMedia, long position, boolean playWhenReady, boolean closedCaptioning) {
        this.streamMedia = streamMedia;
        this.position = position;
        this.playWhenReady = playWhenReady;
        this.closedCaptioning = closedCaptioning;
    }

    /**
     * Reads in exactly the order writeToParcel writes; booleans come back from ints, where 1 is
     * true and any other value false.
     */
    protected FoxPlayerSaveState(Parcel in) {
        streamMedia = in.readParcelable(StreamMedia.class.getClassLoader());
        position = in.readLong();
        playWhenReady = in.readInt() == 1;
        closedCaptioning = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(streamMedia, flags);
        out.writeLong(position);
        out.writeInt(playWhenReady ? 1 : 0);
        out.writeInt(closedCaptioning ? 1 : 0);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<FoxPlayerSaveState> CREATOR = new Creator<FoxPlayerSaveState>() {
        @Override public FoxPlayerSaveState createFromParcel(Parcel in) { return new FoxPlayerSaveState(in); }
        @Override public FoxPlayerSaveState[] newArray(int size) { return new FoxPlayerSaveState[size]; }
    };

    /** Writes this state to the file [name] in the app's files dir. */
    public void toFile(Context context, String name) {
        Parcel parcel = Parcel.obtain();
        // Opening the stream replaces any earlier file, so it holds only the latest state; the
        // parcel is obtained outside the try so finally recycles it even when the file cannot be
        // opened.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            writeToParcel(parcel, 0);
            out.write(parcel.marshall());
        } catch (IOException e) {
            Log.w("FoxPlayerSaveState", "state not saved", e);
        } finally {
            parcel.recycle();
        }
    }

    /** The state in file [name], or null when there is none. */
    @Nullable
    public static FoxPlayerSaveState fromFile(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        // A missing file is the normal no-state case and returns null without logging.
        if (!file.exists()) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = in.read(bytes);
            parcel.unmarshall(bytes, 0, read);
            // unmarshall leaves the data position at the end, so it must be rewound before CREATOR
            // reads the fields.
            parcel.setDataPosition(0);
            return CREATOR.createFromParcel(parcel);
        } catch (IOException | RuntimeException e) {
            Log.w("FoxPlayerSaveState", "state not read", e);
            return null;
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FoxPlayerSaveState)) return false;
        FoxPlayerSaveState other = (FoxPlayerSaveState) o;
        // Media are compared by id only, and two null media count as equal.
        return position == other.position && playWhenReady == other.playWhenReady && closedCaptioning == other.closedCaptioning
                && Objects.equals(streamMedia == null ? null : streamMedia.getId(), other.streamMedia == null ? null : other.streamMedia.getId());
    }

    /**
     * streamMedia is left out, which keeps equal states hashing alike since equals compares media
     * only by id.
     */
    @Override
    public int hashCode() { return Objects.hash(position, playWhenReady, closedCaptioning); }
}
