/*
 * Drives the whole activity under Robolectric to check how ad consent, the banner and the Play
 * services check work together. installServices fakes the services package at a given version and
 * enabled state. start sets the activity up and drains the main looper so posted consent and ad
 * work has run. choose clicks a dialog item and drains the looper again. Tests that skip
 * installServices run with the services package absent.
 */
package app.billing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.BaseAdView;

import java.util.Arrays;

import jp.co.mellabex.zenbrushfree.SellaTraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import services.ServicesVersion;

@RunWith(RobolectricTestRunner.class)
public class AdConsentTest {

    private ActivityController<SellaTraActivity> controller;

    private static void installServices(long version, boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        info.versionCode = (int) version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.enabled = enabled;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private SellaTraActivity start() {
        // The controller is kept so tests can later drive pause, resume, stop and destroy.
        controller = Robolectric.buildActivity(SellaTraActivity.class).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void choose(AlertDialog dialog, int item) {
        shadowOf(dialog).clickOnItem(item);
        idle();
    }

    /** Services present, consent given on the form: the banner is on screen. */
    private SellaTraActivity consented() {
        installServices(ServicesVersion.required, true);
        SellaTraActivity activity = start();
        // After start, the latest dialog is the consent form, and its item 0 gives consent.
        choose(latest(), 0);
        return activity;
    }

    @Test
    public void servicesMissingShowsErrorAndKeepsAdImage() {
        SellaTraActivity activity = start();
        // With no services package, no AdController is made. The placeholder image stays visible
        // next to an error dialog that calls the package missing.
        assertNull(activity.adController);
        assertEquals(View.VISIBLE, activity.adImage.getVisibility());
        assertTrue(latest().isShowing());
        assertTrue(shadowOf(latest()).getMessage().toString().contains("missing"));
    }

    @Test
    public void consentThenBannerFollowsLifecycle() {
        SellaTraActivity activity = consented();
        BaseAdView ad = activity.adController.adView;
        assertTrue(ad.isShown());
        assertEquals("Test Ad", ad.getText().toString());
        // Pausing and resuming the activity pauses and resumes the banner. Destroying the activity
        // destroys the banner and detaches it from its parent.
        controller.pause();
        assertTrue(ad.paused);
        controller.resume();
        assertFalse(ad.paused);
        controller.pause().stop().destroy();
        assertTrue(ad.destroyed);
        assertNull(ad.getParent());
    }

    @Test
    public void privacyFormRefusalRemovesBanner() {
        SellaTraActivity activity = consented();
        // Status 3 is what the consent info reports after item 0 on the form.
        assertEquals(3, activity.adController.consent.info.getStatus());
        activity.findViewById(app.ui.Ids.menu_button).performClick();
        AlertDialog menu = latest();
        // The menu item is found by its label, not by a fixed position.
        choose(menu, Arrays.asList(shadowOf(menu).getItems()).indexOf("Privacy settings"));
        AlertDialog form = latest();
        assertTrue(form.isShowing());
        // Item 1 on the privacy form refuses consent. The banner is dropped, the controller is
        // disabled and the consent info is no longer ready.
        choose(form, 1);
        assertNull(activity.adController.adView);
        assertTrue(activity.adController.disabled);
        assertFalse(activity.adController.consent.info.isReady());
    }

    @Test
    public void debugItemOpensSupportPage() {
        SellaTraActivity activity = consented();
        // A long click on the banner opens a debug menu. Its first item starts a view intent to
        // the support site.
        activity.adController.adView.performLongClick();
        choose(latest(), 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("https://support.google.com/"));
    }

    @Test
    public void oldOrDisabledServicesShowErrorWithoutAds() {
        // A version one below the required one counts as out of date. The second half reinstalls
        // the package at the required version but disabled, and calls refreshAd again.
        installServices(ServicesVersion.required - 1, true);
        SellaTraActivity activity = start();
        assertNull(activity.adController);
        assertTrue(shadowOf(latest()).getMessage().toString().contains("out of date"));
        installServices(ServicesVersion.required, false);
        activity.refreshAd();
        assertNull(activity.adController);
        assertTrue(shadowOf(latest()).getMessage().toString().contains("disabled"));
    }

    @Test
    public void consentFailureLoadsNoBanner() {
        installServices(ServicesVersion.required, true);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the consent step fails and no form dialog appears.
        // consentRequested stays false because WatermarkLayer's kind-7 path sets it only after an
        // error-free step. adView stays null, as that path gives when the consent info is not
        // ready.
        shadowOf(manager).setActiveNetworkInfo(null);
        SellaTraActivity activity = start();
        assertNull(latest());
        assertNull(activity.adController.adView);
        assertFalse(activity.adController.consentRequested);
        // Unlike a refusal, a failed request does not disable ads.
        assertFalse(activity.adController.disabled);
    }

    @Test
    public void upgradeRemovesBannerAndController() {
        SellaTraActivity activity = consented();
        BaseAdView ad = activity.adController.adView;
        // Setting the licence to 1 and refreshing removes the controller, detaches the banner and
        // sets the placeholder image to GONE.
        activity.licenseState = 1;
        activity.refreshAd();
        assertNull(activity.adController);
        assertNull(ad.getParent());
        assertEquals(View.GONE, activity.adImage.getVisibility());
    }
}
