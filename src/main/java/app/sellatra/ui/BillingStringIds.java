/*
 * Exposes billing-related string resource ids through non-final static fields, which Java reads at
 * run time instead of inlining them as constants.
 */
package app.sellatra.ui;

public abstract class BillingStringIds {

	public static int in_app_purchase_not_available_msg = R.string.in_app_purchase_not_available_msg;
	public static int error_billing = R.string.error_billing;
	public static int purchase_cancelled = R.string.purchase_cancelled;
	public static int purchase_pending = R.string.purchase_pending;
	public static int file_provider_authority = R.string.file_provider_authority;
}
