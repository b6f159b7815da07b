/*
 * Stand-in for the consent SDK's consent information update (the SDK is not available here): run
 * on the requester's executor, it decides the status from the stored choice, keeps the form that
 * the status makes available, and tells the update or the failure listener.
 */
package com.google.android.gms.internal.ads;

import android.app.Activity;

import ads.ConsentUpdateListener;
import callbacks.ConsentFailureListener;
import consent.ConsentInfo;
import consent.ConsentRequester;
import consent.Error;
import consent.Form;
import services.RequestParams;

public final class ConsentUpdateTask implements Runnable {

    public final ConsentRequester requester;
    public final Activity activity;
    public final RequestParams params;
    public final ConsentUpdateListener updateListener;
    public final ConsentFailureListener failureListener;

    public ConsentUpdateTask(ConsentRequester requester, Activity activity, RequestParams params,
            ConsentUpdateListener updateListener, ConsentFailureListener failureListener) {
        this.requester = requester;
        this.activity = activity;
        this.params = params;
        this.updateListener = updateListener;
        this.failureListener = failureListener;
    }

    @Override
    public void run() {
        if (!requester.online(activity)) {
            failureListener.onConsentInfoUpdateFailure(
                    new Error(2, "Consent information could not be updated: no network.").toFormError());
            return;
        }
        ConsentInfo info = requester.info;
        int status;
        // Unlike the SDK, which asks its server, status here comes only from geography and the
        // stored choice: geography 1 gives 2 before a choice and 3 after it; otherwise 1.
        if (params.geography != 1) {
            status = 1;
        } else {
            status = info.store.getInt("choice", 0) == 0 ? 2 : 3;
        }
        info.setStatus(status);
        requester.forms.cachedForm.set(status == 1 ? null : new Form());
        updateListener.onConsentInfoUpdateSuccess();
    }
}
