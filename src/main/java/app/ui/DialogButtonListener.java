/*
 * Handles a click in one of three ways picked by the action code fixed at construction, each
 * casting the stored target to the type that action expects. Code 0 closes a RaiDialog. Code 1
 * tries three app links in turn, falls back to a web address, then closes the dialog. Any other
 * code sets A to 2 on a zzm target and calls finish on its f. A target of the wrong type for its
 * code throws ClassCastException on click.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.ads.internal.overlay.zzm;

import jp.co.mellabex.zenbrushfree.library.RaiDialog;

public final class DialogButtonListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public DialogButtonListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch(action) {
        case 0:
            ((RaiDialog)target).finish();
            break;
        case 1: {
            RaiDialog dialog = (RaiDialog)target;
            // Try the app stores one after another, then fall back to the web page
            Intent amazonIntent = new Intent("android.intent.action.VIEW");
            amazonIntent.setData(Uri.parse("amzn://apps/android?p=jp.co.mellabex.sellatra"));
            // resolveActivity is checked before starting, and a launch that still throws is
            // swallowed, so either failure falls through to the next link.
            if (dialog.getPackageManager().resolveActivity(amazonIntent, 0) != null) {
                try {
                    dialog.startActivity(amazonIntent);
                    dialog.finish();
                    // Returning here keeps the later links from also opening.
                    return;
                } catch (ActivityNotFoundException e) {}
            }
            // This intent has no action set, unlike the other three.
            Intent samsungIntent = new Intent();
            samsungIntent.setData(Uri.parse("samsungapps://ProductDetail/jp.co.mellabex.zenbrushfree"));
            samsungIntent.addFlags(335544352);
            if (dialog.getPackageManager().resolveActivity(samsungIntent, 0) != null) {
                try {
                    dialog.startActivity(samsungIntent);
                    dialog.finish();
                    return;
                } catch (ActivityNotFoundException e) {}
            }
            Intent marketIntent = new Intent("android.intent.action.VIEW");
            marketIntent.setData(Uri.parse("market://details?id=jp.co.mellabex.zenbrushfree"));
            if (dialog.getPackageManager().resolveActivity(marketIntent, 0) != null) {
                try {
                    dialog.startActivity(marketIntent);
                    dialog.finish();
                    return;
                } catch (ActivityNotFoundException e) {}
            }
            // The web link is started without a resolve check; if it fails, the exception is only
            // printed and the dialog still closes.
            Intent webIntent = new Intent("android.intent.action.VIEW");
            webIntent.setData(Uri.parse(dialog.getString(Strings.app_url)));
            try {
                dialog.startActivity(webIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            dialog.finish();
            break;
        }
        default:
            ((zzm)target).A = 2;
            ((zzm)target).f.finish();
            break;
        }
    }
}
