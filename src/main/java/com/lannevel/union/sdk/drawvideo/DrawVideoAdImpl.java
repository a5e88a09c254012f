/*
 * Wraps one draw-style video ad from one of several ad networks behind the UnionDrawVideoAd
 * interface, and picks its behaviour from the source string each constructor sets: "adx", "tt",
 * "ks" or "gdt". The views are actually built in setInteractionListener, which inflates and binds
 * the network's layout, wires its click, show, video and download callbacks into the caller's
 * listeners and AdStatsReporter, and then reports render success. render only starts the adx video
 * or replays the detail-card animation for the plain tt layout, so setInteractionListener must run
 * before render or getDrawView. An integer scene picks the layout variant, and scene 1 drives an
 * on-screen countdown through a static timer that all instances share. release and destroy each
 * free a different subset of the network objects.
 */
package com.lannevel.union.sdk.drawvideo;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.manager.AdCacheManager;
import com.lannevel.union.sdk.download.DownloadTracker;
import com.lannevel.union.sdk.stats.AdStatsReporter;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance holds exactly one non-null network ad, set by the constructor that also fixes
 * source. Every accessor tests source and that field together, so a null field falls through to
 * the next check and finally to a default value.
 */
public final class DrawVideoAdImpl implements UnionDrawVideoAd {

    /**
     * Set only by the adx constructor. release destroys it and clears it.
     */
    private LiquidDrawVideoAd liquidDrawVideoAd;

    /**
     * Native tt draw ad. Its scene decides which of two layouts setInteractionListener builds: one
     * layout for scenes 1 to 3 and another for every other value.
     */
    private TTDrawFeedAd ttDrawFeedAd;
    /**
     * Express tt ad, which renders its own view. getDrawView returns the SDK's express view rather
     * than drawView.
     */
    private TTNativeExpressAd ttExpressAd;

    /**
     * getDrawView and the ks branch of setInteractionListener ask this object for its view,
     * passing the current activity each time.
     */
    private KsDrawAd ksDrawAd;

    /**
     * Turned into a view by buildGdtView. destroy frees it and release does not.
     */
    private NativeUnifiedADData nativeAdData;

    /**
     * Holder for the plain tt layout. setInteractionListener builds it and render's animation
     * reuses it. release clears it.
     */
    DrawVideoAdViewHolder viewHolder;
    /**
     * The ks countdown ticks read this holder to show the remaining seconds.
     */
    KSDrawVideoAdViewHolder ksViewHolder;
    /**
     * Holder for the tt layout used in scenes 1 to 3. Its countdown label and info container are
     * updated from callbacks.
     */
    TTDrawVideoAdViewHolder ttViewHolder;
    /**
     * Holder for the GDT layout, replaced on each buildGdtView call. The countdown, show and
     * status callbacks write to it.
     */
    private GDTDrawVideoAdViewHolder gdtViewHolder;

    /**
     * Metadata for this ad. Every stats report and most getters read this field at the time they
     * run, so setAdInfo changes what later callbacks report.
     */
    PreloadRequest adInfo;

    /**
     * Selects the layout variant. The adx and express constructors leave it at 0, the tt draw
     * constructor copies it from adSlot, and the ks and gdt constructors take it as an argument.
     */
    int scene;

    /**
     * Passed to AdCacheManager.preloadDrawAdWf on every exposure, whichever network the ad comes
     * from.
     */
    UnionAdSlot adSlot;
    /**
     * Creation instant in milliseconds. getCacheTime and isValid measure from it.
     */
    private long createTime = 0; //广告创建时间
    /**
     * Network key that every branch tests, always compared case-insensitively.
     */
    private String source;

    // 记录播放时间段
    long playStartTime = 0;


    /**
     * View returned by getDrawView for tt native and GDT ads. It is null until
     * setInteractionListener builds it, and release sets it back to null.
     */
    private View drawView;

    /**
     * Detail-panel animator started by render. Each render call cancels and replaces it, and so
     * does release.
     */
    private Animator animator;
    /**
     * Static, so only one countdown exists across all instances. Starting a countdown in any ad
     * cancels the running one, and release on any instance cancels whatever timer is current.
     */
    static CountDownTimer countDownTimer;
    /**
     * Milliseconds still to count in the scene 1 countdown. Each tick sets it to the timer's time
     * left, and a resume sizes its new timer from it.
     */
    long remainingTime;

    /**
     * The caller's listener. setInteractionListener returns early once this is non-null, so only
     * the first listener takes effect.
     */
    UnionDrawVideoAd.InteractionListener interactionListener;
    UnionDrawVideoAd.VideoListener videoListener;
    UnionDrawVideoAd.CustomItemClickListener customItemClickListener;

