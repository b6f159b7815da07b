/*
 * Drives the drawing activity through its real views, one fresh activity per test. Buttons are
 * pressed with click, which also runs the main looper's queue, and strokes are drawn with
 * Screens.stroke. Ink is checked by reading the alpha byte of one pixel of the renderer's ink
 * image, so 255 means fully inked and 0 means untouched. The tests cover the channel cycle, the
 * size levels, clear, the undo that stays locked until the upgrade is owned, the menu, the state a
 * recreation keeps, and the app closing once its package signature changes.
 */
package jp.co.mellabex.zenbrushfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.ColorChannel;
import app.ui.Dimens;
import app.ui.Ids;
import app.ui.Strings;

/** Strokes, ink channel, brush size, clear, the locked undo and the menu (J2 to J7). */
@RunWith(RobolectricTestRunner.class)
public class DrawingTest {

    /**
     * Kept beside the activity so a test can recreate it or run it through pause, stop and
     * destroy.
     */
    private ActivityController<SellaTraActivity> controller;
    private SellaTraActivity activity;

    @Before
    public void start() {
        controller = Screens.start();
        activity = controller.get();
    }

    /**
     * performClick runs the view's listeners, but their effects may be posted, so the main looper
     * is idled before any assertion reads the result.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        Screens.idle();
    }

    /**
     * The ink image is a row-major ARGB array, so pixel (x, y) sits at y * width + x; on a
     * 480-wide surface (70, 100) is index 48070. The unsigned shift by 24 leaves only the alpha
     * byte, in the range 0 to 255.
     */
    private int inkAt(int x, int y) {
        return activity.glView.renderer.getInkImageARGB8888()[y * activity.glView.renderer.width + x] >>> 24;
    }

    @Test
    public void strokeInksThePaperWithTheChannel() {
        // A horizontal stroke along y = 100 from x = 20 to x = 120. Its midpoint x = 70 is fully
        // inked, while the pixel 40 rows lower stays blank.
        Screens.stroke(activity.glView, 20, 100, 120, 100);
        assertEquals(255, inkAt(70, 100));
        assertEquals(0, inkAt(70, 140));
        assertTrue(activity.glView.renderer.canUndo());

        // Three presses move from INK_1 through INK_2 and INK_3 to ERASER_FULL, the order the
        // cycle test checks, so the same stroke now erases the line back to alpha 0.
        click(Ids.ink_button);
        click(Ids.ink_button);
        click(Ids.ink_button);
        Screens.stroke(activity.glView, 20, 100, 120, 100);
        assertEquals(0, inkAt(70, 100));
    }

    @Test
    public void inkButtonCyclesTheChannelsAndItsImage() {
        ImageButton ink = activity.findViewById(Ids.ink_button);
        // The cycle starts after INK_1 because the activity opens on that channel. Five presses
        // walk the whole cycle back to INK_1, and each channel's imageLevel must match the level
        // of the button's drawable.
        for (ColorChannel expected : new ColorChannel[] { ColorChannel.INK_2, ColorChannel.INK_3,
                ColorChannel.ERASER_FULL, ColorChannel.ERASER_HALF, ColorChannel.INK_1 }) {
            click(Ids.ink_button);
            assertEquals(expected, activity.toolbarController.channel);
            assertEquals(expected.imageLevel, ink.getDrawable().getLevel());
        }
    }

    @Test
    @Config(qualifiers = "land")
    public void narrowLandscapeKeepsTheInkButtonAndRoomForTheSlider() {
        // In landscape at the default width the single ink button is still laid out, the slider
        // keeps at least 80 dp (80 times the density in pixels), and the size label stays on one
        // line.
        assertNotNull(activity.findViewById(Ids.ink_button));
        assertTrue(activity.sizeSlider.getWidth() >= 80 * activity.getResources().getDisplayMetrics().density);
        assertEquals(1, ((TextView) activity.findViewById(Ids.size_text_view)).getLineCount());
    }

