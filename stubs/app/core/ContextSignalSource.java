// Stand-in for the ads SDK's signal source built from the context and the session inputs.
package app.core;

import android.content.Context;

import com.google.android.gms.internal.ads.zzbbx;

public class ContextSignalSource {
    public final Context context;
    public final zzbbx info;
    public final ClientConfig clientConfig;
    public final SessionConfig sessionConfig;

    public ContextSignalSource(Context context, zzbbx info, ClientConfig clientConfig, SessionConfig sessionConfig) {
        this.context = context;
        this.info = info;
        this.clientConfig = clientConfig;
        this.sessionConfig = sessionConfig;
    }
}
