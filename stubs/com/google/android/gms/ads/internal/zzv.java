/*
 * Stand-in for the Mobile Ads SDK's internal services holder (the SDK is not available here).
 */
package com.google.android.gms.ads.internal;

import com.google.android.gms.ads.internal.util.zzs;

public final class zzv {

    public static zzs zzr() {
        return zzs.INSTANCE;
    }
}
