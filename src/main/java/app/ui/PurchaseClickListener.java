package app.ui;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import billing.PurchaseLauncher;
import jp.co.mellabex.zenbrushfree.SellaTraActivity;

/**
 * The preview's purchase button: starts the purchase of the product at index style.
 */
public final class PurchaseClickListener implements DialogInterface.OnClickListener {
    public final FragmentActivity activity;
    public final int style;

    public PurchaseClickListener(FragmentActivity activity, int style) {
        this.activity = activity;
        this.style = style;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PurchaseLauncher.launch((SellaTraActivity) activity, style);
    }
}
