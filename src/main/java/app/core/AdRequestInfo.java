/*
 * Wraps a zzatc together with an index and exposes the wrapped object's fields through named
 * getters, reading them on each call without copying or checking them.
 */
package app.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.google.android.gms.internal.ads.zzatc;

import java.util.List;

public final class AdRequestInfo {
    public final zzatc info;
    public final int index;

    public AdRequestInfo(zzatc info, int index) {
        this.info = info;
        this.index = index;
    }

    public final String getDescription() {
        return info.d;
    }

    public final String getStatus() {
        // Reads the value stored under the key "ms" in the wrapped object's a field.
        return info.a.getString("ms");
    }

    public final PackageInfo getPackageInfo() {
        return info.f;
    }

    public final boolean isEnabled() {
        return info.h;
    }

    public final List<String> getKeywords() {
        return info.e;
    }

    public final ApplicationInfo getApplicationInfo() {
        return info.c;
    }

    public final String getAdId() {
        return info.i;
    }

    public final int getIndex() {
        return index;
    }
}
