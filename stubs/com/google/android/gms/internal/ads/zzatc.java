// Stand-in for the ads SDK's zzatc (an ad request's parcel): a extras, c application info,
// d description, e keywords, f package info, h enabled, i ad id. Written to a parcel in field order.
package com.google.android.gms.internal.ads;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class zzatc implements Parcelable {
    public Bundle a;
    public ApplicationInfo c;
    public String d;
    public List<String> e;
    public PackageInfo f;
    public boolean h;
    public String i;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(a);
        dest.writeParcelable(c, flags);
        dest.writeString(d);
        dest.writeStringList(e);
        dest.writeParcelable(f, flags);
        dest.writeInt(h ? 1 : 0);
        dest.writeString(i);
    }
}
