/*
 * Stand-in for the gdt ad SDK's native ad. The host gives its content through the fields; the
 * listeners the library sets stay in public fields, where a caller fires the SDK's events. The
 * views bound to the ad report their clicks to the event listener; the container and the media
 * view are plain FrameLayouts.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;

import java.util.List;

public class NativeUnifiedADData {
    /**
     * The app's compliance information, shown for app ads.
     */
    public static class AppMiitInfo {
        public String appName;
        public String packageName;

        public String getAppName() {
            return appName;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    public String title;
    public String iconUrl;
    public boolean appAd;
    public int appStatus;
    public int progress;
    public int adPatternType;
    /**
     * In milliseconds.
     */
    public int videoDuration;
    public AppMiitInfo appMiitInfo;
    public boolean destroyed;

    public NativeADEventListener eventListener;
    public NativeADMediaListener mediaListener;
    public VideoOption videoOption;

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isAppAd() {
        return appAd;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public AppMiitInfo getAppMiitInfo() {
        return appMiitInfo;
    }

    public void bindAdToView(Context context, FrameLayout container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews, List<View> customClickViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onADClicked();
                }
            }
        };
        for (View view : clickViews) {
            view.setOnClickListener(click);
        }
        for (View view : customClickViews) {
            view.setOnClickListener(click);
        }
    }

    public void bindMediaView(FrameLayout mediaView, VideoOption videoOption, NativeADMediaListener listener) {
        this.videoOption = videoOption;
        this.mediaListener = listener;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Resumes a bound video.
     */
    public void resume() {
        if (mediaListener != null) {
            mediaListener.onVideoResume();
        }
    }

    public void destroy() {
        destroyed = true;
        eventListener = null;
        mediaListener = null;
    }
}
