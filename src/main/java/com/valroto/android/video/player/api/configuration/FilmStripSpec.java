/*
 * Describes one film strip thumbnail size as an immutable set of aspect ratio, height and width,
 * with four shared presets from small to xLarge. It travels between components as a Parcelable.
 * writeToParcel flattens each field to its raw value. The private Parcel constructor rebuilds each
 * field through its type's valueOf, so both must use the same field order.
 */
package com.valroto.android.video.player.api.configuration;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class containing the visual attributes for sizing the FilmStrip thumbnails to
 * make the hosting view context sizing easier.
 */
public class FilmStripSpec implements Parcelable {

    /**
     * The presets differ in more than size: small uses sixteenByNine177, medium and large use
     * sixteenByNine178, and xLarge uses sixteenByTen.
     */
    public static FilmStripSpec small  = new FilmStripSpec(AspectRatio.sixteenByNine177, Height.small,  Width.small);
    public static FilmStripSpec medium = new FilmStripSpec(AspectRatio.sixteenByNine178, Height.medium, Width.medium);
    public static FilmStripSpec large  = new FilmStripSpec(AspectRatio.sixteenByNine178, Height.large, Width.large);
    public static FilmStripSpec xLarge = new FilmStripSpec(AspectRatio.sixteenByTen, Height.xLarge, Width.xLarge);

    public final AspectRatio aspectRatio;
    public final Height      height;
    public final Width       width;

// Parcelable   ----------------------------------------------------------------------------------
@Override
public int describeContents() {
 return 0;
}

@Override
public void writeToParcel(Parcel out, int flags) {
 // The order is double, int, int, matching the reads in the Parcel constructor; swapping the two
 // int writes alone would swap height and width on the receiving side.
 out.writeDouble(aspectRatio.getValue());
 out.writeInt(height.getValue());
 out.writeInt(width.getValue());
}

public static final Parcelable.Creator<FilmStripSpec> CREATOR = new Parcelable.Creator<FilmStripSpec>() {
 @Override
 public FilmStripSpec createFromParcel(Parcel in) {
  return new FilmStripSpec(in);
 }

 @Override
 public FilmStripSpec[] newArray(int size) {
  return new FilmStripSpec[size];
 }
};

// Construction  ---------------------------------------------------------------------------------
private FilmStripSpec(Parcel in) {
 aspectRatio = AspectRatio.valueOf(in.readDouble());
 height = Height.valueOf(in.readInt());
 width = Width.valueOf(in.readInt());
}

public FilmStripSpec(AspectRatio aspectRatio, Height height, Width width) {
 this.aspectRatio = aspectRatio;
 this.height = height;
 this.width = width;
}
}
