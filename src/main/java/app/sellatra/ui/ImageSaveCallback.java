/*
 * Receives the rendered image and saves it as a PNG, either through MediaStore (mode 0, where
 * target is the display name String) or to a File (any other mode, where target is that File).
 * Unless the license state is nonzero and watermark is true, it first builds watermark layers to
 * draw over the image, and it recycles their bitmaps after writing. Each outcome is posted to the
 * UI thread as a MediaSaveMessageRunnable or FileSaveMessageRunnable whose code picks the message.
 * The type of target must match the mode, because it is cast without a check.
 */
package app.sellatra.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import app.ui.ImageBuffer;
import app.ui.ImageResultCallback;
import app.ui.Strings;
import jp.co.mellabex.zenbrushfree.SellaTraActivity;
import overlay.WatermarkLayer;

public final class ImageSaveCallback implements ImageResultCallback {

	public final int mode;
	public final SellaTraActivity activity;
	public final boolean watermark;
	public final Object target;

	public ImageSaveCallback(SellaTraActivity activity, boolean watermark, Object target, int mode) {
		this.mode = mode;
		this.activity = activity;
		this.watermark = watermark;
		this.target = target;
	}

	@Override
	public final void onResult(ImageBuffer imageBuffer) {
		switch (mode) {
			case 0: {
				if (imageBuffer == null) {
					// In the media path, code 0 means a null buffer, 1 a watermark failure, 2 a
					// null insert URI, 3 and 4 stream failures, and 5 success.
					activity
							.runOnUiThread(new MediaSaveMessageRunnable(this, 0));
				} else {
					WatermarkLayer[] watermarkLayers = null;
					// a licensed user may save without the watermark
					if (activity.licenseState != 0
							&& watermark) {
						;
					} else {
						watermarkLayers = SellaTraActivity
								.buildWatermarks(activity, imageBuffer);
						if (watermarkLayers == null) {
							activity.runOnUiThread(new MediaSaveMessageRunnable(this, 1));
							// This break leaves the whole switch, so nothing is inserted into
							// MediaStore when the watermark cannot be built.
							break;
						}
					}
					// RELATIVE_PATH and IS_PENDING are MediaStore columns added in API level 29,
					// so this branch relies on that platform level.
					String relativePath = Environment.DIRECTORY_PICTURES + File.separator
							+ "SellaTra";
					ContentValues metaData = new ContentValues();
					metaData.put(MediaStore.Images.Media.DISPLAY_NAME, (String) target);
					metaData.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
					metaData.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);

					// The entry stays pending while it is written. The finally block sets it back to
					// 0 once the image is written, and deletes it when writing fails or throws, so
					// no empty or broken image is left behind.
					metaData.put(MediaStore.Images.Media.IS_PENDING, 1);
					ContentResolver resolver = activity.getContentResolver();
					Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, metaData);
					if (uri == null) {
						activity
								.runOnUiThread(new MediaSaveMessageRunnable(this, 2));
					} else {
						OutputStream os;
						try {
							os = resolver.openOutputStream(uri);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							// The inserted row is removed before the error is reported, so a
							// failed open leaves no pending entry behind.
							resolver.delete(uri, null, null);
							activity
									.runOnUiThread(new MediaSaveMessageRunnable(this, 3));
							break;
						}
						if (os == null) {
							resolver.delete(uri, null, null);
							activity
									.runOnUiThread(new MediaSaveMessageRunnable(this, 4));
						} else {
							boolean result = false;
							try {
								result = activity.compressImage(imageBuffer, os, watermarkLayers,
										activity.getString(Strings.save_error_format));
								// The watermark bitmaps are recycled once compression returns, and
								// their references are cleared so the layers are not reused.
								if (watermarkLayers != null)
									for (WatermarkLayer layer : watermarkLayers) {
										layer.bitmap.recycle();
										layer.bitmap = null;
									}
								if (result)
									activity.runOnUiThread(new MediaSaveMessageRunnable(this, 5));
							} finally {
								try {
									os.close();
								} catch (IOException e) {
									e.printStackTrace();
								}

								// Clearing first means the update sends only IS_PENDING = 0,
								// leaving the name, type and path set at insert untouched.
								metaData.clear();
								metaData.put(MediaStore.Images.Media.IS_PENDING, 0);
								if (result)
									resolver.update(uri, metaData, null, null);
								else
									resolver.delete(uri, null, null);
							}
						}
						break;
					}
				}
				break;
			}
			default: {
				// The file path reports through FileSaveMessageRunnable: 0 for a null buffer, 1
				// for a watermark failure, 2 for success.
				if (imageBuffer == null)
					activity.runOnUiThread(new FileSaveMessageRunnable(this, 0));
				else {
					WatermarkLayer[] watermarkLayers = null;
					if (activity.licenseState != 0
							&& watermark) {
						;
					} else {
						watermarkLayers = SellaTraActivity.buildWatermarks(activity, imageBuffer);
						if (watermarkLayers == null) {
							activity
									.runOnUiThread(new FileSaveMessageRunnable(this, 1));
							break;
						}
					}
					boolean result = SellaTraActivity.writePngFile(
							activity, imageBuffer,
							(File) target,
							watermarkLayers,
							activity.getString(Strings.save_error_format));
					if (watermarkLayers != null) {
						for (WatermarkLayer layer : watermarkLayers) {
							layer.bitmap.recycle();
							layer.bitmap = null;
						}
					}
					// On success, the media scanner is told about the new file so it enters the
					// media index. On failure, the partly written file is deleted and no message
					// is posted here.
					if (result) {
						MediaScannerConnection.scanFile(activity, new String[] { ((File) target).getPath() }, null, null);
						activity.runOnUiThread(new FileSaveMessageRunnable(this, 2));
					} else
						((File) target).delete();
				}
				break;
			}
		}
	}
}
