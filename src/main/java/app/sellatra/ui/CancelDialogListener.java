/*
 * When a dialog is cancelled, for example by the back key or a touch outside it, the activity's
 * template dialog is shown again through its static helper.
 */
package app.sellatra.ui;

import android.content.DialogInterface;

import jp.co.mellabex.zenbrushfree.SellaTraActivity;

public final class CancelDialogListener implements DialogInterface.OnCancelListener {

    public final SellaTraActivity activity;

    public CancelDialogListener(SellaTraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        SellaTraActivity.showTemplateDialog(activity);
    }

}
