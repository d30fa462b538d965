// Stand-in for the measurement SDK's zzar (a logged event): a name, b params, c origin,
// d timestamp.
package com.google.android.gms.measurement.internal;

public class zzar {
    public final String a;
    public final zzam b;
    public final String c;
    public final long d;

    public zzar(String name, zzam params, String origin, long timestamp) {
        this.a = name;
        this.b = params;
        this.c = origin;
        this.d = timestamp;
    }
}
