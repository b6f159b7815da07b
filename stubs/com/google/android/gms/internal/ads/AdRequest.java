/*
 * Stand-in for the Mobile Ads SDK's ad request (the SDK is not available here): kind 1 is a banner
 * request; it knows whether this device is one of its test devices.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;

public final class AdRequest {

    public final int kind;
    public final Context context;
    public Collection testDeviceIds;

    public AdRequest(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    /** "EMULATOR" on an emulator, else the MD5 of the Android id in upper-case hex. */
    public String deviceId() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("robolectric")) {
            return "EMULATOR";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes());
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isTestDevice() {
        return testDeviceIds != null && testDeviceIds.contains(deviceId());
    }
}
