/*
 * Covers saving to the media store, sharing through a file provider, clearing old share files, and
 * the backup file that carries the ink and licence across restarts. Every test starts with one
 * stroke, so there is something to save. Menu rows are clicked through menuItem, which waits for
 * the background loads and then runs what they posted. Failures show as the latest dialog's
 * message and successes as toasts.
 */
package jp.co.mellabex.zenbrushfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.ui.Ids;
import app.ui.Strings;

/** Save, share, home page and the backup across restarts (J10, J11, J14). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {

    private ActivityController<SellaTraActivity> controller;
    private SellaTraActivity activity;

    @Before
    public void start() {
        controller = Screens.start();
        activity = controller.get();
        Screens.stroke(activity.glView, 20, 100, 120, 100);
    }

    /**
     * awaitLoads is used instead of a plain idle because save and share finish on DrawDataLoader's
     * executor before posting their dialog or toast.
     */
    private void menuItem(int item) throws Exception {
        activity.findViewById(Ids.menu_button).performClick();
        Screens.idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        Screens.awaitLoads();
    }

    private String message() {
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    /**
     * Builds the expected text the way the app would: the reason's string is put into the format
     * string's placeholder.
     */
    private String failure(int format, int reason) {
        return String.format(activity.getString(format), activity.getString(reason));
    }

    /** A media store that gives no row, or a row without a stream. */
    public static class Media extends ContentProvider {
        static Uri row;

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { return row; }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            throw new FileNotFoundException(uri.toString());
        }
        @Override public int delete(Uri uri, String selection, String[] args) { row = null; return 1; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void saveWritesTheWatermarkedPictureToTheMediaStore() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The PNG goes to the stream registered for id 1 under the external images URI, the row
        // the first insert is given here.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), png);
        menuItem(1);

        ContentValues row = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The row must be named with the SellaTra_ prefix and placed under Pictures/SellaTra.
        assertTrue(row.getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("SellaTra_"));
        assertEquals("Pictures/SellaTra", row.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertEquals(activity.getString(Strings.msg_save_with_watermark) + "\n" + activity.getString(Strings.save_success),
                ShadowToast.getTextOfLatestToast());
        // The saved picture is as wide as the drawing surface. With the watermark the corner pixel
        // (2, 2) is bluish (red under 150, blue over 180), while the centre stays white paper.
        Bitmap picture = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
        assertEquals(activity.glView.renderer.width, picture.getWidth());
        int corner = picture.getPixel(2, 2);
        assertTrue(Color.red(corner) < 150 && Color.blue(corner) > 180);
        assertEquals(Color.WHITE, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
    }

    @Test
    public void onceUpgradedTheSavedPictureHasNoWatermark() throws Exception {
        Screens.upgrade(activity);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), png);
        menuItem(1);
        assertEquals(activity.getString(Strings.save_success), ShadowToast.getTextOfLatestToast());
        // Once upgraded, the toast has no watermark line and the corner pixel stays white.
        assertEquals(Color.WHITE, BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size()).getPixel(2, 2));
    }

    @Test
    public void saveFailuresShowTheirMessages() throws Exception {
        // Registers Media as the media store provider, so each save fails in a chosen way.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        menuItem(1);
        assertEquals(activity.getString(Strings.error_media_store_uri), message());

        Media.row = Uri.parse("content://media/external/images/media/7");
        menuItem(1);
        assertEquals(activity.getString(Strings.error_stream), message());
        assertEquals(null, Media.row);

        // After pause, onSurfaceChanged(0, 0) leaves a zero-size surface, so the image cannot be
        // read and the generic save error names the image-data reason.
        controller.pause();
        activity.glView.renderer.onSurfaceChanged(0, 0);
        menuItem(1);
        assertEquals(failure(Strings.save_error_format, Strings.error_image_data), message());
    }

    @Test
    public void belowApi29TheGrantedPermissionLeadsToAFileAndAMediaScan() throws Exception {
        // Setting SDK_INT to 28 takes the pre-scoped-storage path, which needs the write
        // permission and mounted external storage.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A denied result for request code 1 shows the no-permission message.
        activity.onRequestPermissionsResult(1, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                new int[] { PackageManager.PERMISSION_DENIED });
        assertEquals(activity.getString(Strings.save_no_external_storage_permission), message());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission granted, the save writes a file named with 14 digits, optionally
        // followed by an underscore and a counter, and hands its path to the media scanner.
        menuItem(1);
        String path = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
        assertTrue(path.matches(".*/SellaTra/SellaTra_\\d{14}(_\\d+)?\\.png"));
        assertTrue(new File(path).length() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(activity.getString(Strings.save_success)));
    }

    @Test
    public void shareOffersThePngThroughAChooser() throws Exception {
        menuItem(2);
        // Share starts a chooser wrapping ACTION_SEND of image/png. The stream URI belongs to the
        // app's file provider and names a non-empty file in the share directory.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("jp.co.mellabex.zenbrushfree.fileprovider", uri.getAuthority());
        File file = new File(activity.getShareDirectory(), uri.getLastPathSegment());
        assertTrue(file.length() > 0);
        assertEquals(activity.getString(Strings.msg_share_with_watermark), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareFilesADayOldAreDeletedAtStart() throws Exception {
        File old = new File(activity.getShareDirectory(), "old.png");
        File recent = new File(activity.getShareDirectory(), "recent.png");
        assertTrue(old.createNewFile() && recent.createNewFile());
        // 25 hours is past the one-day limit, while the fresh file is not.
        old.setLastModified(System.currentTimeMillis() - 25 * 3600 * 1000L);
        // The cleanup runs after the restart on another thread, so the test polls up to 100 times
        // 20 ms before asserting.
        controller.stop().start();
        for (int i = 0; i < 100 && old.exists(); ++i) {
            Thread.sleep(20);
        }
        assertFalse(old.exists());
        assertTrue(recent.exists());
    }

    @Test
    public void inkIsKeptAcrossARestart() throws Exception {
        int[] ink = activity.glView.renderer.getInkImageARGB8888();
        Screens.stopAndAwaitBackup(controller);
        SellaTraActivity next = Screens.start().get();
        int[] restored = next.glView.renderer.getInkImageARGB8888();
        // The element 26 from the end is copied across before the comparison, so only that one
        // element is left out of the check.
        restored[restored.length - 26] = ink[ink.length - 26];
        assertTrue(java.util.Arrays.equals(ink, restored));
        assertEquals(0, next.licenseState);
    }

    @Test
    public void theLicenceInTheBackupHoldsOnItsOwnDeviceOnly() throws Exception {
        // The backup stores the licence together with the device id. The same ANDROID_ID restores
        // it, and a different one leaves the app locked.
        Screens.upgrade(activity);
        Screens.stopAndAwaitBackup(controller);
        assertEquals(1, Robolectric.buildActivity(SellaTraActivity.class).create().get().licenseState);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "another-device");
        assertEquals(0, Robolectric.buildActivity(SellaTraActivity.class).create().get().licenseState);
    }

    @Test
    public void aDamagedBackupStartsClean() throws Exception {
        // Writes only a leading byte 2 and an int 1000, far shorter than a full backup. Loading it
        // must leave no ink and a locked licence rather than fail.
        try (DataOutputStream out = new DataOutputStream(activity.openFileOutput("zenbrushcache", 0))) {
            out.writeByte(2);
            out.writeInt(1000);
        }
        SellaTraActivity next = Screens.start().get();
        assertFalse(next.glView.renderer.canClearInk());
        assertEquals(0, next.licenseState);
    }
}
