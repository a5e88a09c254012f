/*
 * Stand-in for the ks ad SDK's draw ad: its view is built on the context it is first asked with,
 * and the listener the library sets stays in a public field, where a caller fires the SDK's events.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class KsDrawAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }

    public AdInteractionListener adInteractionListener;
    private View drawView;

    public View getDrawView(Context context) {
        if (drawView == null) {
            drawView = new FrameLayout(context);
        }
        return drawView;
    }

    public void setAdInteractionListener(AdInteractionListener adInteractionListener) {
        this.adInteractionListener = adInteractionListener;
    }
}
