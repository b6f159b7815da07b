package app.sellatra.ui;

/**
 * Alias of R.id.SellaTraAd. The field is not final, so it is read at run time, not inlined.
 */
public abstract class AdViewIds {

	public static int SellaTraAd = R.id.SellaTraAd;
}
