// Stand-in for the measurement SDK's zzn (the app's measurement parameters). No member is read by
// the callers; it is passed through as it is.
package com.google.android.gms.measurement.internal;

public class zzn {
}
