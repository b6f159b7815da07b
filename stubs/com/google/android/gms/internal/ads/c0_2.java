/*
 * Stand-in for the billing library's query result (the library is not available here): a response
 * code (g), the list that the query gathered (h) and the debug message (i).
 */
package com.google.android.gms.internal.ads;

import java.util.List;

public final class c0_2 {

    public final int g;
    public final List h;
    public final Object i;

    public c0_2(int code, String message, List list) {
        this.g = code;
        this.i = message;
        this.h = list;
    }
}
