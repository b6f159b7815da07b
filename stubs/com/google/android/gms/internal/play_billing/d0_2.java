/*
 * Stand-in for the billing library's list constants (the library is not available here): g is the
 * shared empty list.
 */
package com.google.android.gms.internal.play_billing;

public final class d0_2 {

    public static final a0_2 g = r0_2.j;
}
