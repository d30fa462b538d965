/*
 * Binder interface for asking for ads: three calls take a zzatc request, one takes an address, and
 * every answer goes to the given AdRequestCallback.
 */
package app.core;

import android.os.IInterface;

import com.google.android.gms.internal.ads.zzatc;

public interface AdRequestInterface extends IInterface {
    void requestAd(zzatc request, AdRequestCallback callback);

    void requestAdRefresh(zzatc request, AdRequestCallback callback);

    void requestAdCached(zzatc request, AdRequestCallback callback);

    void requestAdByUrl(String url, AdRequestCallback callback);
}
