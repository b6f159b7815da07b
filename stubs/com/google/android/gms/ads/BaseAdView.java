/*
 * Stand-in for the Mobile Ads SDK's banner view (the SDK is not available here): a plain coloured
 * view with a word; a long click opens the ads debug menu.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import ads.AdDebugMenu;

import com.google.android.gms.internal.ads.AdRequest;

public class BaseAdView extends TextView {

    public AdRequest request;
    public boolean paused;
    public boolean destroyed;

    public BaseAdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(255, 204, 0));
        setTextColor(Color.BLACK);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
        setOnLongClickListener(v -> {
            new AdDebugMenu(getContext()).show();
            return true;
        });
    }

    /**
     * Unlike the SDK's banner, which fetches an ad over the network and reports through a
     * listener, this only shows a word.
     */
    public void loadAd(AdRequest request) {
        if (destroyed) {
            throw new IllegalStateException("The ad view is destroyed.");
        }
        this.request = request;
        setText(request.isTestDevice() ? "Test Ad" : "Ad");
        setVisibility(View.VISIBLE);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
        request = null;
        setVisibility(View.GONE);
    }
}
