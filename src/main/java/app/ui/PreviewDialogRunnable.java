/*
 * Runs on the UI thread after PreviewRenderer has finished and applies its action to the dialog's
 * view.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

/**
 * UI-thread steps of PurchasePreviewDialog: 0 shows the finished preview, 1 dismisses the dialog,
 * 2 shows that the preview could not be made. Steps after a dismissal do nothing.
 */
public final class PreviewDialogRunnable implements Runnable {
    public final PurchasePreviewDialog dialog;
    public final int action;

    public PreviewDialogRunnable(PurchasePreviewDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void run() {
        View view = dialog.dialogView;
        // A null dialogView makes every action a no-op, so a result arriving after the view is
        // gone changes nothing.
        if (view == null) {
            return;
        }
        switch (action) {
            case 0:
                ((ImageView) view.findViewById(Ids.imageview_preview_purchase)).setImageBitmap(dialog.previewBitmap);
                view.findViewById(Ids.progress_preview_purchase).setVisibility(View.GONE);
                break;
            case 1:
                dialog.dismiss();
                break;
            // Any action other than 0 and 1 lands here, hiding the spinner and showing the error
            // text.
            default:
                view.findViewById(Ids.progress_preview_purchase).setVisibility(View.GONE);
                view.findViewById(Ids.textview_error_preview_purchase).setVisibility(View.VISIBLE);
                break;
        }
    }
}
