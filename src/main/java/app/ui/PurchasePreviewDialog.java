package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.billing3.DismissClickListener;
import app.sellatra.ui.CancelDialogListener;

import com.google.android.gms.internal.ads.PreviewRenderer;

/**
 * Dialog fragment showing a purchase preview sized from the visible display frame, with purchase
 * and cancel buttons. Its fields are public and are cleared or read outside this class, so
 * dialogView can be null after dismissal.
 */
public class PurchasePreviewDialog extends DialogFragment {
    public static final int DEFAULT_STYLE = 0;
    public View dialogView = null;
    public Bitmap previewBitmap = null;
    public int previewWidth = 0;
    public int previewHeight = 0;
    public CancelDialogListener cancelListener = null;
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        BaseBundle args = getArguments();
        // When the key is absent, productIndex is -1 and the two strings are null. These values reach the
        // thread and the purchase listener unchecked.
        final int productIndex = args.getInt("LfE90", -1);
        final String currentPaperName = args.getString("M1HMU");
        final String paperName = args.getString("LUcCU");

        final FragmentActivity activity = getActivity();
        // Runs on a separate thread so that onCreateDialog() returns the dialog without waiting for
        // PreviewRenderer to finish.
        new Thread(new PreviewRenderer(this, paperName, currentPaperName, 5, false)).start();

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        final LayoutInflater inflater = activity.getLayoutInflater();
        dialogView = inflater.inflate(Layouts.dialog_preview_purchase, null);
        Rect rect = new Rect();
        // The visible display frame leaves out the parts of the window covered by system
        // decorations, so the preview fits the area the user can actually see.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The preview takes 85% of the visible display frame in both directions
        previewHeight = (int)(rect.height() * 0.85F);
        // The cast truncates. A 1080x1920 frame gives 918x1632, and a width of 1001 gives 850
        // rather than 851.
        previewWidth = (int)(rect.width() * 0.85F);
        ImageView image = dialogView.findViewById(Ids.imageview_preview_purchase);
        // Both dimensions must be at least 1 or createBitmap throws. A frame under 2 px in either
        // direction truncates to 0.
        Bitmap bitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.RGB_565);
        bitmap.eraseColor(65535);
        image.setImageBitmap(bitmap);
        Dialog dialog = builder.setView(dialogView)
               // Add action buttons
               .setPositiveButton(Strings.dialog_purchase_btn, new PurchaseClickListener(activity, productIndex))
               .setNegativeButton(android.R.string.cancel, new DismissClickListener()).create();
        // A touch outside the dialog counts as a cancel, so it goes through onCancel and reaches
        // cancelListener.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Does nothing when getActivity() yields null. Otherwise it posts PreviewDialogRunnable with action 1 to
     * the UI thread, so any thread may call it.
     */
    public final void dismissSafely() {
        final Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new PreviewDialogRunnable(this, 1));
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // dialogView is nulled after the framework handles the dismissal, so later code must check
        // it for null.
        super.onDismiss(dialog);
        dialogView = null;
    }
}
