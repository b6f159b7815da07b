/*
 * Runs the main drawing screen: it wires the GL drawing view, the brush toolbar, the undo button,
 * the menu bar and the ad image, then restores state. Brush levels and menu visibility come from
 * the saved-instance bundle, while canvas pixels and the license flag come from a private cache
 * file and go on to the purchase manager. Lifecycle hooks pause and resume the GL view and ad
 * view, snapshot the canvas on pause for a background writer, and keep the chosen paper in
 * activity preferences. Menus and message dialogs go through the legacy showDialog, onCreateDialog
 * and onPrepareDialog pair. Saving and sharing request draw data asynchronously through
 * DrawDataLoader, and the static helpers encode an ImageBuffer as PNG with optional watermark
 * layers.
 */
package jp.co.mellabex.zenbrushfree;

import tasks.ActivityTask;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.internal.ads.UrlButtonListener;
import com.google.android.gms.internal.ads.hr;
import com.google.android.gms.internal.ads.AdRequest;
import com.google.android.gms.internal.ads.ConsentUpdateTask;

import common.ErrorDialogTask;
import overlay.WatermarkLayer;

import billing.BillingOutcome;


import app.billing2.AdTestIds;
import app.billing2.AdController;
import ads.ConsentManager;
import ads.ConsentUpdateListener;

import app.ui.BrushState;
import app.ui.ColorChannel;
import app.ui.DrawHistory;
import app.ui.Drawables;
import brush.DrawDataLoader;
import brush.DrawDataRequest;
import app.ui.ImageBuffer;
import app.ui.PurchasePreviewDialog;
import app.ui.Ids;
import app.ui.PaperApplier;
import app.ui.PaperType;
import app.ui.Strings;

import callbacks.ConsentFailureListener;

import consent.ConsentInfo;
import consent.ConsentRequester;

import device.DeviceInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import jp.co.mellabex.SellaTraLib.SellaTraGLSurfaceView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.sellatra.ui.MainLayoutIds;
import app.sellatra.ui.ShareCallback;
import app.sellatra.ui.ErrorMessageTask;
import app.sellatra.ui.CancelDialogListener;
import app.sellatra.ui.ThumbResizeListener;
import app.sellatra.ui.AdViewIds;
import app.sellatra.ui.ActionClickListener;
import app.sellatra.ui.ActivityRunnable;
import app.sellatra.ui.ActivityInsetsListener;
import app.sellatra.ui.DialogClickListener;
import app.sellatra.ui.ImageSaveCallback;
import app.sellatra.ui.BrushSizeSeekListener;
import app.sellatra.ui.StyleAdapter;
import app.sellatra.ui.ProductIds;

import layout.InsetsPaddingListener;

import purchase.PurchaseRegistry;

import services.PlayServicesChecker;
import services.RequestParams;
import services.ServicesVersion;

import androidx.core.view.ViewCompat;

import purchase.PurchaseManager;

public class SellaTraActivity extends FragmentActivity
{
	/**
	 * Request code shared by the real permission request and the direct call made when the
	 * permission is already held, so onRequestPermissionsResult handles both paths the same way.
	 */
	private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 1;

	public SellaTraGLSurfaceView glView;
	public AdController adController;
	public BrushState toolbarController;
	public SeekBar sizeSlider;
	public ImageButton undoButton;
	public DrawHistory drawHistory;
	/**
	 * Mirrors renderer.canRedo() as last applied to the undo button: true while the button shows
	 * image level 1.
	 */
	public boolean canRedo;
	/**
	 * History mark compared against drawHistory.currentMark(); starts at drawHistory.initialMark
	 * in onCreate.
	 */
	public int savedHistoryMark;
	public ImageView adImage;

	/**
	 * Copied once from AdTestIds.ids and handed to each AdController before its first consent
	 * request.
	 */
	public static final HashSet testDeviceIds = new HashSet(AdTestIds.ids);
	/**
	 * Filled from licenceIds in onCreate: primaryMode goes to restoreLicense when the cached flag
	 * is 1, and secondaryMode is the fallback for every other case.
	 */
	public int primaryMode;
	public int secondaryMode;
	/**
	 * Also the default license value when no cache is read, and the request code given to most
	 * purchase error dialogs.
	 */
	public int purchaseRequestCode;

	/**
	 * Tracks the menu bar visibility set through setMenuBarVisible and is saved under bundle key
	 * "0".
	 */
	public boolean menuBarShown;
	public PurchaseManager purchaseManager;
	/**
	 * Set to true only when the write-storage permission result comes back granted.
	 */
	public boolean storagePermissionGranted = false;
	/**
	 * Written to activity preferences in onPause and read back in onCreate.
	 */
	public PaperType currentPaper = PaperApplier.DEFAULT_PAPER;
	public int licenseState = 0;	// 0:Not purchased 1:Purchased
	public boolean showUpgrade = false;

	/**
	 * Last canvas snapshot, replaced from the cache in onCreate and from the GL view in onPause;
	 * every read and write happens under lock.
	 */
	public int[] savedPixels = new int[0];
	public final Object lock = new Object();

