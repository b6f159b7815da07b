/*
 * Holds one product's changeable state code and time beside its fixed id; PurchaseManager keeps
 * two arrays of these objects.
 */
package com.google.android.gms.internal.ads;

/**
 * The state of one product: its state code (a), the time the state was set (b) and its id (c).
 */
public final class hr {
    public int a;
    public long b;
    public final Object c;

    public hr(int a, long b, Object c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
