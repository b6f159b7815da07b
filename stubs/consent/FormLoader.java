/*
 * Stand-in for the consent SDK's form loader (the SDK is not available here): hands the form, with
 * its recorder, to the listener on the main thread, or an error when offline.
 */
package consent;

import android.content.Context;
import android.os.Handler;

public final class FormLoader {

    public final Context context;
    public final ConsentRequester requester;
    public final Handler handler;
    public final Lazy form;
    public final Lazy recorder;

    public FormLoader(Context context, ConsentRequester requester, Handler handler, Lazy form, Lazy recorder) {
        this.context = context;
        this.requester = requester;
        this.handler = handler;
        this.form = form;
        this.recorder = recorder;
    }

    public void load(final FormLoadedListener loaded, final FormFailureListener failed) {
        if (!requester.online(context)) {
            final FormError error = new Error(2, "The form could not be loaded: no network.").toFormError();
            handler.post(() -> failed.onFailure(error));
            return;
        }
        final Form consentForm = (Form) form.get();
        consentForm.recorder = (ChoiceRecorder) recorder.get();
        handler.post(() -> loaded.onFormLoaded(consentForm));
    }
}
