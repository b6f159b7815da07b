/*
 * Stand-in for the Mobile Ads SDK's debug menu (the SDK is not available here): a dialog whose
 * item opens the SDK's support page.
 */
package ads;

import android.app.AlertDialog;
import android.content.Context;

import app.sellatra.ui.DialogClickListener;

public final class AdDebugMenu {

    public final Context context;

    public AdDebugMenu(Context context) {
        this.context = context;
    }

    public AlertDialog show() {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Ads debug menu")
                .setItems(new CharSequence[]{"Troubleshooting"}, new DialogClickListener(this, context))
                .create();
        dialog.show();
        return dialog;
    }
}
