// Stand-in for the ads SDK's zzp (its static holder of utilities). zzkr() gives the utility whose
// a(context, format) builds an ad loader tag url from the app's package and the ad format.
package com.google.android.gms.ads.internal;

import android.content.Context;
import android.net.Uri;

public class zzp {
    private static final zzp UTILS = new zzp();

    public static zzp zzkr() {
        return UTILS;
    }

    public String a(Context context, String format) {
        return new Uri.Builder().scheme("adloader").authority(context.getPackageName())
                .appendQueryParameter("format", format).build().toString();
    }
}
