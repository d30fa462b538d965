// Stand-in for the ads SDK's internal zzb (an ads service handle). Nothing reads a member of it;
// LazyInitCallable only hands it on.
package com.google.android.gms.ads.internal;

public class zzb {
}
