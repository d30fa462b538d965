// Stand-in for the measurement SDK's zzam (an event's parameters). s() gives a copy of them.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public class zzam {
    public final Bundle a;

    public zzam(Bundle bundle) {
        this.a = bundle;
    }

    public final Bundle s() {
        return new Bundle(a);
    }
}
