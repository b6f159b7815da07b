/*
 * Stand-in for the billing library's array-backed immutable list (the library is not available
 * here); j is the empty list.
 */
package com.google.android.gms.internal.play_billing;

public final class r0_2 extends a0_2 {

    public static final r0_2 j = new r0_2(new Object[0]);

    public final Object[] items;

    public r0_2(Object[] items) {
        this.items = items;
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
