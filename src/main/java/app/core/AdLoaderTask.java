/*
 * A background task whose loadAd sends its ad unit id through an AdRequestClient built from a tag
 * url.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.ads.internal.zzp;

public final class AdLoaderTask extends BackgroundTask {
    public final AdRequestClient adLoader;
    public final String adUnitId;

    public AdLoaderTask(Context context, String format, String adUnitId) {
        // The context constructor gets that url from the library call on the context and format,
        // then delegates to the two-string constructor.
        this(adUnitId, zzp.zzkr().a(context, format));
    }

    public AdLoaderTask(String adUnitId, String adLoaderTagUrl) {
        super();
        this.adLoader = new AdRequestClient(adLoaderTagUrl);
        this.adUnitId = adUnitId;
    }

    @Override
    public final void loadAd() {
        adLoader.send(adUnitId);
    }
}
