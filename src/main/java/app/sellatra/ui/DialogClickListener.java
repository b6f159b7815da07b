/*
 * Handles item clicks in the app's list dialogs. The kind fixed at construction picks the menu,
 * and the clicked option index picks the action. Kinds 0 to 4 share first items for templates,
 * storage permission and sharing; their later items add an ad, a purchase or both before the home
 * page and exit items. Kind 5 is a paper picker, and kind 6, set only by the ad debug menu
 * constructor, takes the default branch. Option positions must follow the order of the dialog's
 * items, because each position maps to exactly one action.
 */
package app.sellatra.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.ads.internal.util.zzs;

import ads.AdDebugMenu;
import app.ui.PaperApplier;
import app.ui.PaperType;
import app.ui.PurchasePreviewDialog;
import billing.PurchaseLauncher;
import jp.co.mellabex.zenbrushfree.SellaTraActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {

	public final int kind;
	public final Context context;

	public DialogClickListener(SellaTraActivity activity, int kind) {
		this.kind = kind;
		this.context = activity;
	}

	/**
	 * Boxing is suppressed because new AssertionError(option) boxes the int into an Integer for
	 * the Object constructor.
	 */
	@SuppressWarnings("boxing")
	@Override
	public final void onClick(DialogInterface dialog, int option) {
		switch (kind) {
			case 0: {
				final SellaTraActivity activity = (SellaTraActivity) context;
				switch (option) {
					default:
						// An option index that has no item in this menu throws. In kind 0, for
						// example, option 5 throws because exit is at 4.
						throw new AssertionError(option);

					case 0:
						SellaTraActivity.showTemplateDialog(activity);
						break;

					case 1:
						SellaTraActivity.requestStoragePermission(activity);
						break;

					case 2:
						SellaTraActivity.shareImage(activity);
						break;

					case 3:
						SellaTraActivity.openHomePage(activity);
						break;

					case 4:
						activity.finish();
						break;
				}
				break;
			}

			case 1: {
				final SellaTraActivity activity = (SellaTraActivity) context;
				switch (option) {
					default:
						throw new AssertionError(option);

					case 0:
						SellaTraActivity.showTemplateDialog(activity);
						break;

					case 1:
						SellaTraActivity.requestStoragePermission(activity);
						break;

					case 2:
						SellaTraActivity.shareImage(activity);
						break;

					case 3:
						// In kind 1, index 3 shows an ad, so the home page and exit items sit at 4
						// and 5, one place later than in kind 0.
						activity.adController.show(activity);
						break;

					case 4:
						SellaTraActivity.openHomePage(activity);
						break;

					case 5:
						activity.finish();
						break;
				}
				break;
			}

			case 2: {
				final SellaTraActivity activity = (SellaTraActivity) context;
				switch (option) {
					default:
						throw new AssertionError(option);

					case 0:
						SellaTraActivity.showTemplateDialog(activity);
						break;

					case 1:
						SellaTraActivity.requestStoragePermission(activity);
						break;

					case 2:
						SellaTraActivity.shareImage(activity);
						break;

					case 3:
						SellaTraActivity.openHomePage(activity);
						break;

					case 4:
						activity.finish();
						break;
				}
				break;
			}

			case 3: {
				final SellaTraActivity activity = (SellaTraActivity) context;
				switch (option) {
					default:
						throw new AssertionError(option);

					case 0:
						SellaTraActivity.showTemplateDialog(activity);
						break;

					case 1:
						SellaTraActivity.requestStoragePermission(activity);
						break;

					case 2:
						SellaTraActivity.shareImage(activity);
						break;

					case 3:
						// Kind 3 holds both purchase (3) and ad (4), so its exit item moves to 6.
						PurchaseLauncher
								.launch(activity, 0);
						break;

					case 4:
						activity.adController.show(activity);
						break;

					case 5:
						SellaTraActivity.openHomePage(activity);
						break;

					case 6:
						activity.finish();
						break;
				}
				break;
			}

			case 4: {
				final SellaTraActivity activity = (SellaTraActivity) context;
				switch (option) {
					default:
						throw new AssertionError(option);

					case 0:
						SellaTraActivity.showTemplateDialog(activity);
						break;

					case 1:
						SellaTraActivity.requestStoragePermission(activity);
						break;

					case 2:
						SellaTraActivity.shareImage(activity);
						break;

					case 3:
						PurchaseLauncher
								.launch(activity, 0);
						break;

					case 4:
						SellaTraActivity.openHomePage(activity);
						break;

					case 5:
						activity.finish();
						break;
				}
				break;
			}

			case 5:
				// The option indexes PaperType.values(), so the picker must list papers in enum
				// order. An index out of range throws ArrayIndexOutOfBoundsException.
				PaperType type = PaperType.values()[option];
				SellaTraActivity activity = (SellaTraActivity) context;
				// The paper is applied at once when the license state is 1 or the paper's
				// scaleMode is 1. Any other paper chosen by an unlicensed user opens a purchase
				// preview instead and leaves currentPaper unchanged.
				if (activity.licenseState == 1
						|| type.scaleMode == 1) {
					activity.currentPaper = PaperType.values()[option];
					PaperApplier.applyPaper(activity.currentPaper.spec,
							activity.glView,
							activity.getResources());
				} else {
					Bundle args = new Bundle();
					// The preview receives 0, the current paper's enum name and the chosen paper's
					// enum name, each under its own fixed key.
					args.putInt("LfE90", 0);
					args.putString("M1HMU", activity.currentPaper.name());
					args.putString("LUcCU", type.name());
					PurchasePreviewDialog purchasePreviewDialog = new PurchasePreviewDialog();
					purchasePreviewDialog.setArguments(args);
					purchasePreviewDialog.cancelListener = new CancelDialogListener(activity);
					purchasePreviewDialog.show(
							activity.getSupportFragmentManager(), "MOzPc");
				}
				break;

			default: {
				zzs.zzV(context, Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"));
				break;
			}
		}
	}

	/**
	 * Used by the ad debug menu. kind 6 falls to the default branch, which never casts context to
	 * SellaTraActivity.
	 */
	public DialogClickListener(AdDebugMenu menu, Context context) {
		this.kind = 6;
		this.context = context;
	}
}
