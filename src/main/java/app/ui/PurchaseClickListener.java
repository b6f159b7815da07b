/*
 * Starts a purchase from the preview dialog's button by passing the stored product index to
 * PurchaseLauncher.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import billing.PurchaseLauncher;
import jp.co.mellabex.zenbrushfree.SellaTraActivity;

/**
 * The preview's purchase button: starts the purchase of the product at index productIndex.
 */
public final class PurchaseClickListener implements DialogInterface.OnClickListener {
    public final FragmentActivity activity;
    public final int productIndex;

    public PurchaseClickListener(FragmentActivity activity, int productIndex) {
        this.activity = activity;
        this.productIndex = productIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The activity must be the launcher's activity type or the cast throws; the pressed button
        // is ignored, and nothing starts while another flow is running.
        PurchaseLauncher.launch((SellaTraActivity) activity, productIndex);
    }
}
