/*
 * Places a banner ad view at the top centre of an activity: the two-argument a creates or resumes
 * it, routes events through an adapter and loads an ad, while the no-argument a tears it down.
 */
package jp.co.mellabex.ad_manager;

import adsdk.banner.view.BannerAdView;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout.LayoutParams;

import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import java.net.HttpURLConnection;

public class NendAdManager implements CustomEventBanner {

	private BannerListenerAdapter listenerAdapter;
	private BannerAdView adView = null;
	
	@Override
	public final void a() {
		if (adView != null) {
			adView.pause();
			adView.release();
			// The adapter is dropped here, so the next load builds a fresh one.
			listenerAdapter = null;
			((ViewGroup)adView.getParent()).removeView(adView);
			adView = null;
		}
	}

	@Override
	public final void a(CustomEventBannerListener listener, Activity activity) {
		// This static setter turns on redirect following for every HttpURLConnection in the
		// process.
		HttpURLConnection.setFollowRedirects(true);
		if (listenerAdapter == null) {
			listenerAdapter = new BannerListenerAdapter(this, listener);
		} else {
			listenerAdapter.setBannerListener(listener);
		}
		if(adView == null) {
			adView = new BannerAdView(activity, 37018, "YOUR_API_KEY");
			adView.setListener(listenerAdapter);
			activity.addContentView(adView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
		} else {
			// The existing view is reused rather than added to the activity again.
			adView.resume();
		}
		adView.loadAd();
	}	
	
}
