/*
 * Forwards an activity's showDialog, dismissDialog and removeDialog to Android's own Activity code
 * through a reflector, so dialogs behave as on a device.
 */
package jp.co.mellabex.zenbrushfree;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's own managed dialogs call onCreateDialog(int) and prepare a dialog only once;
 * Android calls onCreateDialog(int, Bundle) and prepares it at each showDialog. The app relies on
 * the latter, so its tests run Android's own code for them (robolectric.properties).
 */
@Implements(Activity.class)
public class ShadowManagedDialogs extends ShadowActivity {

    /**
     * Robolectric fills this in with the activity this shadow belongs to; each reflector call runs
     * on it.
     */
    @RealObject
    private Activity activity;

    @Override
    @Implementation
    protected boolean showDialog(int id, Bundle args) {
        // @Direct skips every shadow, so this reaches the framework method and does not loop back
        // here.
        return reflector(ManagedDialogs.class, activity).showDialog(id, args);
    }

    @Override
    @Implementation
    protected void dismissDialog(int id) {
        reflector(ManagedDialogs.class, activity).dismissDialog(id);
    }

    @Override
    @Implementation
    protected void removeDialog(int id) {
        // Unlike dismissal, removal makes the framework forget the dialog, so the next showDialog
        // builds it again.
        reflector(ManagedDialogs.class, activity).removeDialog(id);
    }

    @ForType(Activity.class)
    interface ManagedDialogs {
        @Direct
        boolean showDialog(int id, Bundle args);

        @Direct
        void dismissDialog(int id);

        @Direct
        void removeDialog(int id);
    }
}
