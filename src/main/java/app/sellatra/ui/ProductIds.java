/*
 * Lists the in-app product ids; the array holds a single upgrade product.
 */
package app.sellatra.ui;

public abstract class ProductIds {

	public static final String[] PRODUCT_IDS = { "full_version_upgrade" };
}
