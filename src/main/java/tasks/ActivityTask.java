/*
 * run switches on kind and casts target and data to what that kind needs, so a mismatched pair
 * fails with ClassCastException. Every kind other than 23, 24 and 25 takes the image-data error
 * path, including 26.
 */
package tasks;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import app.sellatra.ui.BillingStringIds;
import app.sellatra.ui.ShareCallback;
import app.ui.Strings;
import device.DeviceInfo;
import jp.co.mellabex.zenbrushfree.SellaTraActivity;
import purchase.PurchaseManager;

/**
 * One task per kind, with its target and data fixed at construction. 23 writes the backup that
 * onCreate reads, 24 offers the written share file to other apps, 25 and 26 report a failed image.
 */
public final class ActivityTask implements Runnable {

	public final int kind;
	public final Object target;
	public final Object data;

	public ActivityTask(Object target, int kind, Object data) {
		this.kind = kind;
		this.target = target;
		this.data = data;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 23: {
				SellaTraActivity activity = (SellaTraActivity) target;
				int[] pixels = (int[]) data;
				// The licence bit rides in the alpha of one pixel, where onCreate reads it.
				int at = pixels.length - 26;
				// Only bit 24, the lowest alpha bit, is replaced. With licenseState 1, 0xFE112233
				// becomes 0xFF112233. An array of fewer than 26 pixels throws.
				pixels[at] = (pixels[at] & ~0x1000000) | ((activity.licenseState & 1) << 24);
				// Mode 0 overwrites the private file, and try-with-resources flushes and closes
				// the buffered stream even when a write fails.
				try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(
						activity.openFileOutput("zenbrushcache", 0)))) {
					// After the format byte come the pixel count, the pixels, the licence time
					// from states[0] and the device id; a reader must take them in that order.
					out.writeByte(2);
					out.writeInt(pixels.length);
					for (int pixel : pixels) {
						out.writeInt(pixel);
					}
					out.writeLong(PurchaseManager.states[0].b);
					out.writeUTF(DeviceInfo.getDeviceId(activity));
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
			case 24: {
				SellaTraActivity activity = (SellaTraActivity) target;
				// The authority string must match the app's file provider declaration, or
				// getUriForFile throws.
				Uri uri = FileProvider.getUriForFile(activity,
						activity.getString(BillingStringIds.file_provider_authority), (File) data);
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/png");
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				// The read grant lets the chosen app open the content URI without a storage
				// permission.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				activity.startActivity(Intent.createChooser(intent, activity.getString(Strings.share_chooser_caption)));
				break;
			}
			case 25: {
				SellaTraActivity activity = ((ShareCallback) target).activity;
				// data is a format string whose placeholder receives the resource-read error text.
				activity.showMessageDialog(null,
						String.format((String) data, activity.getString(Strings.error_resource_read)));
				break;
			}
			default: {
				SellaTraActivity activity = (SellaTraActivity) target;
				activity.showMessageDialog(null,
						String.format((String) data, activity.getString(Strings.error_image_data)));
				break;
			}
		}
	}
}
