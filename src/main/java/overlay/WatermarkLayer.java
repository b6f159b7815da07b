/*
 * Each interface method dispatches on kind, and onComplete throws for any kind other than 7 and
 * 16. Kind 7 keeps an AdController in target, kind 16 a CompletionCallback in data, and kind 17 a
 * Lazy provider in data. formShown lives on the kind-7 object, so a later completion on the same
 * object skips the form.
 */
package overlay;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.billing2.ActionTask;
import app.billing2.AdController;
import app.billing2.CompletionCallback;
import app.billing2.ConsentFlag;
import consent.CompletionListener;
import consent.Form;
import consent.FormError;
import consent.FormLoadedListener;
import consent.Lazy;
import consent.TaskSession;
import jp.co.mellabex.zenbrushfree.SellaTraActivity;

/**
 * One class for several roles, picked by kind. Kind 11 is a watermark: a bitmap drawn into the
 * bounds of a saved or shared image. Kind 7 is told when a consent step ends: it shows the
 * consent form once when consent is required, then loads the ad if consent allows (formShown is
 * true once the form has been through). Kind 16 shows a loaded form and ends its flow when it is
 * dismissed. Kind 17 provides what its provider gives.
 */
public final class WatermarkLayer implements CompletionListener, FormLoadedListener, Lazy {

    public final int kind;
    public Bitmap bitmap;
    public Rect bounds;
    public Object target;
    public SellaTraActivity activity;
    public Object data;
    public boolean formShown;

    public WatermarkLayer(int kind) {
        this.kind = kind;
    }

    public WatermarkLayer(AdController controller, SellaTraActivity activity, int kind, boolean formShown) {
        this(kind);
        this.target = controller;
        this.activity = activity;
        this.formShown = formShown;
    }

    public WatermarkLayer(SellaTraActivity activity, int kind, CompletionCallback completion) {
        this(kind);
        this.activity = activity;
        this.data = completion;
    }

    public WatermarkLayer(Lazy handler, int kind, Object provider) {
        this(kind);
        this.target = handler;
        this.data = provider;
    }

    @Override
    public void onComplete(FormError error) {
        switch (kind) {
            case 7: {
                AdController controller = (AdController) target;
                // A destroyed controller ignores late completions, so nothing loads after
                // teardown.
                if (controller.destroyed) {
                    return;
                }
                if (error == null) {
                    controller.consentRequested = true;
                    // When the status is 2 and no form has been shown yet, this object is passed
                    // to a new ActionTask and the method returns. When that step completes,
                    // formShown is already true and this branch is skipped.
                    if (!formShown && controller.consent.info.getStatus() == 2) {
                        formShown = true;
                        new ActionTask(activity, 0, this).execute();
                        return;
                    }
                }
                // The ad loads after an error-free step, or after a failed one if the consent info
                // is still ready. consentRequested stays false after a failure.
                if (error == null || controller.consent.info.isReady()) {
                    controller.loadAd(activity);
                }
                break;
            }
            case 16: {
                // The pending flag is taken and the static slot is emptied before the callback
                // runs, so the flag runs at most once and a later form starts with an empty slot.
                ConsentFlag flag = ConsentFlag.instance;
                ConsentFlag.instance = null;
                if (flag != null) {
                    flag.execute();
                }
                ((CompletionCallback) data).onComplete(error);
                break;
            }
            default:
                throw new IllegalStateException("Not a completion: " + kind);
        }
    }

    @Override
    public void onFormLoaded(Form form) {
        // The flag's session is marked active under its lock before the flag is published in the
        // static slot that kind 16 empties.
        ConsentFlag flag = new ConsentFlag(activity);
        TaskSession session = flag.state;
        synchronized (session.lock) {
            session.active = true;
        }
        ConsentFlag.instance = flag;
        // This object is the form's completion listener, so dismissal arrives in onComplete. For
        // kind 16 that path runs the flag and then the callback.
        form.show(activity, this);
    }

    @Override
    public Object get() {
        // Each call asks the provider again; nothing is cached here.
        return ((Lazy) data).get();
    }
}
