// Stand-in for the ads SDK's internal zzho (an event message handed to a listener). No member is
// read by the callers; it is passed through as it is.
package com.google.android.gms.internal.ads;

public class zzho {
}
