/*
 * Routes incoming binder transactions for an age-signals access callback. Code 1 passes the
 * parcel's Bundle to onCompleteRequestAgeSignalsAccess, code 2 turns the Bundle's "error.code"
 * into a failure, and any other code returns false.
 */
package com.google.android.play.agesignals.protocol;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.cast.zzb;
import com.google.android.gms.internal.playcore_age_signals.zzc;
import com.google.android.play.agesignals.AgeSignalsException;
import com.google.android.play.agesignals.zzh;

public abstract class IAgeSignalsAccessCallback$Stub extends zzb {
    public IAgeSignalsAccessCallback$Stub(String descriptor, int i) {
        super(descriptor, i);
    }

    @Override
    public final boolean dispatchTransaction(Parcel parcel, int code) {
        if (code != 1) {
            if (code != 2) {
                return false;
            }
            Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
            Bundle bundle = (Bundle) zzc.zza(parcel);
            zzc.zzb(parcel);
            // The cast assumes every instance is a zzh; any other subclass would throw
            // ClassCastException here.
            zzh callback = (zzh) this;
            callback.zzd.zza.zzu(callback.zzb);
            // A missing "error.code" key reads as 0, which is then reported and wrapped in
            // AgeSignalsException like any other code.
            int errorCode = bundle.getInt("error.code");
            callback.zza.zza(new Object[]{errorCode});
            callback.zzb.trySetException(new AgeSignalsException(errorCode));
            return true;
        }
        Parcelable.Creator<Bundle> creator2 = Bundle.CREATOR;
        Bundle bundle2 = (Bundle) zzc.zza(parcel);
        zzc.zzb(parcel);
        ((zzh) this).onCompleteRequestAgeSignalsAccess(bundle2);
        return true;
    }
}
