/*
 * Shared helpers that start, buy, draw and wait the same way in every test class. start removes
 * any ownership left by an earlier test and runs the activity through setup. stroke sends a down,
 * move and up sequence. idle and awaitLoads drain posted work, so each helper returns with its
 * effects applied. stopAndAwaitBackup ends the activity and polls the backup file's size until the
 * whole backup has been written.
 */
package jp.co.mellabex.zenbrushfree;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.internal.play_billing.StoreBillingService;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.sellatra.ui.ProductIds;
import brush.DrawDataLoader;
import device.DeviceInfo;

/** Starts the activity as the program does and drives it as a person would. */
final class Screens {

    /** Starts unpaid: the store stand-in keeps what a test made it own across tests. */
    static ActivityController<SellaTraActivity> start() {
        // Without the refund a test could start already upgraded.
        StoreBillingService.refund(ProductIds.PRODUCT_IDS[0]);
        ActivityController<SellaTraActivity> controller = Robolectric.buildActivity(SellaTraActivity.class).setup();
        idle();
        return controller;
    }

    /** The store owns the upgrade after the test's own call; a tap on the ad image buys it. */
    static void upgrade(SellaTraActivity activity) {
        // Owns the product as not pending, so the tap completes the purchase and unlocks.
        StoreBillingService.own(ProductIds.PRODUCT_IDS[0], false);
        activity.adImage.performClick();
        idle();
    }

    /** Pauses to the end, then waits until the backup thread has written the whole backup. */
    static void stopAndAwaitBackup(ActivityController<SellaTraActivity> controller) throws Exception {
        SellaTraActivity activity = controller.get();
        // The pixel count is read before destroy, while the renderer still has its surface size.
        int pixels = activity.glView.renderer.width * activity.glView.renderer.height;
        controller.pause().stop().destroy();
        // Expected length is 1 + 4 + 4 per pixel + 8 + 2 + the device id's length. For a 100 by
        // 100 surface and a 16-character id that is 1 + 4 + 40000 + 8 + 2 + 16 = 40031 bytes.
        long size = 1 + 4 + 4L * pixels + 8 + 2 + DeviceInfo.getDeviceId(activity).length();
        File backup = activity.getFileStreamPath("zenbrushcache");
        // Waits at most 250 times 20 ms, five seconds. It returns without failing on timeout, so
        // callers' later assertions catch a short backup.
        for (int i = 0; i < 250 && backup.length() < size; ++i) {
            Thread.sleep(20);
        }
    }

    /** Runs what the UI thread has queued. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the drawing loads in flight, then runs what they posted. */
    static void awaitLoads() throws Exception {
        // An empty task submitted after the others is used as a marker. Waiting on it assumes the
        // executor runs tasks in submission order.
        DrawDataLoader.executor.submit(() -> { }).get();
        idle();
    }

    /** A stroke from (x0, y0) to (x1, y1) on the view. */
    static void stroke(View view, float x0, float y0, float x1, float y1) {
        // All three events share one down time. The move jumps straight to the end point, so the
        // stroke is a single straight segment.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    private Screens() {
    }
}
