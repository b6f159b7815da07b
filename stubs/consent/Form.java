/*
 * Stand-in for the consent SDK's consent form (the SDK is not available here): a dialog offering
 * the choices; the answer goes to the recorder, the dismissal to the listener.
 */
package consent;

import android.app.Activity;
import android.app.AlertDialog;

public final class Form {

    public ChoiceRecorder recorder;

    public void show(Activity activity, final CompletionListener listener) {
        final ChoiceRecorder choices = recorder;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(choices.info.getStatus() == 2 ? "May ads use your data?" : "Privacy settings")
                .setItems(choices.options.choices, (d, which) -> choices.record(which + 1))
                .create();
        dialog.setOnDismissListener(d -> listener.onComplete(null));
        dialog.show();
    }
}
