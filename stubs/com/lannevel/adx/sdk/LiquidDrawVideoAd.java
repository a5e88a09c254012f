/*
 * Stand-in for the adx SDK's draw video ad: a plain view that render reports as rendered. The
 * video player itself is not rebuilt, so startVideo only marks the video as started.
 */
package com.lannevel.adx.sdk;

import android.view.View;
import android.widget.FrameLayout;

public class LiquidDrawVideoAd {
    public interface InteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);

        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);
    }

    public String id;
    public String title;
    public double duration;
    public boolean videoStarted;
    public InteractionListener interactionListener;
    private View view;

    public View getView() {
        return view;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getDuration() {
        return duration;
    }

    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public void render() {
        view = new FrameLayout(AdTool.getAdTool().getContext());
        if (interactionListener != null) {
            interactionListener.onRenderSuccess(view, 0, 0);
        }
    }

    public void startVideo() {
        videoStarted = true;
    }

    public void destroy() {
        view = null;
        interactionListener = null;
    }
}
