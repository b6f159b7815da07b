/*
 * Builds the argument bundle for one of the activity's numbered dialogs and shows it. The dialog
 * id depends on whether a title is given and whether the address button is wanted.
 */
package common;

import android.os.Bundle;

import app.sellatra.ui.BillingStringIds;
import app.ui.Strings;
import jp.co.mellabex.zenbrushfree.SellaTraActivity;

/**
 * Shows a billing result in the activity's dialogs: 2 (message), 3 (title and message), 4 and 5
 * (the same with a button that opens the home page). Without a message, the request code says
 * which: the purchase request's is that in-app purchase is not available, any other that the
 * purchase did not go through.
 */
public final class ErrorDialogTask implements Runnable {
    public final SellaTraActivity activity;
    public final boolean withAddress;
    public final String message;
    public final String title;
    public final int requestCode;

    public ErrorDialogTask(SellaTraActivity activity, boolean withAddress, String message, String title,
            int requestCode) {
        this.activity = activity;
        this.withAddress = withAddress;
        this.message = message;
        this.title = title;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {
        Bundle args = new Bundle();
        // A null message falls back to a stock string, chosen by comparing requestCode with the
        // activity's purchase request code. An empty string is kept as it is.
        args.putCharSequence("msg", message != null ? message : activity.getString(
                requestCode == activity.purchaseRequestCode
                        ? BillingStringIds.in_app_purchase_not_available_msg
                        : BillingStringIds.purchase_cancelled));
        // The base id is 2, or 4 with the address, and a title adds one. With both an address and
        // a title the id is 5; with neither it is 2.
        int id = withAddress ? 4 : 2;
        if (title != null) {
            args.putCharSequence("title", title);
            id++;
        }
        if (withAddress) {
            // The url argument is set only for ids 4 and 5, the dialogs that carry the home-page
            // button.
            args.putString("url", activity.getString(Strings.psoft_mobile_url));
        }
        activity.showDialog(id, args);
    }
}