    @Test
    @Config(qualifiers = "w600dp")
    public void opacityButtonsSelectTheirChannels() {
        // At 600 dp wide the ink button is absent and five opacity buttons stand in its place.
        // Their order matches ColorChannel.values(), so button i selects channel i.
        int[] buttons = { Ids.opacity1_button, Ids.opacity2_button, Ids.opacity3_button, Ids.opacity4_button,
                Ids.opacity5_button };
        assertEquals(null, activity.findViewById(Ids.ink_button));
        // The loop goes from last to first, so each click also has to deselect the button clicked
        // before it. Exactly one button is selected after every click.
        for (int i = buttons.length - 1; i >= 0; --i) {
            click(buttons[i]);
            assertEquals(ColorChannel.values()[i], activity.toolbarController.channel);
            for (int j = 0; j < buttons.length; ++j) {
                assertEquals(i == j, activity.findViewById(buttons[j]).isSelected());
            }
        }
    }

    @Test
    public void sliderSetsTheSizeOfTheChannelsGroup() {
        // Progress is zero-based: progress 4 shows "Size 5" and stores level 5. INK_3 takes the
        // value set while INK_1 was active, so the inks share one level, while ERASER_FULL keeps
        // its own 8.
        shadowOf(activity.sizeSlider).getOnSeekBarChangeListener().onProgressChanged(activity.sizeSlider, 4, true);
        assertEquals("Size 5", ((TextView) activity.findViewById(Ids.size_text_view)).getText().toString());
        assertEquals(5, activity.toolbarController.levels[ColorChannel.INK_3.ordinal()]);
        assertEquals(8, activity.toolbarController.levels[ColorChannel.ERASER_FULL.ordinal()]);

        // A change with fromUser false leaves the stored level alone: INK_1 keeps 5 although the
        // progress is now 0.
        shadowOf(activity.sizeSlider).getOnSeekBarChangeListener().onProgressChanged(activity.sizeSlider, 0, false);
        assertEquals(5, activity.toolbarController.levels[ColorChannel.INK_1.ordinal()]);

        // Switching to ERASER_FULL moves the slider to that group's level 8, which is progress 7
        // and shows "Size 8".
        click(Ids.ink_button);
        click(Ids.ink_button);
        click(Ids.ink_button);
        assertEquals(7, activity.sizeSlider.getProgress());
        assertEquals("Size 8", ((TextView) activity.findViewById(Ids.size_text_view)).getText().toString());
    }

    @Test
    public void sliderThumbTakesTheSlidersHeightAndTabWidth() {
        // The thumb is a bitmap built to the tab-width dimension and the slider's measured height,
        // so it only matches after layout has run.
        BitmapDrawable thumb = (BitmapDrawable) activity.sizeSlider.getThumb();
        assertEquals(activity.getResources().getDimensionPixelSize(Dimens.size_slider_tab_width),
                thumb.getBitmap().getWidth());
        assertEquals(activity.sizeSlider.getMeasuredHeight(), thumb.getBitmap().getHeight());
    }

    @Test
    public void clearButtonEmptiesTheInk() {
        // After a stroke and a clear, canClearInk reports false, so there is nothing left to
        // clear.
        Screens.stroke(activity.glView, 20, 100, 120, 100);
        click(Ids.clear_button);
        assertFalse(activity.glView.renderer.canClearInk());
    }

    @Test
    public void lockedUndoButtonShowsTheUnlockMessageInstead() {
        // While unpaid, the undo button carries a colour filter, and tapping it only shows the
        // unlock toast. The stroke stays at alpha 255.
        Screens.stroke(activity.glView, 20, 100, 120, 100);
        ImageButton undo = activity.findViewById(Ids.undo_button);
        assertNotNull(undo.getColorFilter());
        click(Ids.undo_button);
        assertEquals(activity.getString(Strings.message_unlock_undo), ShadowToast.getTextOfLatestToast());
        assertEquals(255, inkAt(70, 100));
    }

