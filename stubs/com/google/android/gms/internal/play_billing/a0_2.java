/*
 * Stand-in for the billing library's immutable list (the library is not available here).
 */
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;

public abstract class a0_2 extends AbstractList {
}
