/*
 * Manages the activity's banner: each loadAd rechecks consent, then either tears the banner down
 * or creates it once at the bottom centre of the content view and loads a request. release
 * destroys and detaches the view, so the next allowed loadAd builds a new one. show opens the
 * privacy form through an ActionTask. Once destroyed is true, loads stop.
 */
package app.billing2;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.internal.ads.AdRequest;

import java.util.HashSet;

import ads.ConsentManager;
import app.sellatra.ui.ActivityInsetsListener;
import jp.co.mellabex.zenbrushfree.SellaTraActivity;
import overlay.WatermarkLayer;

/**
 * The banner of the activity while it is not upgraded: consent state, the banner view on screen,
 * and the privacy settings form. disabled is set once the consent outcome forbids ads.
 */
public final class AdController {

    public final AdRequest request;
    public final SellaTraActivity activity;
    public final ActivityInsetsListener insetsListener;
    public final ConsentManager consent;
    public BaseAdView adView;
    public HashSet testDeviceIds;
    public boolean consentRequested;
    /**
     * Recomputed by every loadAd from consent.info.isReady().
     */
    public boolean disabled;
    /**
     * Once true, loadAd returns at once and leaves any banner as it is.
     */
    public boolean destroyed;

    public AdController(AdRequest request, SellaTraActivity activity, ActivityInsetsListener insetsListener) {
        this.request = request;
        this.activity = activity;
        this.insetsListener = insetsListener;
        this.consent = new ConsentManager(activity);
    }

    /** Shows the banner if consent allows ads, else removes it. */
    public void loadAd(Activity activity) {
        if (destroyed) {
            return;
        }
        // Consent is checked before the view is touched, so a banner already on screen is removed
        // as soon as consent is no longer ready.
        disabled = !consent.info.isReady();
        if (disabled) {
            release();
            return;
        }
        // Created once and reused; only release makes a later load build a new view.
        if (adView == null) {
            adView = new BaseAdView(activity);
            // 320 by 50 density-independent pixels: at density 2.0 that is 640 by 100 pixels,
            // truncated to whole pixels.
            float density = activity.getResources().getDisplayMetrics().density;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    (int) (320 * density), (int) (50 * density), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(adView, params);
            // Insets go to insetsListener, and requestApplyInsets delivers them now rather than at
            // the next insets change.
            ViewCompat.setOnApplyWindowInsetsListener(adView, insetsListener);
            ViewCompat.requestApplyInsets(adView);
        }
        // Copied into the shared request on each load, so a change to testDeviceIds takes effect
        // at the next loadAd.
        request.testDeviceIds = testDeviceIds;
        adView.loadAd(request);
    }

    public void release() {
        if (adView != null) {
            adView.destroy();
            // The parent may already be null, in which case only the destroy applies.
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }
            adView = null;
        }
    }

    /** Opens the privacy settings form; the banner follows the new choice. */
    public void show(SellaTraActivity activity) {
        // Uses the activity passed in, which may differ from the one given at construction.
        new ActionTask(activity, 0, new WatermarkLayer(this, activity, 7, true)).execute();
    }
}
