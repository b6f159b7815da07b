/*
 * Stand-in for the Play Store billing service's interface (the service is not available here): the
 * type under which the billing client holds its connected service; b_2 is the service.
 */
package com.google.android.gms.internal.play_billing;

public interface d_2 {
}