	/**
	 * The setup order matters: the layout comes first, then the purchase manager, the toolbar,
	 * restored brush levels, the cached pixels and license, the paper, and finally the shared
	 * paper bitmaps.
	 */
	@Override
	public final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);

		// Must run before any findViewById call below, or every lookup returns null.
		setContentView(MainLayoutIds.main);

		// PurchaseManager.activity and PurchaseRegistry.manager are static and are cleared again
		// in onDestroy.
		purchaseManager = new PurchaseManager(ProductIds.PRODUCT_IDS, this);
		PurchaseManager.activity = this;

		int[] licenceIds = { 539285033,
			-808287352, 711222022, -109815947};

		// Slot 0 goes to primaryMode, slot 1 to purchaseRequestCode and slot 2 to secondaryMode;
		// slot 3 is not read here.
		this.primaryMode = licenceIds[0];
		this.purchaseRequestCode = licenceIds[1];
		this.secondaryMode = licenceIds[2];
		this.showUpgrade = true;

		// register purchase manager
		PurchaseRegistry.manager = purchaseManager;

		glView = findViewById(Ids.view);
		// Lets the renderer report back to this activity.
		glView.renderer.listener = this;
		ActivityInsetsListener insetsListener = new ActivityInsetsListener(this);
		ViewCompat.setOnApplyWindowInsetsListener(glView, insetsListener);
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(Ids.menu_bar), new InsetsPaddingListener(2));

		TextView sizeTextView = findViewById(Ids.size_text_view);
		sizeSlider = findViewById(Ids.size_slider);
		ImageButton inkButton = findViewById(Ids.ink_button);
		// The layout has either a single ink button or five opacity buttons. Whichever exists
		// picks the BrushState constructor and the action codes: 1 for ink, or 2, 5, 7, 8 and 9
		// for the opacity buttons in order.
		if (inkButton != null)
		{
			toolbarController = new BrushState(
				inkButton, glView.renderer,
				sizeTextView, sizeSlider,
				getResources());
			inkButton.setOnClickListener(
				new ActionClickListener(this, 1));
		}
		else
		{
			final ImageButton[] opacityButtons = new ImageButton[]
			{
				findViewById(Ids.opacity1_button),
				findViewById(Ids.opacity2_button),
				findViewById(Ids.opacity3_button),
				findViewById(Ids.opacity4_button),
				findViewById(Ids.opacity5_button)
			};
			toolbarController = new BrushState(
				opacityButtons, glView.renderer,
				sizeTextView, sizeSlider,
				getResources());
			opacityButtons[0].setOnClickListener(new ActionClickListener(this, 2));
			opacityButtons[1].setOnClickListener(new ActionClickListener(this, 5));
			opacityButtons[2].setOnClickListener(new ActionClickListener(this, 7));
			opacityButtons[3].setOnClickListener(new ActionClickListener(this, 8));
			opacityButtons[4].setOnClickListener(new ActionClickListener(this, 9));
		}

		sizeSlider.setOnSeekBarChangeListener(new BrushSizeSeekListener(this));
		// ThumbResizeListener runs before every draw of the slider.
		sizeSlider.getViewTreeObserver().addOnPreDrawListener(
			new ThumbResizeListener(this));

		findViewById(Ids.menu_button).setOnClickListener(
			new ActionClickListener(this, 10));
		findViewById(Ids.clear_button).setOnClickListener(
			new ActionClickListener(this, 0));

		ColorChannel savedChannel = null;
		int[] savedLevels = null;

		// Reads the keys "0", "1" and "2" written in onSaveInstanceState; ColorChannel.valueOf
		// needs the stored string to be an exact constant name.
		if (bundle != null)
		{
			menuBarShown = bundle.getBoolean("0");
			savedChannel = ColorChannel.valueOf(bundle.getString("1"));
			savedLevels = bundle.getIntArray("2");
		}
		else
		{
			menuBarShown = true;
			savedChannel = BrushState.DEFAULT_CHANNEL;
		}
		// Must exist before savedHistoryMark is read from it further down.
		drawHistory = new DrawHistory(this);
		// With no saved levels every channel starts at 8. A saved array is copied only up to the
		// shorter length, so 3 saved values into 5 slots leave slots 3 and 4 as BrushState set
		// them.
		if (savedLevels == null)
		{
			for (int i = 0; i < toolbarController.levels.length; ++i)
			{
				toolbarController.levels[i] = 8;
			}
		}
		else
		{
			for (int i = 0; (i < savedLevels.length) && (i < toolbarController.levels.length); ++i)
			{
				toolbarController.levels[i] = savedLevels[i];
			}
		}
		// Called after the levels are filled, so the selected channel uses the restored level.
		toolbarController.setChannel(savedChannel);
		setMenuBarVisible(menuBarShown);

		// read backup data
		synchronized (lock)
		{
			// Cleared under lock so that a missing or unreadable cache leaves an empty snapshot
			// rather than stale pixels.
			savedPixels = new int[0];
		}
		licenseState = 0;
		long expireTime = 0;
		// With no cache file, restoreLicense receives purchaseRequestCode and an expiry of 0.
		int tmpLicenseState = this.purchaseRequestCode;
		DataInputStream in = null;
		try
		{
			in = new DataInputStream(new BufferedInputStream(openFileInput("zenbrushcache")));
		}
		catch (FileNotFoundException e)
		{
			// perfectly normal case (if this is the first startup)
		}
		if (in != null)
		{
			try
			{
				// Cache layout for version 2: a version byte, an int count, that many int pixels,
				// a long expiry and a UTF device id. Any other version byte skips the rest and
				// keeps the defaults.
				byte cacheVersion = in.readByte();
				if (cacheVersion == 2)
				{
					synchronized (lock)
					{
						int pixelsLength = in.readInt();
						savedPixels = new int[pixelsLength];
						for (int i = 0; i < savedPixels.length; ++i)
						{
							savedPixels[i] = in.readInt();
						}
						// The flag is bit 24 of the element 26 places from the end of the array:
						// 0x01000000 gives (0x01000000 & 0x1000000) >> 24 = 1, and 0x00FFFFFF
						// gives 0.
						licenseState = (savedPixels[savedPixels.length - 26] & 0x1000000) >> 24;
					}
					tmpLicenseState = licenseState == 1
						? primaryMode
						: secondaryMode;
					expireTime = in.readLong();
					// confirm some values
					String devIdCached = in.readUTF();
					String devId = DeviceInfo.getDeviceId(this);
					// On a device id mismatch the pixels are kept, but the license drops to
					// secondaryMode with expiry 0.
					if (!devIdCached.equals(devId))
					{
						licenseState = 0;
						tmpLicenseState = secondaryMode;
						expireTime = 0L;
					}
				}
			}
			catch (IOException e)
			{
				// A read failure keeps whatever was already set; for example, licenseState and
				// tmpLicenseState may be restored while expireTime is still 0.
				e.printStackTrace();
			}
			finally
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		// If restoreLicense rejects the cached values with IllegalArgumentException, it is called
		// again with secondaryMode and expiry 0, and licenseState is reset to 0.
		try
		{
			purchaseManager.restoreLicense(tmpLicenseState, expireTime);
		}
		catch (IllegalArgumentException e)
		{
			//Invalid data found in the cache
			//Restore secondary mode.
			e.printStackTrace();
			purchaseManager.restoreLicense(secondaryMode, 0);
			licenseState = 0;
		}

		// Retrieve the paper.
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		try
		{
			// Uses the same preference key as onPause; a non-string stored value raises
			// ClassCastException and leaves DEFAULT_PAPER.
			currentPaper = PaperType.valueOf(prefs.getString("s0nmRGEoQV", PaperApplier.DEFAULT_PAPER.name()));
		}
		catch (ClassCastException e) { }

		// Initialize ad view.
		adImage = findViewById(AdViewIds.SellaTraAd);
		ViewCompat.setOnApplyWindowInsetsListener(adImage, new InsetsPaddingListener(3));

		undoButton = findViewById(Ids.undo_button);
		canRedo = false;
		savedHistoryMark = drawHistory.initialMark;

		// Retrieve backgrounds of each type.
		Resources res = getResources();
		// paperList is static, so it is filled once per process and reused by later instances. A
		// type with a negative backgroundSmallId gets a null entry so indices stay aligned with
		// PaperType.values().
		if (PaperType.paperList == null)
		{
			PaperType.paperList = new ArrayList<Bitmap>(PaperType.count);
			final BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inDither = false;
			for (PaperType type: PaperType.values())
			{
				final int resId = type.backgroundSmallId;
				Bitmap bitmap = (resId >= 0)
					? BitmapFactory.decodeResource(res, resId, opt)
					: null;
				PaperType.paperList.add(bitmap);
			}
		}

		// A dialog fragment restored under tag "MOzPc" comes back without its listener field, so
		// the cancel listener is attached again here.
		if (bundle != null)
		{
			PurchasePreviewDialog dlg = (PurchasePreviewDialog)getSupportFragmentManager().findFragmentByTag("MOzPc");
			if (dlg != null)
				dlg.cancelListener = new CancelDialogListener(this);
		}
	}

	/**
	 * Ids: 0 is the main menu, 1 the template picker, and 2 to 5 are message dialogs; the message
	 * set at creation is replaced in onPrepareDialog from the args bundle.
	 */
	@Override
	public final Dialog onCreateDialog(int id, Bundle args)
	{
		switch (id)
		{
			case 0:
			{
				CharSequence[] items = null;
				DialogClickListener l;
				// The menu has four layouts: purchased; no upgrade item with or without privacy
				// settings; or an upgrade item with or without privacy settings. Positions differ
				// between them (position 3 is the home page in one list and the upgrade item in
				// another), so each list gets its own DialogClickListener code, 0 to 4.
				if (licenseState == 1)
				{
					items = new CharSequence[]
					{
						getString(Strings.menu_select_template),
						getString(Strings.menu_save_image),
						getString(Strings.menu_share),
						getString(Strings.menu_home_page),
						getString(Strings.menu_exit_application)
					};
					l = new DialogClickListener(
						this, 0);
				}
				else if (!showUpgrade)
				{
					// The privacy item appears only when an ad controller exists and its consent
					// status is 3; with no controller it is left out.
					if ((adController != null)
						&& (adController.consent.info.getStatus() == 3))
					{
						items = new CharSequence[]
						{
							getString(Strings.menu_select_template),
							getString(Strings.menu_save_image),
							getString(Strings.menu_share),
							getString(Strings.menu_change_privacy_settings),
							getString(Strings.menu_home_page),
							getString(Strings.menu_exit_application)
						};
						l = new DialogClickListener(
							this, 1);
					} else
					{
						items = new CharSequence[]
						{
							getString(Strings.menu_select_template),
							getString(Strings.menu_save_image),
							getString(Strings.menu_share),
							getString(Strings.menu_home_page),
							getString(Strings.menu_exit_application)
						};
						l = new DialogClickListener(
							this, 2);
					}
				}
				else if ((adController != null)
					&& (adController.consent.info.getStatus() == 3))
				{
					items = new CharSequence[]
					{
						getString(Strings.menu_select_template),
						getString(Strings.menu_save_image),
						getString(Strings.menu_share),
						getString(Strings.menu_upgrade),
						getString(Strings.menu_change_privacy_settings),
						getString(Strings.menu_home_page),
						getString(Strings.menu_exit_application)
					};
					l = new DialogClickListener(
						this, 3);
				}
				else
				{
					items = new CharSequence[]
					{
						getString(Strings.menu_select_template),
						getString(Strings.menu_save_image),
						getString(Strings.menu_share),
						getString(Strings.menu_upgrade),
						getString(Strings.menu_home_page),
						getString(Strings.menu_exit_application)
					};
					l = new DialogClickListener(this, 4);
				}
				Dialog result = new AlertDialog.Builder(this)
					.setTitle(Strings.menu_dialog)
					.setItems(items, l)
					.create();
				// A tap outside the list dismisses the menu.
				result.setCanceledOnTouchOutside(true);
				return result;
			}
			case 1:
			{
				// Lists every PaperType through StyleAdapter and reports the selection with
				// listener code 5.
				Dialog result = new AlertDialog.Builder(this)
					.setTitle(Strings.templates_dialog)
					.setAdapter(
						new StyleAdapter(
							this,
							this,
							Ids.row_text_style,
							PaperType.values()),
						new DialogClickListener(
							this, 5))
					.create();
				result.setCanceledOnTouchOutside(true);
				return result;
			}
			case 2:
			{
				Dialog result = new AlertDialog.Builder(this)
					.setMessage("x")
					.setIcon(android.R.drawable.stat_sys_warning)
					.create();
				result.setCanceledOnTouchOutside(true);
				return result;
			}
			case 3:
			{
				Dialog result = new AlertDialog.Builder(this)
					.setMessage("x")
					.setTitle("Title")
					.setIcon(android.R.drawable.stat_sys_warning)
					.create();
				result.setCanceledOnTouchOutside(true);
				return result;
			}
			// Ids 4 and 5 also get a negative URL button; onPrepareDialog gives it a
			// UrlButtonListener built from that call's args.
			case 4:
			{
				Dialog result = new AlertDialog.Builder(this)
					.setMessage("x")
					.setPositiveButton(android.R.string.ok, null)
					.setNegativeButton(
						Strings.dialog_error_url_button_label, null)
					.setIcon(android.R.drawable.stat_sys_warning)
					.create();
				result.setCanceledOnTouchOutside(true);
				return result;
			}
			case 5:
			{
				Dialog result = new AlertDialog.Builder(this)
					.setMessage("x")
					.setTitle("Title")
					.setPositiveButton(android.R.string.ok, null)
					.setNegativeButton(
						Strings.dialog_error_url_button_label, null)
					.setIcon(android.R.drawable.stat_sys_warning)
					.create();
				result.setCanceledOnTouchOutside(true);
				return result;
			}
		}
		return null;
	}

	/**
	 * Releases the ad controller before super.onDestroy, then clears the static purchase
	 * references set in onCreate and closes the billing connection.
	 */
	@Override
	public final void onDestroy()
	{
		// Terminate ad loading.
		if (adController != null)
		{
			adController.destroyed = true;
			adController.release();
			adController = null;
		}

		super.onDestroy();

		// dispose purchase manager
		PurchaseRegistry.manager = null;
		PurchaseManager.activity = null;

		purchaseManager.billingClient.connection.close();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The menu key is consumed on key-down so that onKeyUp alone toggles the bar.
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			return true;
		}
		// Back is tracked only when licenseState is 1; startTracking is what allows onKeyLongPress
		// to be delivered for this key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (licenseState == 1))
		{
			event.startTracking();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final boolean onKeyLongPress(int keyCode, KeyEvent event)
	{
		// A long back press closes the activity, but only in the purchased state.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (licenseState == 1))
		{
			if (!event.isCanceled())
			{
				finish();
			}
			return true;
		}
		return super.onKeyLongPress(keyCode, event);
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			if (!event.isCanceled())
			{
				// Toggles from the view's actual visibility rather than from menuBarShown.
				if (findViewById(Ids.menu_bar).getVisibility() == View.VISIBLE)
				{
					setMenuBarVisible(false);
				}
				else
				{
					setMenuBarVisible(true);
				}
			}
			return true;
		}
		// A short back press in the purchased state steps undo or redo instead of leaving.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (licenseState == 1))
		{
			if (!event.isCanceled())
			{
				undoOrRedo();
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Pauses the ad view, then takes the draw data before glView.onPause. The pixels are stored
	 * under lock, and a clone is handed to ActivityTask 23 on a new thread so the writer never
	 * shares the array kept in savedPixels. An empty pixel array writes nothing.
	 */
	@Override
	public final void onPause()
	{
		// Pause the ad view.
		if (adController != null)
		{
			BaseAdView adView = adController.adView;
			if (adView != null)
			{
				adView.pause();
			}
		}

		// Retrieve draw data and send it to the background thread.
		final DrawDataRequest drawTask = new DrawDataRequest(glView, 1);
		final ImageBuffer tmp = drawTask.getDrawData();
		glView.onPause();
		if (tmp != null)
		{
			int[] savePixels = null;

			synchronized (lock)
			{
				savedPixels = tmp.pixels;
				if (savedPixels.length != 0)
				{
					savePixels = savedPixels.clone();
				}
			}
			if (savePixels != null)
			{
				new Thread(new ActivityTask(this, 23, savePixels)).start();
			}
		}
		super.onPause();

		// Save the paper.
		getPreferences(MODE_PRIVATE).edit()
			.putString("s0nmRGEoQV", currentPaper.name())
			.apply();
	}

	/**
	 * Fills message dialogs from the args keys "title" and "msg", so args must be non-null for ids
	 * 2 to 5.
	 */
	@Override
	public final void onPrepareDialog(int id, Dialog dialog, Bundle args)
	{
		super.onPrepareDialog(id, dialog, args);
		switch (id)
		{
			case 1:
			{
				break;
			}
			case 2:
			{
				((AlertDialog)dialog).setMessage(args.getCharSequence("msg"));
				break;
			}
			case 3:
			{
				((AlertDialog)dialog).setTitle(args.getCharSequence("title"));
				((AlertDialog)dialog).setMessage(args.getCharSequence("msg"));
				break;
			}
			// Id 5 sets the title and then falls through, so it also gets the message exactly as
			// id 4 does.
			case 5:
			{
				((AlertDialog)dialog).setTitle(args.getCharSequence("title"));
				// fall through
			}
			case 4:
			{
				((AlertDialog)dialog).setMessage(args.getCharSequence("msg"));
			}
		}
		// The negative button is rebuilt on every show so its UrlButtonListener sees the current
		// args.
		switch (id)
		{
			case 4:
			case 5:
			{
				((AlertDialog)dialog).setButton(
					DialogInterface.BUTTON_NEGATIVE,
					getString(Strings.dialog_error_url_button_label),
					new UrlButtonListener(this, args));
			}
		}
	}

	@Override
	public final void onRequestPermissionsResult(
		int requestCode,
		String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode)
		{
			case REQUEST_WRITE_EXTERNAL_STORAGE:
			{
				// An empty grant array, as with a cancelled request, counts as a denial and shows
				// the no-permission message.
				if ((grantResults.length > 0) &&
					(grantResults[0] == PackageManager.PERMISSION_GRANTED))
				{
					this.storagePermissionGranted = true;
					// ActivityRunnable code 3 runs on the UI thread once the grant is recorded.
					runOnUiThread(new ActivityRunnable(this, 3));
				}
				else
				{
					String message =
						getString(Strings.save_no_external_storage_permission);
					showMessageDialog(null, message);
				}
				break;
			}
		}
	}

	/**
	 * Resumes an existing ad view; with no controller, refreshAd decides whether to build one or
	 * hide the ad.
	 */
	@Override
	public final void onResume()
	{
		super.onResume();
		glView.onResume();
		if (adController != null)
		{
			BaseAdView adView = adController.adView;
			if (adView != null)
			{
				adView.resume();
			}
		}
		else
		{
			refreshAd();
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle bundle)
	{
		// These keys are the ones read back at the top of onCreate.
		super.onSaveInstanceState(bundle);
		bundle.putBoolean("0", menuBarShown);
		bundle.putString("1", toolbarController.channel.name());
		bundle.putIntArray("2", toolbarController.levels);
	}

	@Override
	public final void onStart()
	{
		super.onStart();

		try
		{
			// An empty product list is turned into an IllegalArgumentException and only logged, so
			// the query is skipped but onStart still finishes.
			hr[] products = PurchaseManager.products;
			if (products.length <= 0)
			{
				throw new IllegalArgumentException("Param 1 out of range. Value = 0");
			}
			purchaseManager.queryProduct(1, (String)products[0].c);
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}

		// ActivityRunnable code 0 runs off the UI thread on every start.
		new Thread(new ActivityRunnable(this, 0)).start();
	}

	/**
	 * Restores the undo image, tint and click action 4, then shows level 1 when a redo is
	 * available and level 0 otherwise, keeping canRedo in step.
	 */
	public final void updateUndoButton()
	{
		undoButton.setImageResource(Drawables.list_undo_button);
		undoButton.setColorFilter(null);
		undoButton.setOnClickListener(
			new ActionClickListener(this, 4));

		if (glView.renderer.canRedo())
		{
			undoButton.setImageLevel(1);
			canRedo = true;
		}
		else
		{
			undoButton.setImageLevel(0);
			canRedo = false;
		}
	}

	/**
	 * No title uses dialog 2 (message only); a title uses dialog 3. Both are filled in
	 * onPrepareDialog.
	 */
	public final void showMessageDialog(String title, String message)
	{
		int id;
		Bundle args = new Bundle();
		if (title != null)
		{
			args.putCharSequence("title", title);
			id = 3;
		}
		else
		{
			id = 2;
		}
		args.putCharSequence("msg", message);
		showDialog(id, args);
	}

	public final void undoOrRedo()
	{
		if (drawHistory.currentMark() != savedHistoryMark)
		{
			finish();
		}
		// Redo takes priority over undo. After a redo the button shows level 0, after an undo
		// level 1, the same levels updateUndoButton uses.
		if (glView.renderer.canRedo())
		{
			glView.renderer.redo();
			undoButton.setImageLevel(0);
			canRedo = false;
		}
		else if (glView.renderer.canUndo())
		{
			glView.renderer.undo();
			undoButton.setImageLevel(1);
			canRedo = true;
		}
	}

	public static void showTemplateDialog(SellaTraActivity activity)
	{
		if (activity.drawHistory.currentMark() != activity.savedHistoryMark)
		{
			activity.finish();
		}
		// Id 1 opens the template picker built in onCreateDialog.
		activity.showDialog(1);
	}

	public static void requestStoragePermission(SellaTraActivity activity)
	{
		// From API 29 the save runs directly without a permission. Below that, a permission
		// already held goes straight into onRequestPermissionsResult as if granted, so both cases
		// share one handler.
		if (Build.VERSION.SDK_INT >=
			Build.VERSION_CODES.Q)
		{
			// Unnecessary permission request
			activity.saveToPictures();
		}
		else
		{
			if (ContextCompat.checkSelfPermission(
					activity,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED)
			{
				activity.onRequestPermissionsResult(
					REQUEST_WRITE_EXTERNAL_STORAGE,
					new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
					new int[] {PackageManager.PERMISSION_GRANTED});
			} else
			{
				String[] permissionNames = {
					Manifest.permission.WRITE_EXTERNAL_STORAGE};
				ActivityCompat.requestPermissions(
					activity,
					permissionNames,
					REQUEST_WRITE_EXTERNAL_STORAGE);
			}
		}
	}

	public static void shareImage(SellaTraActivity activity)
	{
		File shareDirectory = activity.getShareDirectory();
		// A null share directory means there is no external cache dir or the tmp folder could not
		// be made.
		if (shareDirectory == null)
		{
			String errFmt = activity.getString(Strings.share_error_format);
			String errMsg = String.format(
				errFmt,
				activity.getString(Strings.error_external_storage));
			activity.showMessageDialog(null, errMsg);
		}
		else
		{
			// The pattern yields 14 digits, so the file is "SellaTra_" + 14 digits + ".png" inside
			// the share directory.
			String timeStamp = new SimpleDateFormat(
					"yyyyMMddHHmmss", Locale.US)
				.format(new Date());
			String fileName = "SellaTra_" + timeStamp + ".png";

			File imageFile = new File(shareDirectory, fileName);
			final ActivityTask shareTask = new ActivityTask(activity, 24, imageFile);
			// fastFlag is true when the history's latest entry equals its baseline.
			final boolean fastFlag =
				activity.drawHistory.latest
				== activity.drawHistory.baseline;
			final DrawDataRequest drawTask = new DrawDataRequest(activity.glView, 0);
			final ShareCallback shareCallback = new ShareCallback(
				activity,
				fastFlag,
				imageFile,
				shareTask);
			// The draw data is fetched asynchronously; ShareCallback gets the file and the
			// ActivityTask 24 that does the sharing.
			new DrawDataLoader(0, drawTask).execute(shareCallback
				);
		}
	}

	public static void openHomePage(SellaTraActivity activity)
	{
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
			Uri.parse(activity.getString(Strings.psoft_mobile_url))));
	}

	public final void setMenuBarVisible(boolean visible)
	{
		View menuBar = findViewById(Ids.menu_bar);
		if (visible)
		{
			menuBar.setVisibility(View.VISIBLE);
		}
		else
		{
			// INVISIBLE keeps the bar's space in the layout, unlike GONE.
			menuBar.setVisibility(View.INVISIBLE);
		}
		menuBar.requestLayout();
		menuBarShown = visible;
	}

	public final File getShareDirectory()
	{
		File parentDir = getExternalCacheDir();
		if (parentDir == null)
		{
			return null;
		}

		// File(parent, "/tmp") still resolves to a "tmp" child of the external cache dir.
		File cacheDir = new File(parentDir, File.separator + "tmp");
		return (!cacheDir.exists() && !cacheDir.mkdirs())
			? null
			: cacheDir;
	}

	/**
	 * Purchased: the controller is released and the ad image hidden. Otherwise the ad image gets
	 * click action 3, and a controller is built only when the availability check returns 0.
	 */
	public final void refreshAd()
	{
		if (licenseState == 1)
		{
			// Terminate ad loading.
			if (adController != null)
			{
				adController.destroyed = true;
				adController.release();
				adController = null;
			}

			adImage.setVisibility(View.GONE);
			adImage.setOnClickListener(null);
		}
		else
		{
			adImage.setOnClickListener(
				new ActionClickListener(
					this,
					3));

			if (adController == null)
			{
				PlayServicesChecker apiAvailability = PlayServicesChecker.INSTANCE;
				int availabilityStatus = apiAvailability.checkAvailability(
					this, ServicesVersion.required);
				// Any non-zero status shows the ad image and returns without a controller;
				// statuses 1, 2, 3 and 9 also show the checker's error dialog when one is made.
				if (availabilityStatus != 0)
				{
					adImage.setVisibility(View.VISIBLE);
					if ((availabilityStatus == 1) || (availabilityStatus == 2)
						|| (availabilityStatus == 3) || (availabilityStatus == 9))
					{
						Dialog dlg = apiAvailability.createErrorDialog(
							this, availabilityStatus, 0, null);
						if (dlg != null)
						{
							dlg.show();
						}
					}
					return;
				}
				else
				{
					AdRequest adRequest = new AdRequest(1, this);
					ActivityInsetsListener insetsListener =
						new ActivityInsetsListener(this);
					adController = new AdController(
						adRequest,
						this,
						insetsListener);
				}
			}

			// A disabled controller hides the ad image.
			if (adController.disabled)
			{
				adImage.setVisibility(View.GONE);
			}
			else
			{
				adImage.setVisibility(View.VISIBLE);

				// Request consent information, then load the ad.
				AdController controller = adController;
				// Consent is requested once per controller: requested is set under info.lock, the
				// params are stored, and a ConsentUpdateTask runs on the requester's executor.
				// loadAd is called here only if the consent info is already ready.
				if (!controller.consentRequested)
				{
					controller.testDeviceIds = testDeviceIds;
					ConsentManager consent = controller.consent;
					WatermarkLayer consentCallback = new WatermarkLayer(controller, this, 7, false);
					RequestParams params = new RequestParams(1);
					ConsentInfo info = consent.info;
					ConsentUpdateListener updateListener = new ConsentUpdateListener(this, 0, consentCallback);
					ConsentFailureListener failureListener = new ConsentFailureListener(1, consentCallback);
					synchronized (info.lock)
					{
						info.requested = true;
					}
					info.params = params;
					ConsentRequester requester = info.requester;
					ConsentUpdateTask request = new ConsentUpdateTask(requester, this, params, updateListener, failureListener);
					requester.executor.execute(request);
					if (controller.consent.info.isReady())
					{
						controller.loadAd(this);
					}
				}
			}
		}
	}

	/**
	 * Opens the file, leaves encoding to compressImage and always closes the stream. Open failure
	 * reports ErrorMessageTask code 0 and returns false; close failure reports code 1 and forces
	 * the result to false, even after a successful encode.
	 */
	public static boolean writePngFile(
		SellaTraActivity activity,
		ImageBuffer image,
		File file,
		WatermarkLayer[] watermarks,
		String fileName)
	{
		OutputStream out = null;
		boolean result = false;
		try {
			out = new BufferedOutputStream(new FileOutputStream(file));
			result = activity.compressImage(
				image,
				out,
				watermarks,
				fileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			activity.runOnUiThread(new ErrorMessageTask(activity, fileName, file, 0));

			return result;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
					activity.runOnUiThread(new ErrorMessageTask(activity, fileName, file, 1));

					result = false;
				}
			}
		}

		return result;
	}

	/**
	 * Chooses the error dialog from result.code: 2 shows the result message, or a network/country
	 * message, under the IAP title, and 3 shows a dialog with no text. Any other code with an
	 * expired date and a request code other than purchaseRequestCode shows a general error if
	 * quantity is non-zero, or else a flagged dialog with that request code. Everything else, such
	 * as code 0 with a future expiry, shows the general error.
	 */
	public final void showDialogResult(BillingOutcome result,
		int quantity, int requestCode,
		long expiryDate)
	{
		if (2 == result.code)
		{
			String errorMessage = result.message == null
				? getString(Strings.error_purchase_network_country)
				: result.message;
			int serviceUnavailableRequestCode = purchaseRequestCode;
			String licenceErrorDialogTitle = getString(Strings.title_iap);
			runOnUiThread(new ErrorDialogTask(
				this, false, errorMessage, licenceErrorDialogTitle,
				serviceUnavailableRequestCode));
		}
		else if (3 == result.code)
		{
			runOnUiThread(new ErrorDialogTask(
				this, false, null, null, purchaseRequestCode));
		}
		else if ((expiryDate <= System.currentTimeMillis())
			&& (requestCode != purchaseRequestCode))
		{
			if (quantity != 0)
			{
				String errorMessage = getString(Strings.error_purchase_general);
				runOnUiThread(new ErrorDialogTask(
					this, false, errorMessage, null,
					purchaseRequestCode));
			}
			else
			{
				runOnUiThread(new ErrorDialogTask(
					this, true, null, null, requestCode));
			}
		}
		else
		{
			String errorMessage = getString(Strings.error_purchase_general);
			runOnUiThread(new ErrorDialogTask(
				this, false, errorMessage, null,
				purchaseRequestCode));
		}
	}

	/**
	 * Returns true only when image.write succeeds. A null image reports ActivityTask 26 with the
	 * base name, a false write reports ActivityRunnable 4, and an IOException reports 5, each on
	 * the UI thread.
	 */
	public final boolean compressImage(
		ImageBuffer image,
		OutputStream out,
		WatermarkLayer[] watermarks,
		String baseName)
	{
		boolean result = false;
		if (image == null)
		{
			runOnUiThread(
				new ActivityTask(this, 26, baseName));
			return false;
		}

		try {
			if (!image.write(out, watermarks))
			{
				runOnUiThread(
					new ActivityRunnable(this, 4));
			}
			else
			{
				result = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
			runOnUiThread(
				new ActivityRunnable(this, 5));
		}
		return result;
	}

	public final void saveToPictures()
	{
		// fastFlag is true when the history's latest entry equals its baseline, as in shareImage.
		final boolean fastFlag =
			(drawHistory.latest == drawHistory.baseline);

		final String timeStamp =
			new SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
				.format(new Date());
		final String baseName = "SellaTra_" + timeStamp;

		if (Build.VERSION.SDK_INT >=
			Build.VERSION_CODES.Q)
		{
			// From API 29 only the base name is passed, with mode 0; below that, a full File is
			// passed with mode 1.
			final DrawDataRequest drawTask = new DrawDataRequest(glView, 0);
			final ImageSaveCallback saveCallback = new ImageSaveCallback(
				this,
				fastFlag,
				baseName,
				0);
			new DrawDataLoader(0, drawTask).execute(
				saveCallback);
		} else // API level < 29
		{
			// Without mounted external storage the save stops with an error message.
			if (!Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState()))
			{
				String errFmt = getString(Strings.save_error_format);
				String errMsg = String.format(
					errFmt,
					getString(Strings.error_external_storage));
				showMessageDialog(null, errMsg);
			}
			else
			{
				final File dir = new File(
					Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES),
					"SellaTra");
				if (!dir.exists() && !dir.mkdirs())
				{
					String errFmt = getString(Strings.save_error_format);
					String errMsg = String.format(
						errFmt,
						String.format(
							getString(Strings.error_directory),
							dir.getPath()));
					showMessageDialog(null, errMsg);
				}
				else
				{
					final String fileNameBase = dir.getPath()
						+ File.separator + baseName;
					String fileName = fileNameBase + ".png";
					File file = new File(fileName);

					// Picks the first unused name: if SellaTra_<time>.png and _1.png both exist,
					// the loop settles on _2.png.
					int fileSuffix = 0;
					while (file.exists())
					{
						file = new File(
							fileNameBase + "_" + (++fileSuffix) + ".png");
					}

					final DrawDataRequest drawTask = new DrawDataRequest(glView, 0);
					final ImageSaveCallback saveCallback = new ImageSaveCallback(
						this,
						fastFlag,
						new File(file.getPath()),
						1);
					new DrawDataLoader(0, drawTask).execute(
						saveCallback);
				}
			}
		}
	}

	/**
	 * Scales both watermark bitmaps to half the frame width, with height kept in proportion by
	 * integer maths. For a 1000×800 frame and a 200×50 bitmap, the width is 500 and the height
	 * 50*500/200 = 125. The first sits bottom-right (500..1000, 675..800) and the second top-left
	 * (0..500, 0..its own height).
	 */
	public static WatermarkLayer[] buildWatermarks(
		SellaTraActivity activity,
		ImageBuffer frame)
	{
		final int bufferWidth = frame.width;
		final int bufferHeight = frame.height;
		final int waterWidthBase = bufferWidth * 50 / 100;
		final int[] wmResIds = new int[] {
			Drawables.watermark_right_416,
			Drawables.watermark_left_416 };
		final Bitmap[] wmImages = new Bitmap[2];

		int i = 0;
		for (i = 0; i < 2; ++i)
		{
			wmImages[i] = BitmapFactory.decodeResource(
				activity.getResources(),
				wmResIds[i]);
			// If any decode fails, the bitmaps already decoded are recycled in reverse and null is
			// returned, so callers must handle null.
			if (wmImages[i] != null)
			{
				continue;
			}

			while (--i >= 0)
			{
				wmImages[i].recycle();
			}
			return null;
		}

		final Rect[] wmPositions = new Rect[2];
		wmPositions[0] = new Rect();
		int waterWidth = waterWidthBase;
		// Multiplying before dividing keeps precision that dividing first would lose in integer
		// maths.
		int waterHeight = wmImages[0].getHeight()
			* waterWidthBase
			/ wmImages[0].getWidth();
		Rect r = wmPositions[0];
		r.right = bufferWidth;
		r.left = bufferWidth - waterWidth;
		r.bottom = bufferHeight;
		r.top = bufferHeight - waterHeight;

		wmPositions[1] = new Rect();
		waterHeight = wmImages[1].getHeight()
			* waterWidthBase
			/ wmImages[1].getWidth();
		r = wmPositions[1];
		r.left = 0;
		r.right = waterWidthBase;
		r.top = 0;
		r.bottom = waterHeight;

		WatermarkLayer[] wmLayers = new WatermarkLayer[2];
		for (i = 0; i < 2; ++i)
		{
			wmLayers[i] = new WatermarkLayer(11);
			wmLayers[i].bitmap = wmImages[i];
			wmLayers[i].bounds = wmPositions[i];
		}
		return wmLayers;
	}

}
