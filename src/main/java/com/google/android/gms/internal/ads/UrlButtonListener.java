/*
 * Opens the url string from the dialog's arguments in whichever app handles ACTION_VIEW for it.
 */
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * The address button of the billing dialogs 4 and 5: opens the address that the dialog's
 * arguments carry ("url").
 */
public final class UrlButtonListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final Bundle args;

    public UrlButtonListener(Activity activity, Bundle args) {
        this.activity = activity;
        this.args = args;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // With no app to handle the address, startActivity throws ActivityNotFoundException, and
        // nothing here catches it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(args.getString("url"))));
    }
}
