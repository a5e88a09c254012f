/*
 * Stand-in for the tt ad SDK's native draw ad. The host gives its content through the fields; the
 * listeners the library sets stay in public fields, where a caller fires the SDK's events. A view
 * registered for interaction reports its clicks to the interaction listener.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Holds a draw feed ad's content in public fields and keeps each listener it is given.
 * registerViewForInteraction only wires clicks: creative views call onAdCreativeClick and click
 * views call onAdClicked, while the container is ignored. destroy only sets a flag.
 */
public class TTDrawFeedAd extends TTFeedAd {
    public String title;
    public String description;
    public String buttonText;
    public TTImage icon;
    public TTImage videoCoverImage;
    public Bitmap adLogo;
    public int interactionType;
    public double videoDuration;
    public boolean canInterruptVideoPlay;
    public boolean destroyed;

    public AdInteractionListener interactionListener;
    public VideoAdListener videoAdListener;
    public TTAppDownloadListener downloadListener;
    private final View adView;

    public TTDrawFeedAd(Context context) {
        adView = new FrameLayout(context);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public TTImage getIcon() {
        return icon;
    }

    public TTImage getVideoCoverImage() {
        return videoCoverImage;
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    public int getInteractionType() {
        return interactionType;
    }

    /**
     * In seconds.
     */
    public double getVideoDuration() {
        return videoDuration;
    }

    public View getAdView() {
        return adView;
    }

    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        this.canInterruptVideoPlay = canInterruptVideoPlay;
    }

    public void setVideoAdListener(VideoAdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> creativeViews,
                                           List<View> clickViews, final AdInteractionListener listener) {
        this.interactionListener = listener;
        for (View view : creativeViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdCreativeClick(v, TTDrawFeedAd.this);
                }
            });
        }
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, TTDrawFeedAd.this);
                }
            });
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
