/*
 * Tests the paper list opened from the first menu row, a free paper being applied and kept, and a
 * locked paper leading to the purchase preview instead. Native graphics mode gives bitmaps real
 * pixels, so colours can be read back from the renderer and from decoded resources. openPaperList
 * returns whichever dialog is newest after the menu click. The preview is found by its fragment
 * tag, and awaitPreview polls it until its work has been handed back to the UI thread.
 */
package jp.co.mellabex.zenbrushfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.StoreBillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.sellatra.ui.ProductIds;
import app.ui.Drawables;
import app.ui.Ids;
import app.ui.PaperType;
import app.ui.PurchasePreviewDialog;
import app.ui.Strings;

/** The paper list, applying a paper, and the purchase preview of a locked one (J8, J9). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PapersTest {

    private ActivityController<SellaTraActivity> controller;
    private SellaTraActivity activity;

    @Before
    public void start() {
        controller = Screens.start();
        activity = controller.get();
    }

    /**
     * Each click is followed by idle because each dialog is shown from posted work. The list is
     * then simply the latest dialog.
     */
    private AlertDialog openPaperList() {
        activity.findViewById(Ids.menu_button).performClick();
        Screens.idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Screens.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String titleOf(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getTitle());
    }

    /** Waits for the preview's thread to hand its result to the UI thread. */
    private static void awaitPreview(PurchasePreviewDialog dialog) throws InterruptedException {
        // Polls at most 100 times 50 ms, about five seconds, while the progress view is visible.
        // It returns quietly on timeout, so only the assertions that follow catch a preview that
        // never finishes. Each pass idles the looper so the posted result can hide the progress
        // view.
        for (int i = 0; i < 100 && dialog.dialogView.findViewById(Ids.progress_preview_purchase).getVisibility() == View.VISIBLE; ++i) {
            Thread.sleep(50);
            Screens.idle();
        }
    }

    @Test
    public void listShowsEachPaperWithItsThumbnailColourAndLock() {
        ListAdapter rows = openPaperList().getListView().getAdapter();
        assertEquals(PaperType.count, rows.getCount());

        // A plain paper's thumbnail is its colour as the image view's background, with its name in
        // white. Free papers hide the lock.
        View plain = rows.getView(PaperType.PLAIN_BLACK.ordinal(), null, null);
        assertEquals(Color.BLACK, ((ColorDrawable) plain.findViewById(Ids.row_image_style).getBackground()).getColor());
        assertEquals("Plain (black)", ((TextView) plain.findViewById(Ids.row_text_style)).getText().toString());
        assertEquals(Color.WHITE, ((TextView) plain.findViewById(Ids.row_text_style)).getCurrentTextColor());
        assertEquals(View.INVISIBLE, plain.findViewById(Ids.row_style_lock).getVisibility());

        // A bitmap paper's thumbnail is the same bitmap object held in PaperType.paperList, and
        // while unpaid its lock is shown.
        View paper = rows.getView(PaperType.OLD_PAPER.ordinal(), null, null);
        assertSame(PaperType.paperList.get(PaperType.OLD_PAPER.ordinal()),
                ((BitmapDrawable) ((ImageView) paper.findViewById(Ids.row_image_style)).getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, paper.findViewById(Ids.row_style_lock).getVisibility());

        // The OLD_PAPER row is passed back as convertView for a plain paper. Its bitmap must be
        // cleared and its lock hidden, or the recycled row would keep showing the old paper.
        View recycled = rows.getView(PaperType.PLAIN_WHITE.ordinal(), paper, null);
        assertNull(((ImageView) recycled.findViewById(Ids.row_image_style)).getDrawable());
        assertEquals(View.INVISIBLE, recycled.findViewById(Ids.row_style_lock).getVisibility());
    }

    @Test
    public void freePaperIsAppliedAndKeptForTheNextStart() {
        shadowOf(openPaperList()).clickOnItem(PaperType.PLAIN_BLACK.ordinal());
        Screens.idle();
        assertEquals(PaperType.PLAIN_BLACK, activity.currentPaper);
        // Pixel 0 of the composed image is untouched by ink, so it shows the paper colour. A full
        // pause, stop and destroy followed by a new start proves the choice was stored.
        assertEquals(Color.BLACK, activity.glView.renderer.getImageARGB8888()[0]);

        controller.pause().stop().destroy();
        SellaTraActivity next = Screens.start().get();
        assertEquals(PaperType.PLAIN_BLACK, next.currentPaper);
        assertEquals(Color.BLACK, next.glView.renderer.getImageARGB8888()[0]);
    }

    @Test
    public void onceUpgradedEveryPaperIsOpenAndApplied() {
        Screens.upgrade(activity);
        AlertDialog list = openPaperList();
        View row = list.getListView().getAdapter().getView(PaperType.OLD_PAPER.ordinal(), null, null);
        assertEquals(View.INVISIBLE, row.findViewById(Ids.row_style_lock).getVisibility());

        shadowOf(list).clickOnItem(PaperType.OLD_PAPER.ordinal());
        Screens.idle();
        assertEquals(PaperType.OLD_PAPER, activity.currentPaper);
        // The expected colour is the resource's own top-left pixel, decoded here, so the test does
        // not depend on any fixed colour value.
        int paper = BitmapFactory.decodeResource(activity.getResources(), Drawables.background_oldpaper).getPixel(0, 0);
        assertEquals(paper, activity.glView.renderer.getImageARGB8888()[0]);
    }

    @Test
    public void lockedPaperShowsItsPreviewAndCancelReturnsToTheList() throws Exception {
        // The stroke gives the preview a drawing to show. The locked paper leaves currentPaper at
        // PLAIN_WHITE and opens the preview fragment, and the image view must then hold the
        // preview's own bitmap.
        Screens.stroke(activity.glView, 20, 100, 120, 100);
        shadowOf(openPaperList()).clickOnItem(PaperType.OLD_PAPER.ordinal());
        Screens.idle();
        assertEquals(PaperType.PLAIN_WHITE, activity.currentPaper);
        PurchasePreviewDialog preview = (PurchasePreviewDialog) activity.getSupportFragmentManager().findFragmentByTag("MOzPc");
        awaitPreview(preview);
        ImageView image = preview.dialogView.findViewById(Ids.imageview_preview_purchase);
        assertSame(preview.previewBitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());

        // The recreated activity still has the fragment under the same tag. Cancelling it brings
        // back the paper list dialog.
        SellaTraActivity again = controller.recreate().get();
        Screens.idle();
        preview = (PurchasePreviewDialog) again.getSupportFragmentManager().findFragmentByTag("MOzPc");
        preview.getDialog().cancel();
        Screens.idle();
        assertEquals(again.getString(Strings.templates_dialog), titleOf((AlertDialog) ShadowDialog.getLatestDialog()));
    }

    @Test
    public void previewsPurchaseButtonBuysTheUpgrade() throws Exception {
        shadowOf(openPaperList()).clickOnItem(PaperType.OLD_PAPER.ordinal());
        Screens.idle();
        PurchasePreviewDialog preview = (PurchasePreviewDialog) activity.getSupportFragmentManager().findFragmentByTag("MOzPc");
        awaitPreview(preview);
        // The product is owned only just before the positive button is pressed, so the purchase it
        // starts finds it owned and licenseState becomes 1.
        StoreBillingService.own(ProductIds.PRODUCT_IDS[0], false);
        ((AlertDialog) preview.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(1, activity.licenseState);
    }

    @Test
    public void previewThatCannotBeMadeShowsItsError() throws Exception {
        // The arguments are built by hand with a paper name that matches no PaperType. Making the
        // preview fails, so its error text must become visible.
        Bundle args = new Bundle();
        args.putInt("LfE90", 0);
        args.putString("M1HMU", PaperType.PLAIN_WHITE.name());
        args.putString("LUcCU", "NO_SUCH_PAPER");
        PurchasePreviewDialog preview = new PurchasePreviewDialog();
        preview.setArguments(args);
        preview.show(activity.getSupportFragmentManager(), "MOzPc");
        Screens.idle();
        awaitPreview(preview);
        assertEquals(View.VISIBLE, preview.dialogView.findViewById(Ids.textview_error_preview_purchase).getVisibility());
    }
}
