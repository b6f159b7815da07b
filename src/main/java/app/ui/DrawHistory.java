/*
 * Fingerprints the install as one int built from the package name, first install time and
 * signature hashes. It is taken at construction and again on each nextMark. initialMark and
 * baseline keep the first value and latest the most recent, so a difference between them means the
 * package info changed since the start.
 */
package app.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * Marks of the install: a hash of the package's signatures and install time. They stay equal
 * while nothing has changed the install; the activity's handlers compare them.
 */
public final class DrawHistory {
    public final Context context;
    public final int initialMark;
    public final int baseline;
    public int latest;

    public DrawHistory(Context context) {
        this.context = context;
        initialMark = mark();
        baseline = initialMark;
        latest = initialMark;
    }

    /** Takes the mark anew. */
    public int nextMark() {
        latest = mark();
        return latest;
    }

    /** The mark last taken. */
    public int currentMark() {
        return latest;
    }

    @SuppressWarnings("deprecation")
    private int mark() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Mixes by 31 as String.hashCode does: the name's hash times 31 plus the install
            // time's hash, then each signature folded in order, so signature order matters.
            int mark = 31 * info.packageName.hashCode() + Long.hashCode(info.firstInstallTime);
            if (info.signatures != null) {
                for (Signature signature : info.signatures) {
                    mark = 31 * mark + signature.hashCode();
                }
            }
            return mark;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package marks as 0, which equals any other failed lookup.
            return 0;
        }
    }
}
