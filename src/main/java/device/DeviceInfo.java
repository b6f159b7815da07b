/*
 * Reads the secure Android id that the backup stores to check its owner.
 */
package device;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's id, kept in the backup so that a backup moved to another device is not trusted.
 */
public abstract class DeviceInfo {

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A missing id becomes the empty string, so the backup writer's writeUTF never receives
		// null.
		return id == null ? "" : id;
	}
}
