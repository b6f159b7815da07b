/*
 * Stand-in for the billing library's query result (the library is not available here): a response
 * code, the list that the query gathered and the debug message.
 */
package com.google.android.gms.internal.ads;

import java.util.List;

public final class QueryResult {

    public final int code;
    public final List list;
    public final String message;

    public QueryResult(int code, String message, List list) {
        this.code = code;
        this.message = message;
        this.list = list;
    }
}
