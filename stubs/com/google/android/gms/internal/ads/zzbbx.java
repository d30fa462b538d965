// Stand-in for the ads SDK's internal zzbbx (the SDK's version/info holder). Nothing reads a member
// of it; the factories only hand it on.
package com.google.android.gms.internal.ads;

public class zzbbx {
}