    /**
     * adx constructor. scene stays 0, and no view is built until setInteractionListener calls
     * render on the SDK object.
     */
    public DrawVideoAdImpl(LiquidDrawVideoAd liquidDrawVideoAd, PreloadRequest adInfo, UnionAdSlot adSlot) {
        source = "adx";
        this.liquidDrawVideoAd = liquidDrawVideoAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * Reads scene from adSlot, so adSlot must be non-null here. The other constructors only store
     * it.
     */
    public DrawVideoAdImpl(TTDrawFeedAd ttDrawFeedAd, PreloadRequest adInfo, UnionAdSlot adSlot) {
        source = "tt";
        this.ttDrawFeedAd = ttDrawFeedAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
        this.scene = adSlot.getScene();
    }

    /**
     * ks constructor, with the scene passed in explicitly.
     */
    public DrawVideoAdImpl(KsDrawAd ksDrawAd, PreloadRequest adInfo, int scene, UnionAdSlot adSlot) {
        source = "ks";
        this.ksDrawAd = ksDrawAd;
        this.adInfo = adInfo;
        this.scene = scene;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * Express constructor. scene stays 0, because express ads never consult it.
     */
    public DrawVideoAdImpl(TTNativeExpressAd ttExpressAd, PreloadRequest adInfo, UnionAdSlot adSlot) {
        source = "tt";
        this.ttExpressAd = ttExpressAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * GDT constructor, with the scene passed in explicitly. The view is built later by
     * buildGdtView.
     */
    public DrawVideoAdImpl(NativeUnifiedADData nativeAdData, PreloadRequest adInfo, int scene, UnionAdSlot adSlot) {
        source = "gdt";
        this.nativeAdData = nativeAdData;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = adSlot;

        this.createTime = System.currentTimeMillis();
    }

    /**
     * Converts dp to pixels, rounding to the nearest whole pixel. At density 3.0, 28 dp gives
     * 28*3+0.5 = 84.5, which truncates to 84, and 16 dp gives 48.
     */
    private static int dpToPx(Context context, float dp) {
        float scale = context.getResources()
                .getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Inflates the GDT layout and fills it according to scene, then registers click views with the
     * SDK. For native video ads it also binds the media view with countdown handling. Exposure,
     * click, error and status handlers are attached for every ad. Returns null only for a null ad.
     */
    private View buildGdtView(final NativeUnifiedADData nativeAdData) {
        if (nativeAdData == null) {
            return null;
        }
        final Context context = AdUnionTool.getAdTool().getContext();

        View view = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtViewHolder = new GDTDrawVideoAdViewHolder(view);
        try {

            // Scene 3 starts with the info container hidden. onADExposed slides it in later.
            if (scene == 3) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }
            // Scene 1 shows the countdown label only when adInfo carries a positive videoDuration,
            // and replaces the description with a fixed resource string. All other scenes show the
            // ad title instead.
            if (scene == 1) {
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                //添加倒计时
                if (adInfo != null && adInfo.videoDuration > 0) {
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(nativeAdData.getTitle());
            }
            // Both lists are passed to bindAdToView. The action controls go into clickViews, and
            // the icon or the title area goes into otherClickViews.
            List<View> clickViews = new ArrayList<>();
            List<View> otherClickViews = new ArrayList<>();
            // Scene 0 hides the info container and shows the bottom detail card instead.
            if (scene == 0) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                // The app name comes from the SDK's MIIT info, falls back to adInfo.appName, and
                // is left blank if both are empty.
                String appName = "";
                if (nativeAdData.getAppMiitInfo() != null) {
                    appName = nativeAdData.getAppMiitInfo().getAppName();
                }
                if (TextUtils.isEmpty(appName) && adInfo != null) {
                    appName = adInfo.appName;
                }
                gdtViewHolder.tv_app_name.setText(appName);
                gdtViewHolder.tv_app_desc.setText(nativeAdData.getTitle());
                // The action text depends only on whether the ad is an app ad. onADStatusChanged
                // later replaces it with labels that follow the download state.
                gdtViewHolder.tv_video_ad_action.setText((nativeAdData.isAppAd()) ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                otherClickViews.add(gdtViewHolder.iv_app_icon);
                clickViews.add(gdtViewHolder.tv_video_ad_action);
                Glide.with(context).load(nativeAdData.getIconUrl()).into(gdtViewHolder.iv_app_icon);

                // The close button only hides the card, and nothing in this class shows the card
                // again.
                gdtViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            } else {
                // Every scene other than 0 uses the title bar and the action button instead of the
                // card.
                gdtViewHolder.ad_title.setText(nativeAdData.getTitle());
                gdtViewHolder.ad_action.setText((nativeAdData.isAppAd()) ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // Copies the icon URL into the shared adInfo object, which the download
                // confirmation dialog below receives.
                adInfo.iconUrl = nativeAdData.getIconUrl();
                // For non-app ads the SDK handles taps on the title directly. For app ads a title
                // tap goes through a confirmation dialog first.
                if (!nativeAdData.isAppAd()) {
                    otherClickViews.add(gdtViewHolder.layoutTitle);
                } else {
                    gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming simulates a tap on layoutAction, which is in the SDK
                            // click list. The download therefore takes the same SDK path as a
                            // direct tap on the button.
                            Dialog downloadSureDialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onDownload() {
                                    gdtViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }

                                }

                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }
                            }, adInfo);
                            // onTitleClick receives the ad's pattern type here, while the tt
                            // branch passes its interaction type instead.
                            if (customItemClickListener != null) {
                                customItemClickListener.onTitleClick(nativeAdData.getAdPatternType());
                            }
                            // The dialog is shown only when the tracked current activity exists
                            // and is neither destroyed nor finishing. Otherwise it is built but
                            // never shown, and onTitleClick has already fired.
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null &&
                                    !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() &&
                                    !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                downloadSureDialog.show();
                            }
                        }
                    });
                }
                clickViews.add(gdtViewHolder.layoutAction);
            }
            // Registers the container and both click lists. Any exception thrown here or in the
            // steps above is swallowed, so the method still goes on to bind the video and the
            // event listener.
            nativeAdData.bindAdToView(context, gdtViewHolder.layout_container_ad, null, clickViews, otherClickViews);
        } catch (Exception ex) {
            // ignored
        }
        // Only native video ads get a media binding. Other pattern types get no video callbacks
        // and no countdown.
        if (nativeAdData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            // Sets video options: sound on in the feed, muted on the detail page, and no SDK
            // progress bar.
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(1);
            builder.setAutoPlayMuted(false);
            builder.setDetailPageMuted(true);
            builder.setNeedProgressBar(false);
            nativeAdData.bindMediaView(gdtViewHolder.video_layout, builder.build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                // Only forwards to the video listener, and ignores the argument.
                @Override
                public void onVideoLoaded(int videoDuration) {

                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoStart() {
                    // Each start records its time so the next pause can report how long the
                    // stretch lasted.
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    // The countdown runs only in scene 1 with a positive duration. Because
                    // countDownTimer is static, any running timer is cancelled first, including
                    // one started by another instance.
                    if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        // Example: a videoDuration of 15000 gives a 15 s timer that ticks every
                        // second. A tick with 14000 ms left shows "14s" and stores 14000 in
                        // remainingTime.
                        remainingTime = (long) adInfo.videoDuration;
                        BLogger.d("UAD_LOG", "onVideoStart");
                        countDownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long downTime) {
                                // The label comes from the timer's own downTime, while
                                // remainingTime is kept only for resuming. Exceptions from the
                                // view update are swallowed, so the log line still runs.
                                try {
                                    remainingTime = downTime;
                                    if (downTime < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(downTime / 1000 + "s");
                                    }
                                } catch (Exception ex) {

                                }

                                BLogger.d("UAD_LOG", "downTime=" + downTime);
                            }

                            // Nothing happens on finish. onVideoCompleted sets the label to 0s
                            // instead.
                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoPause() {
                    // Reports how long this play stretch lasted, for example 8000 ms for a pause 8
                    // s after the start, then resets the start time. The timer is cancelled but
                    // kept, and remainingTime still holds the time left.
                    AdStatsReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    BLogger.d("UAD_LOG", "onVideoPause");
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoCompleted() {
                    // Completion reports to stats and then forces the label to 0s, whatever the
                    // timer showed.
                    AdStatsReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                    if (gdtViewHolder.ad_video_time != null) {
                        gdtViewHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoClicked() {

                }

                @Override
                public void onVideoError(AdError adError) {
                    if (videoListener != null) {
                        videoListener.onVideoError(adError.getErrorCode(), adError.getErrorCode());
                    }
                    // The error report joins the SDK code and message with a colon and files them
                    // under the network name "gdt".
                    AdStatsReporter.reportError(adInfo.slotId, "gdt", 60009, adError.getErrorCode() + ":" + adError.getErrorMsg());

                }

                @Override
                public void onVideoResume() {

                    // Resume builds a fresh timer from remainingTime instead of restarting the
                    // cancelled one. It only runs when an earlier scene 1 start set remainingTime.
                    // For example, paused with 9000 ms of a 15000 ms countdown left, it restarts
                    // with 9000 ms. Play is timed again from here.
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoResume");

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }

                    if (remainingTime > 0) {
                        countDownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long downTime) {
                                try {
                                    remainingTime = downTime;
                                    if (downTime < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(downTime / 1000 + "s");
                                    }
                                } catch (Exception ex) {

                                }

                                BLogger.d("UAD_LOG", "downTime=" + downTime);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }
            });

        }

        // The event listener is attached to every GDT ad, whether or not it is a video.
        nativeAdData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // Exposure goes to the caller and to two separate stats reports, and triggers
                // preloadDrawAdWf for adSlot.
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                AdStatsReporter.reportShow(adInfo);
                AdStatsReporter.reportExposure(adInfo);
                AdCacheManager.getInstance().preloadDrawAdWf(adSlot);
                if (gdtViewHolder != null && gdtViewHolder.adInfoContainer != null) {
                    try {
                        // In scene 3 the hidden info container waits 3000 ms after exposure and
                        // another 500 ms more. It then slides up over 400 ms from one own-height
                        // below its place to its final position.
                        if (scene == 3) {
                            // 延迟滑入广告信息区域
                            final RelativeLayout adInfoLayout = gdtViewHolder.adInfoContainer;
                            adInfoLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (adInfoLayout != null) {
                                        final TranslateAnimation translateAnimation = new TranslateAnimation(
                                                Animation.RELATIVE_TO_SELF, 0.0f,
                                                Animation.RELATIVE_TO_SELF, 0.0f,
                                                Animation.RELATIVE_TO_SELF, 1.0f,
                                                Animation.RELATIVE_TO_SELF, 0.0f);
                                        translateAnimation.setDuration(400);
                                        adInfoLayout.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                adInfoLayout.setVisibility(View.VISIBLE);
                                                adInfoLayout.startAnimation(translateAnimation);
                                            }
                                        }, 500);
                                    }
                                }
                            }, 3000);
                        }
                    } catch (Exception ex) {
                    }
                }
            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                AdStatsReporter.reportClick(adInfo);
            }

            @Override
            public void onADError(AdError adError) {
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, adError.getErrorMsg(), adError.getErrorCode());
                }
            }

            @Override
            public void onADStatusChanged() {
                // Sets both action labels from the SDK's app status. Non-app ads always show the
                // landing text on ad_action. Unknown status codes fall back to the landing text. A
                // download in progress shows the SDK percentage, so progress 42 gives a label
                // ending in "42%". Any exception is swallowed.
                try {
                    if (!nativeAdData.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                        return;
                    }
                    switch (nativeAdData.getAppStatus()) {
                        case 0:
                        case 32:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                            break;
                        case 1:
                            gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                            break;
                        case 4:
                            gdtViewHolder.ad_action.setText("下载" + nativeAdData.getProgress() + "%");
                            gdtViewHolder.tv_video_ad_action.setText("下载" + nativeAdData.getProgress() + "%");
                            break;
                        case 8:
                            gdtViewHolder.ad_action.setText("安装");
                            gdtViewHolder.tv_video_ad_action.setText("安装");
                            break;
                        case 16:
                            gdtViewHolder.ad_action.setText("下载失败，重新下载");
                            gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                            break;
                        default:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                            break;
                    }
                } catch (Exception ex) {
                }

            }
        });
        // The view is returned even if binding failed inside the try block.
        return view;

    }

    /**
     * Frees only the GDT and tt native SDK objects. release frees the adx and express objects, so
     * a full teardown needs both calls.
     */
    @Override
    public void destroy() {
        if (nativeAdData != null) {
            nativeAdData.destroy();
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd.destroy();
        }
    }

    @Override
    public PreloadRequest getAdInfo() {
        return adInfo;
    }

    @Override
    public String getCacheTime() {
        // Age in whole seconds as text, truncated. An ad created 90,500 ms ago gives "90".
        return (System.currentTimeMillis() - createTime) / 1000 + "";
    }

    @Override
    public String getCpm() {
        // Returns "0" when there is no adInfo.
        if (adInfo != null) {
            return adInfo.cpm;
        }
        return "0";
    }

    @Override
    public View getDrawView() {
        // Tests each network in a fixed order. For tt native and GDT ads it returns drawView,
        // which stays null until setInteractionListener has built it. For ks it asks the SDK again
        // on every call, using the current activity.
        if ("adx".equalsIgnoreCase(source)) {
            if (liquidDrawVideoAd != null) {
                return liquidDrawVideoAd.getView();
            }
        }
        if ("tt".equalsIgnoreCase(source)) {
            if (ttDrawFeedAd != null) {
                return drawView;
            }
        }
        if ("tt".equalsIgnoreCase(source)) {
            if (ttExpressAd != null) {
                return ttExpressAd.getExpressAdView();
            }
        }
        if ("ks".equalsIgnoreCase(source)) {
            if (ksDrawAd != null) {
                return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
            }
        }
        if ("gdt".equalsIgnoreCase(source)) {
            if (nativeAdData != null) {
                return drawView;
            }
        }
        return null;
    }

    @Override
    public String getId() {
        // adx asks its SDK object. The other networks read adId from adInfo. If nothing matches,
        // the result is an empty string.
        if ("adx".equalsIgnoreCase(source)) {
            if (liquidDrawVideoAd != null) {
                return liquidDrawVideoAd.getId();
            }
        }
        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.adId;
        }
        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.adId;
        }
        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.adId;
        }
        return "";
    }

    @Override
    public int getProType() {
        // -1 means adInfo is missing.
        if (adInfo == null) {
            return -1;
        }
        return adInfo.proType;
    }

    @Override
    public String getSource() {
        return this.source;
    }


    @Override
    public String getTitle() {
        // Same lookup order as getId, but reads the title. Returns an empty string when nothing
        // matches.
        if ("adx".equalsIgnoreCase(source)) {
            if (liquidDrawVideoAd != null) {
                return liquidDrawVideoAd.getTitle();
            }
        }
        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }
        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }
        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }
        return "";
    }

    @Override
    public double getVideoDuration() {
        // Returns seconds. adx returns the SDK's own duration. The others convert
        // adInfo.videoDuration from milliseconds, so 15000 gives 15.0. Returns 0 when nothing
        // matches.
        if ("adx".equalsIgnoreCase(source)) {
            if (liquidDrawVideoAd != null) {
                return liquidDrawVideoAd.getDuration();
            }
        }
        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.videoDuration / 1000d;
        }
        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.videoDuration / 1000d;
        }
        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.videoDuration / 1000d;
        }
        return 0;
    }


    @Override
    public String getWfSort() {
        if (adInfo == null) {
            return "";
        }
        return adInfo.wfSort;
    }

    @Override
    public boolean isValid() {
        // The default lifetime is 20 minutes, 1,200,000 ms, and a positive adInfo.validTime
        // replaces it. With validTime 600000, an age of 599,999 ms is valid and 600,000 ms is not,
        // because the comparison is strict.
        long validTime = 20 * 60 * 1000;
        if (adInfo != null && adInfo.validTime > 0) {
            validTime = adInfo.validTime;
        }
        return System.currentTimeMillis() - createTime < validTime;
    }

    @Override
    public void release() {
        // Destroys or drops the network objects, view holders and listeners, and cancels the
        // animator and the static countdown. Because interactionListener is cleared, a later
        // setInteractionListener call would build the views again.
        if (liquidDrawVideoAd != null) {
            liquidDrawVideoAd.destroy();
            liquidDrawVideoAd = null;
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd = null;
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }
        if (ksDrawAd != null) {
            ksDrawAd = null;
        }
        // The animator is cancelled while viewHolder is still set, because its end callback,
        // which a cancel also fires, writes to the holder.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        viewHolder = null;
        gdtViewHolder = null;
        drawView = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }

    @Override
    public void render() {


        // adx posts startVideo to the main looper, so this path may be called from any thread.
        if ("adx".equalsIgnoreCase(source) && liquidDrawVideoAd != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    liquidDrawVideoAd.startVideo();
                }
            });
            return;
        }

        // The tt native layout outside scenes 1 to 3 replays the detail animation. It needs the
        // viewHolder that setInteractionListener builds, so that call must come first. First the
        // previous animator is cancelled, the button is hidden and unselected, and the card is
        // parked 1000 px to the left.
        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null && scene != 1 && scene != 2 &&
                scene != 3) {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            viewHolder.btn_video_ad_action.setVisibility(View.GONE);
            viewHolder.rl_ad_detail_card.setVisibility(View.GONE);
            viewHolder.rl_ad_detail_card.setTranslationX(-1000f);
            viewHolder.rl_ad_detail_card.clearAnimation();
            viewHolder.ll_ad_detail.setTranslationX(0f);
            viewHolder.ll_ad_detail.clearAnimation();
            viewHolder.btn_video_ad_action.setSelected(false);
            animator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
            animator.setTarget(viewHolder.ll_ad_detail);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // When the animation starts, the action button appears after 3000 ms and turns
                    // selected after 5000 ms, unless release has run by then. new Handler() ties
                    // these posts to the looper of the thread running the callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (viewHolder != null) {
                                viewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 3000);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (viewHolder != null) {
                                viewHolder.btn_video_ad_action.setSelected(true);
                            }
                        }
                    }, 5000);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the panel animation ends, the card becomes visible and slides from
                    // -1000 px to 0 over 300 ms.
                    viewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                    viewHolder.rl_ad_detail_card.animate().translationX(0f).setDuration(300).start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }


    @Override
    public void resume() {
        // Only the GDT ad is resumed.
        if (nativeAdData != null) {
            nativeAdData.resume();
        }
    }

    @Override
    public void setAdInfo(PreloadRequest adInfo) {
        // Later stats reports and getters read the new value, because callbacks look up the field
        // when they fire.
        this.adInfo = adInfo;
    }

    @Override
    public void setCustomItemClickListener(UnionDrawVideoAd.CustomItemClickListener customItemClickListener) {
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    public void setInteractionListener(final UnionDrawVideoAd.InteractionListener listener) {
        // Returns at once if a listener is already held, so the view is built only once until
        // release. The branches run in a fixed order and each one returns when it finishes: adx,
        // tt native outside scenes 1 to 3, GDT, tt native in scenes 1 to 3, tt express, then ks.
        if (interactionListener != null) {
            return;
        }
        this.interactionListener = listener;
        if ("adx".equalsIgnoreCase(source)) {
            if (liquidDrawVideoAd != null) {
                // Only render success is forwarded from the adx SDK. Its failure, show and click
                // callbacks are left empty.
                liquidDrawVideoAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        listener.onRenderSuccess(view, width, height);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onAdClicked(View view, int type) {

                    }
                });
                // Calling render on the SDK object is what later triggers onRenderSuccess.
                liquidDrawVideoAd.render();
                return;
            }
        }
        if ("tt".equalsIgnoreCase(source)) {
            // Scenes 1, 2 and 3 skip this block and reach the tt layout further down.
            if (ttDrawFeedAd != null && scene != 1 && scene != 2 &&
                    scene != 3) {
                Context context = AdUnionTool.getAdTool().getContext();
                ttDrawFeedAd.setCanInterruptVideoPlay(true);

                View view = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                viewHolder = new DrawVideoAdViewHolder(view);
                viewHolder.video_layout.setVisibility(View.VISIBLE);
                View video = ttDrawFeedAd.getAdView();
                ttDrawFeedAd.setCanInterruptVideoPlay(true);
                // When there is no icon URL, both the head icon and the app icon fall back to the
                // SDK's ad logo bitmap.
                if (ttDrawFeedAd.getIcon() != null && ttDrawFeedAd.getIcon().getImageUrl() != null) {
                    Glide.with(context).load(ttDrawFeedAd.getIcon().getImageUrl()).into(viewHolder.iv_head_icon);
                    Glide.with(context).load(ttDrawFeedAd.getIcon().getImageUrl()).into(viewHolder.iv_app_icon);
                } else {
                    viewHolder.iv_head_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                    viewHolder.iv_app_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                }
                if (ttDrawFeedAd.getVideoCoverImage() != null && ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                    Glide.with(context).load(ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(viewHolder.img_thumb);
                }
                viewHolder.user_nick_name.setText(ttDrawFeedAd.getTitle());
                viewHolder.tv_app_name.setText(ttDrawFeedAd.getTitle());
                viewHolder.tv_desc.setText(ttDrawFeedAd.getDescription());
                viewHolder.tv_app_desc.setText(ttDrawFeedAd.getDescription());
                // Appends a 28 by 16 dp logo after the description. The ImageSpan replaces
                // characters 1 to 3 of " ad", so the leading space separates the text from the
                // logo. At density 3.0 the bounds are 84 by 48 px.
                Drawable drawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                drawable.setBounds(0, 0, dpToPx(context, 28), dpToPx(context, 16));
                ImageSpan imageSpan = new ImageSpan(drawable);
                SpannableString spannableString = new SpannableString(" ad");
                spannableString.setSpan(imageSpan, 1, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.tv_desc.append(spannableString);
                viewHolder.video_layout.removeAllViews();
                viewHolder.video_layout.addView(video);
                drawView = view;

                // The SDK reports the duration in seconds. For example, 15.2 s gives a progress
                // bar maximum of 15200.
                int videoDuration = (int) (ttDrawFeedAd.getVideoDuration() * 1000);

                viewHolder.pb_ad.setMax(videoDuration);

                // Close slides the card 1000 px to the left over 300 ms. The panel slides back
                // only if the card really reached -1000, because an animator's end callback also
                // fires after a cancel.
                viewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.rl_ad_detail_card.animate().translationX(-1000f).setDuration(300)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (viewHolder.rl_ad_detail_card.getTranslationX() == -1000f) {
                                            viewHolder.ll_ad_detail.animate().translationX(0f).setDuration(300).start();
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                }).start();
                    }
                });
                viewHolder.tv_video_ad_action.setSelected(true);
                // When the button text equals the view_detail string, both action labels get " >"
                // appended.
                if (context.getResources().getString(R.string.view_detail).equals(ttDrawFeedAd.getButtonText())) {
                    viewHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                    viewHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                } else {
                    viewHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                    viewHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                }
                // The container and both action views are registered together in one list, with an
                // empty list after it. Clicks are reported and forwarded only from
                // onAdCreativeClick, because onAdClicked is empty.
                List<View> creativeViews = new ArrayList<>();
                creativeViews.add(viewHolder.layout_container_ad);//视频区域
                List<View> clickViews = new ArrayList<>();
                creativeViews.add(viewHolder.btn_video_ad_action);
                creativeViews.add(viewHolder.tv_video_ad_action);
                ttDrawFeedAd.registerViewForInteraction(viewHolder.layout_container_ad, creativeViews, clickViews, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        AdStatsReporter.reportClick(adInfo);
                        if (interactionListener != null) {
                            interactionListener.onAdClick(view, 0);
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {

                        // Exposure goes to the caller, to both stats reports and to
                        // preloadDrawAdWf for adSlot.
                        if (interactionListener != null) {
                            interactionListener.onAdShow(null, 0);
                        }

                        AdStatsReporter.reportShow(adInfo);
                        AdStatsReporter.reportExposure(adInfo);
                        AdCacheManager.getInstance().preloadDrawAdWf(adSlot);
                    }
                });

                ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                    @Override
                    public void onVideoLoad(TTFeedAd ad) {
                        if (videoListener != null) {
                            videoListener.onVideoLoad();
                        }
                    }

                    @Override
                    public void onVideoError(int errCode, int extraCode) {
                        if (videoListener != null) {
                            videoListener.onVideoError(errCode, extraCode);
                        }
                        // The error report joins the code and the extra code with a colon.
                        AdStatsReporter.reportError(adInfo.slotId, "tt", 60009, errCode + ":" + extraCode);
                    }

                    @Override
                    public void onVideoAdStartPlay(TTFeedAd ad) {
                        playStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdStartPlay();
                        }
                    }

                    @Override
                    public void onVideoAdPaused(TTFeedAd ad) {
                        // Reports the time elapsed since the last start, then resets it.
                        AdStatsReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                        playStartTime = 0;
                        if (videoListener != null) {
                            videoListener.onVideoAdPaused();
                        }
                    }

                    @Override
                    public void onVideoAdContinuePlay(TTFeedAd ad) {
                        playStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdContinuePlay();
                        }
                    }

                    @Override
                    public void onVideoAdComplete(TTFeedAd ad) {
                        AdStatsReporter.reportVideoComplete(adInfo);
                        if (videoListener != null) {
                            videoListener.onVideoAdComplete();
                        }
                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {
                        if (videoListener != null) {
                            videoListener.onProgressUpdate(current, duration);
                        }
                    }
                });
                // 设置下载监听
                if (ttDrawFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    // The download listener is attached only to download-type ads. Each listener
                    // object keeps its own flags, so start and finish are reported at most once,
                    // even though active callbacks repeat as progress changes.
                    ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {

                        private boolean activeReported = false;
                        private boolean finishedReported = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!activeReported) {
                                AdStatsReporter.reportDownloadStart(adInfo);
                                activeReported = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            if (!finishedReported) {
                                // On finish the package name and adInfo go to DownloadTracker.
                                // That step is skipped when adInfo is null, but the stats report
                                // still runs.
                                AdStatsReporter.reportDownloadFinish(adInfo);
                                if (adInfo != null) {
                                    DownloadTracker.onDownloadFinished(adInfo.packageName, adInfo);
                                }

                                finishedReported = true;
                            }
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
                // Success is reported synchronously, with zero width and height.
                interactionListener.onRenderSuccess(drawView, 0, 0);
                return;
            }
        }
        if ("gdt".equalsIgnoreCase(source)) {
            if (nativeAdData != null) {
                // The GDT view is built entirely by buildGdtView, then reported with zero size.
                drawView = buildGdtView(nativeAdData);
                interactionListener.onRenderSuccess(drawView, 0, 0);
                return;
            }
        }

        if ("tt".equalsIgnoreCase(source) && (scene == 1 || scene == 3 || scene == 2)) {

            if (ttDrawFeedAd != null) {
                final Context context = AdUnionTool.getAdTool().getContext();
                ttDrawFeedAd.setCanInterruptVideoPlay(true);

                // Scenes 1 to 3 use a layout with an info container and an optional countdown
                // label.
                View view = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                ttViewHolder = new TTDrawVideoAdViewHolder(view);

                // In scene 3 the container stays hidden until onAdShow slides it in.
                if (scene == 3) {
                    ttViewHolder.adInfoContainer.setVisibility(View.GONE);
                } else {
                    ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                }
                ttViewHolder.video_layout.setVisibility(View.VISIBLE);
                View video = ttDrawFeedAd.getAdView();
                ttDrawFeedAd.setCanInterruptVideoPlay(true);
                if (ttDrawFeedAd.getVideoCoverImage() != null && ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                    Glide.with(context).load(ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(ttViewHolder.img_thumb);
                }
                ttViewHolder.ad_title.setText(ttDrawFeedAd.getTitle());
                ttViewHolder.ad_action.setText(ttDrawFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD ?
                        R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

                // Scene 1 shows the countdown label only when adInfo has a positive videoDuration.
                if (scene == 1) {
                    //添加倒计时
                    if (adInfo != null && adInfo.videoDuration > 0) {
                        ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                    } else {
                        ttViewHolder.ad_video_time.setVisibility(View.GONE);
                    }
                    ttViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                } else {
                    ttViewHolder.ad_video_time.setVisibility(View.GONE);
                    ttViewHolder.tv_ad_desc.setText(ttDrawFeedAd.getTitle());
                }
                // The click list holds the ad container and the action view, plus the title bar
                // for non-download ads. For download ads a title tap opens a confirmation dialog,
                // and confirming taps layoutAction.
                List<View> clickViews = new ArrayList<>();
                clickViews.add(ttViewHolder.layout_container_ad);
                if (ttDrawFeedAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    clickViews.add(ttViewHolder.layoutTitle);
                } else {
                    ttViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BLogger.d("UAD_LOG", "gdtAdViewHolder.layoutTitle click");
                            Dialog downloadSureDialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onDownload() {
                                    ttViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }

                                }

                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }
                            }, adInfo);
                            if (customItemClickListener != null) {
                                customItemClickListener.onTitleClick(ttDrawFeedAd.getInteractionType());
                            }
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null &&
                                    !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() &&
                                    !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                downloadSureDialog.show();
                            }
                        }
                    });
                }
                clickViews.add(ttViewHolder.layoutAction);
                // The second list passed here is empty. Clicks are reported only from
                // onAdCreativeClick.
                ttDrawFeedAd.registerViewForInteraction(ttViewHolder.layout_container_ad, clickViews, new ArrayList<View>(), new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        AdStatsReporter.reportClick(adInfo);
                        if (interactionListener != null) {
                            interactionListener.onAdClick(view, 0);
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (interactionListener != null) {
                            interactionListener.onAdShow(null, 0);
                        }

                        AdStatsReporter.reportShow(adInfo);
                        AdStatsReporter.reportExposure(adInfo);
                        AdCacheManager.getInstance().preloadDrawAdWf(adSlot);
                        if (ttViewHolder != null && ttViewHolder.adInfoContainer != null) {
                            try {
                                // In scene 3 the info container appears 3500 ms after the show,
                                // sliding up over 400 ms.
                                if (scene == 3) {
                                    // 延迟滑入广告信息区域
                                    final RelativeLayout adInfoLayout = ttViewHolder.adInfoContainer;
                                    adInfoLayout.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (adInfoLayout != null) {
                                                final TranslateAnimation translateAnimation = new TranslateAnimation(
                                                        Animation.RELATIVE_TO_SELF, 0.0f,
                                                        Animation.RELATIVE_TO_SELF, 0.0f,
                                                        Animation.RELATIVE_TO_SELF, 1.0f,
                                                        Animation.RELATIVE_TO_SELF, 0.0f);
                                                translateAnimation.setDuration(400);
                                                adInfoLayout.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        adInfoLayout.setVisibility(View.VISIBLE);
                                                        adInfoLayout.startAnimation(translateAnimation);
                                                    }
                                                }, 500);
                                            }
                                        }
                                    }, 3000);
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                });
                ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                    @Override
                    public void onVideoLoad(TTFeedAd ad) {
                        if (videoListener != null) {
                            videoListener.onVideoLoad();
                        }
                    }

                    @Override
                    public void onVideoError(int errCode, int extraCode) {
                        if (videoListener != null) {
                            videoListener.onVideoError(errCode, extraCode);
                        }
                        AdStatsReporter.reportError(adInfo.slotId, "tt", 60009, errCode + ":" + extraCode);
                    }

                    @Override
                    public void onVideoAdStartPlay(TTFeedAd ad) {
                        playStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdStartPlay();
                        }
                        // The scene 1 countdown works as in the GDT path, but writes to
                        // ttViewHolder.
                        if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            remainingTime = (long) adInfo.videoDuration;
                            countDownTimer = new CountDownTimer(remainingTime, 1000) {
                                @Override
                                public void onTick(long downTime) {
                                    try {
                                        remainingTime = downTime;
                                        if (downTime < 0) {
                                            ttViewHolder.ad_video_time.setText("0s");
                                        } else {
                                            ttViewHolder.ad_video_time.setText(downTime / 1000 + "s");
                                        }
                                    } catch (Exception ex) {

                                    }

                                    BLogger.d("UAD_LOG", "downTime=" + downTime);
                                }

                                @Override
                                public void onFinish() {

                                }
                            };
                            countDownTimer.start();
                        }
                    }

                    @Override
                    public void onVideoAdPaused(TTFeedAd ad) {
                        AdStatsReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                        playStartTime = 0;
                        if (videoListener != null) {
                            videoListener.onVideoAdPaused();
                        }
                        // Pause cancels the timer but keeps remainingTime.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }

                    @Override
                    public void onVideoAdContinuePlay(TTFeedAd ad) {
                        // Continue play times play again from here and forwards the event. This
                        // path does not rebuild the countdown that pause cancelled.
                        playStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdContinuePlay();
                        }
                    }

                    @Override
                    public void onVideoAdComplete(TTFeedAd ad) {
                        AdStatsReporter.reportVideoComplete(adInfo);
                        if (videoListener != null) {
                            videoListener.onVideoAdComplete();
                        }
                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {
                        if (videoListener != null) {
                            videoListener.onProgressUpdate(current, duration);
                        }
                    }
                });
                // 设置下载监听
                if (ttDrawFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {

                        private boolean activeReported = false;
                        private boolean finishedReported = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!activeReported) {
                                AdStatsReporter.reportDownloadStart(adInfo);
                                activeReported = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            if (!finishedReported) {
                                AdStatsReporter.reportDownloadFinish(adInfo);
                                if (adInfo != null) {
                                    DownloadTracker.onDownloadFinished(adInfo.packageName, adInfo);
                                }

                                finishedReported = true;
                            }
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }

                // The SDK video view is attached last, after all the listeners. drawView is set
                // and success is reported with zero size.
                ttViewHolder.video_layout.removeAllViews();
                ttViewHolder.video_layout.addView(video);
                drawView = view;
                interactionListener.onRenderSuccess(drawView, 0, 0);
                return;
            }

        }

        // Express ads render themselves. Success or failure arrives later through the express
        // listener, not synchronously as in the native branches.
        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {

            ttExpressAd.setCanInterruptVideoPlay(true);
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

                @Override
                public void onAdClicked(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(view, type);
                    }
                    AdStatsReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, type);
                    }

                    AdStatsReporter.reportShow(adInfo);
                    AdStatsReporter.reportExposure(adInfo);
                    AdCacheManager.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(view, msg, code);
                    }
                }

                @Override
                public void onRenderSuccess(final View view, float width, float height) {

                    if (interactionListener != null) {
                        interactionListener.onRenderSuccess(view, width, height);
                    }
                }
            });
            // Video events are forwarded just as in the native tt paths. Express ads have no
            // countdown.
            ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {

                @Override
                public void onVideoAdStartPlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoAdPaused() {
                    AdStatsReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                }

                @Override
                public void onVideoAdComplete() {
                    AdStatsReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (videoListener != null) {
                        videoListener.onVideoError(errorCode, extraCode);
                    }
                    AdStatsReporter.reportError(adInfo.slotId, "tt", 60009, errorCode + ":" + extraCode);
                }

                @Override
                public void onVideoLoad() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    if (videoListener != null) {
                        videoListener.onProgressUpdate(current, duration);
                    }
                }

                @Override
                public void onClickRetry() {

                }
            });
            // 设置下载监听
            if (ttExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                // Reports download start and finish at most once per listener, as in the native tt
                // paths.
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {

                    private boolean activeReported = false;
                    private boolean finishedReported = false;

                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!activeReported) {
                            AdStatsReporter.reportDownloadStart(adInfo);
                            activeReported = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!finishedReported) {
                            AdStatsReporter.reportDownloadFinish(adInfo);
                            if (adInfo != null) {
                                DownloadTracker.onDownloadFinished(adInfo.packageName, adInfo);
                            }

                            finishedReported = true;
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
            }
            // Starts the asynchronous express rendering.
            ttExpressAd.render();
            return;
        }

        // ks reports success before attaching its listener, with the screen width in dp and the
        // height from UIUtils for the current activity. No view is stored, so getDrawView asks the
        // SDK again.
        if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            if (listener != null) {
                float width = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                listener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), width, height);
            }
            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {

                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(null, 0);
                    }
                    AdStatsReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null, 0);
                    }

                    AdStatsReporter.reportShow(adInfo);
                    AdStatsReporter.reportExposure(adInfo);
                    AdCacheManager.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onVideoPlayStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoPlayStart");
                    // The scene 1 countdown works as in the GDT path, but writes to ksViewHolder.
                    // Exceptions from those updates are swallowed.
                    if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        remainingTime = (long) adInfo.videoDuration;
                        countDownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long downTime) {
                                try {
                                    remainingTime = downTime;
                                    if (downTime < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText(downTime / 1000 + "s");
                                    }
                                } catch (Exception ex) {

                                }
                                BLogger.d("UAD_LOG", "downTime=" + downTime);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoPlayPause() {
                    BLogger.d("UAD_LOG", "onVideoPlayPause");
                    // Reports the time elapsed since the last start and cancels the timer, keeping
                    // remainingTime.
                    AdStatsReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    BLogger.d("UAD_LOG", "onVideoPlayResume");
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }

                    // Resume restarts the countdown only in scene 1 with time left, using a new
                    // timer built from remainingTime.
                    if (scene == 1 && adInfo != null && remainingTime > 0) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        countDownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long downTime) {
                                try {
                                    remainingTime = downTime;
                                    if (downTime < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText(downTime / 1000 + "s");
                                    }
                                } catch (Exception ex) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + downTime);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }


                @Override
                public void onVideoPlayEnd() {
                    AdStatsReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onVideoPlayError() {
                    // The ks callback carries no error details, so a fixed code pair is passed on
                    // and reported.
                    if (videoListener != null) {
                        videoListener.onVideoError(403, 403);
                    }
                    AdStatsReporter.reportError(adInfo.slotId, "ks", 60009, "403:403");
                }
            });
        }
    }

    @Override
    public void setVideoListener(UnionDrawVideoAd.VideoListener videoListener) {
        // Can be set at any time. Callbacks read the field when they fire, so a listener set after
        // rendering still receives later events.
        this.videoListener = videoListener;
    }

    @Override
    public String source() {
        // Returns adInfo's own source value, which is separate from getSource's network key.
        // Returns null when there is no adInfo.
        if (adInfo != null) {
            return adInfo.source;
        }
        return null;
    }


}
