/*
 * Stand-in for Play services availability (not available here): reads the services package from
 * the package manager. 0 usable, 1 missing, 2 older than required, 3 disabled, 9 invalid.
 */
package services;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

public final class PlayServicesChecker {

    public static final PlayServicesChecker INSTANCE = new PlayServicesChecker();
    public static final String PACKAGE = "com.google.android.gms";

    /**
     * Unlike Play services, this checks no package signature; there a signature mismatch gives 9.
     */
    public int checkAvailability(Context context, int requiredVersion) {
        int status;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(PACKAGE, 0);
            if (info.applicationInfo == null) {
                status = 9;
            } else if (!info.applicationInfo.enabled) {
                status = 3;
            } else if (PackageInfoCompat.getLongVersionCode(info) < requiredVersion) {
                status = 2;
            } else {
                status = 0;
            }
        } catch (PackageManager.NameNotFoundException e) {
            status = 1;
        }
        return status;
    }

    /**
     * This ignores requestCode, and OK only closes the dialog, unlike Play services, whose button
     * starts the resolution with that code.
     */
    public Dialog createErrorDialog(Activity activity, int status, int requestCode,
            DialogInterface.OnCancelListener listener) {
        String problem;
        switch (status) {
            case 1: problem = "are missing from this device"; break;
            case 2: problem = "are out of date"; break;
            case 3: problem = "are disabled"; break;
            case 9: problem = "are not valid on this device"; break;
            default: return null;
        }
        return new AlertDialog.Builder(activity)
                .setMessage("This app needs Google Play services, which " + problem + ".")
                .setPositiveButton(android.R.string.ok, null)
                .setOnCancelListener(listener)
                .create();
    }
}