    @Test
    public void undoButtonAndBackKeyUndoThenRedoOnceUpgraded() {
        // Once upgraded the colour filter is gone. The undo drawable's level then shows the next
        // action: 1 after an undo (a redo is possible), 0 otherwise.
        Screens.upgrade(activity);
        ImageButton undo = activity.findViewById(Ids.undo_button);
        assertNull(undo.getColorFilter());
        Screens.stroke(activity.glView, 20, 100, 120, 100);

        click(Ids.undo_button);
        assertEquals(0, inkAt(70, 100));
        assertEquals(1, undo.getDrawable().getLevel());
        // Releasing Back redoes the stroke that was just undone and sets the level back to 0, so
        // Back toggles like the button.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(255, inkAt(70, 100));
        assertEquals(0, undo.getDrawable().getLevel());

        // Undo followed by a new stroke drops the redo, so the level stays 0. Undo followed by
        // clear also returns it to 0.
        click(Ids.undo_button);
        Screens.stroke(activity.glView, 20, 150, 120, 150);
        assertEquals(0, undo.getDrawable().getLevel());
        Screens.stroke(activity.glView, 20, 200, 120, 200);
        click(Ids.undo_button);
        click(Ids.clear_button);
        assertEquals(0, undo.getDrawable().getLevel());
        assertFalse(activity.isFinishing());
        // A long press on Back finishes the activity, unlike the plain release above, which only
        // toggles undo.
        activity.onKeyLongPress(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuKeyShowsAndHidesTheMenuBar() {
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU);
        // The bar starts shown, so the first menu-key release hides it and the second shows it
        // again.
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, up);
        assertEquals(View.INVISIBLE, activity.findViewById(Ids.menu_bar).getVisibility());
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, up);
        assertEquals(View.VISIBLE, activity.findViewById(Ids.menu_bar).getVisibility());
    }

    @Test
    public void menuItemsOfTheLockedMenu() {
        // The locked menu has six rows. Row 0 opens the paper templates dialog, row 4 starts an
        // ACTION_VIEW for the home page URL, and row 5 finishes the activity.
        click(Ids.menu_button);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(6, menu.getListView().getAdapter().getCount());

        shadowOf(menu).clickOnItem(0);
        Screens.idle();
        assertEquals(activity.getString(Strings.templates_dialog), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());

        shadowOf(menu).clickOnItem(4);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, home.getAction());
        assertEquals(activity.getString(Strings.psoft_mobile_url), home.getDataString());

        shadowOf(menu).clickOnItem(5);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuBarChannelAndSizesSurviveARecreation() {
        // Hides the bar, selects INK_2 and moves the slider to progress 2 with fromUser true, so
        // the ink group's level becomes 3. The recreated activity must read all of this back,
        // while the eraser group keeps 8.
        activity.setMenuBarVisible(false);
        click(Ids.ink_button);
        shadowOf(activity.sizeSlider).getOnSeekBarChangeListener().onProgressChanged(activity.sizeSlider, 2, true);
        SellaTraActivity again = controller.recreate().get();
        assertFalse(again.menuBarShown);
        assertEquals(ColorChannel.INK_2, again.toolbarController.channel);
        assertEquals(3, again.toolbarController.levels[ColorChannel.INK_1.ordinal()]);
        assertEquals(8, again.toolbarController.levels[ColorChannel.ERASER_HALF.ordinal()]);
    }

    @Test
    public void aChangedInstallClosesTheApp() {
        click(Ids.ink_button);
        assertFalse(activity.isFinishing());
        // Replacing the signatures the package manager reports for this package makes the next ink
        // click finish the activity, whereas the same click before the change did not.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[] { new Signature("0badc0de") };
        click(Ids.ink_button);
        assertTrue(activity.isFinishing());
    }
}
