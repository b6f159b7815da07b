/*
 * Closes the dialog on any button click, whatever button index arrives.
 */
package app.billing3;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
