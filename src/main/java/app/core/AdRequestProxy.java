/*
 * Binder client proxy that marshals ad requests for a remote service identified by the
 * IAdRequestService descriptor. Each method obtains a parcel, writes the request (or URL) and then
 * the callback interface, and sends it with its own transaction code from 4 to 7. The remote side
 * reads arguments in the order written, so write order and codes must not change.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.zzatc;

public final class AdRequestProxy extends BinderProxy implements AdRequestInterface {

    public AdRequestProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.request.IAdRequestService");
    }

    @Override
    public final void requestAd(zzatc request, AdRequestCallback callback) {
        Parcel data = obtainParcel();
        ParcelUtil.writeParcelable(data, request);
        ParcelUtil.writeInterface(data, callback);
        // Codes 5, 6 and 7 in the sibling methods differ only in this number and, for 7, the URL
        // in place of the request object.
        sendTransaction(4, data);
    }

    @Override
    public final void requestAdRefresh(zzatc request, AdRequestCallback callback) {
        Parcel data = obtainParcel();
        ParcelUtil.writeParcelable(data, request);
        ParcelUtil.writeInterface(data, callback);
        sendTransaction(5, data);
    }
    @Override
    public final void requestAdCached(zzatc request, AdRequestCallback callback) {
        Parcel data = obtainParcel();
        ParcelUtil.writeParcelable(data, request);
        ParcelUtil.writeInterface(data, callback);
        sendTransaction(6, data);
    }

    @Override
    public final void requestAdByUrl(String url, AdRequestCallback callback) {
        Parcel data = obtainParcel();
        data.writeString(url);
        ParcelUtil.writeInterface(data, callback);
        sendTransaction(7, data);
    }

}
