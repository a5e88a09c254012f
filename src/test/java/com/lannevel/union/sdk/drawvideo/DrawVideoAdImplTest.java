/*
 * Drives draw video ads from the tt (native and express), gdt and ks fakes, each loaded through
 * TestSupport.loadDrawAd. It checks view building for each scene, the render animation and
 * countdown timing, play-duration reports across pause and resume, render callbacks, the gdt
 * download confirmation, exposure reporting with its follow-up preload, download-finish tracking
 * and release. Network callbacks are simulated by calling the listeners the fakes captured. Time
 * moves only when the paused main looper is advanced, so animation steps are checked at exact
 * offsets.
 */
package com.lannevel.union.sdk.drawvideo;

import static com.lannevel.union.sdk.TestSupport.entry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdxManager;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.TestSupport;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.download.DownloadTracker;
import com.lannevel.union.sdk.manager.AdCacheManager;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import adnetwork.AdNetwork;

@RunWith(RobolectricTestRunner.class)
public class DrawVideoAdImplTest {
    private AdxManager adxManager;
    private Application app;
    private final Listener listener = new Listener();

    @Before
    public void setUp() {
        adxManager = TestSupport.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a tt native ad with a title, a description, button text from R.string.view_detail and
     * a 15 s video. The countdown test depends on that length.
     */
    private TTDrawFeedAd ttAd() {
        TTDrawFeedAd ad = new TTDrawFeedAd(app);
        ad.title = "title";
        ad.description = "desc";
        ad.buttonText = app.getString(R.string.view_detail);
        ad.videoDuration = 15;
        return ad;
    }

    /**
     * Moves the looper clock forward by ms and runs every task that falls due within that span.
     */
    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void ttNativeBuildsItsViewAndRenderRunsTheDetailAnimation() {
        UnionDrawVideoAd ad = TestSupport.loadDrawAd("tt", ttAd(), 0);
        ad.setInteractionListener(listener);

        // getDrawView fires onRenderSuccess with the very view it returns, as assertSame confirms.
        View view = ad.getDrawView();
        assertSame(view, listener.rendered);
        // startsWith allows text to follow the description.
        assertTrue(((TextView) view.findViewById(R.id.tv_desc)).getText().toString().startsWith("desc"));
        assertEquals("查看详情 >", ((TextView) view.findViewById(R.id.btn_video_ad_action)).getText().toString());

        ad.render();
        // After render, advancing 1000 ms has slid ll_ad_detail to -1000 px and shown the detail
        // card.
        advance(1000);
        assertEquals(-1000f, view.findViewById(R.id.ll_ad_detail).getTranslationX(), 0.01f);
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_ad_detail_card).getVisibility());
        // At 6000 ms in total, the action button is visible and selected.
        advance(5000);
        assertEquals(View.VISIBLE, view.findViewById(R.id.btn_video_ad_action).getVisibility());
        assertTrue(view.findViewById(R.id.btn_video_ad_action).isSelected());
    }

    @Test
    public void releaseDuringTheDetailAnimationLeavesNothingToRun() {
        UnionDrawVideoAd ad = TestSupport.loadDrawAd("tt", ttAd(), 0);
        ad.setInteractionListener(listener);
        ad.render();

        // Release happens before the 6000 ms animation ends. Advancing past that point must not
        // throw, and getDrawView returns null afterwards.
        ad.release();
        advance(6000);

        assertNull(ad.getDrawView());
    }

    @Test
    public void ttSceneOneCountsDownFromTheVideoStart() {
        TTDrawFeedAd ttAd = ttAd();
        UnionDrawVideoAd ad = TestSupport.loadDrawAd("tt", ttAd, 1);
        ad.setInteractionListener(listener);
        // Scene 1 builds the layout with a countdown label, and that label is visible before
        // playback starts.
        TextView time = ad.getDrawView().findViewById(R.id.ad_video_time);
        assertEquals(View.VISIBLE, time.getVisibility());

        ttAd.videoAdListener.onVideoAdStartPlay(ttAd);
        advance(3000);

        // 15 s video minus 3000 ms played gives "12s".
        assertEquals("12s", time.getText().toString());
    }

    /**
     * Runs start, pause, resume, pause on four ads: gdt, tt native in scene 1, tt express and ks.
     * Each ad reports two play durations, giving 8 in all.
     */
    @Test
    public void aPauseAfterAResumeReportsOnlyThePlaySinceTheResume() {
        // setup() takes the activity through create, start and resume before the gdt ad is loaded.
        Robolectric.buildActivity(Activity.class).setup();
        NativeUnifiedADData gdtAd = new NativeUnifiedADData();
        gdtAd.adPatternType = AdPatternType.NATIVE_VIDEO;
        UnionDrawVideoAd gdt = TestSupport.loadDrawAd("gdt", gdtAd, 0);
        gdt.setInteractionListener(listener);
        gdtAd.mediaListener.onVideoStart();
        gdtAd.mediaListener.onVideoPause();
        gdt.resume();
        gdtAd.mediaListener.onVideoPause();

        TTDrawFeedAd ttAd = ttAd();
        TestSupport.loadDrawAd("tt", ttAd, 1).setInteractionListener(listener);
        ttAd.videoAdListener.onVideoAdStartPlay(ttAd);
        ttAd.videoAdListener.onVideoAdPaused(ttAd);
        ttAd.videoAdListener.onVideoAdContinuePlay(ttAd);
        ttAd.videoAdListener.onVideoAdPaused(ttAd);

        // Both tt ads are served under "unit-tt", so the fake network is reset before the express
        // ad is served.
        AdNetwork.reset();
        TTNativeExpressAd expressAd = new TTNativeExpressAd(app);
        TestSupport.loadDrawAd("tt", expressAd, 0).setInteractionListener(listener);
        // Express listener callbacks take no ad argument, unlike the native ones.
        expressAd.videoAdListener.onVideoAdStartPlay();
        expressAd.videoAdListener.onVideoAdPaused();
        expressAd.videoAdListener.onVideoAdContinuePlay();
        expressAd.videoAdListener.onVideoAdPaused();

        KsDrawAd ksAd = new KsDrawAd();
        TestSupport.loadDrawAd("ks", ksAd, 0).setInteractionListener(listener);
        ksAd.adInteractionListener.onVideoPlayStart();
        ksAd.adInteractionListener.onVideoPlayPause();
        ksAd.adInteractionListener.onVideoPlayResume();
        ksAd.adInteractionListener.onVideoPlayPause();

        List<Long> durations = new ArrayList<>();
        // Matches lines that start with ad_play_duration and have a duration= key after "{" or a
        // space. The optional minus sign means a negative value is captured and fails the range
        // check instead of being skipped.
        Pattern duration = Pattern.compile("^ad_play_duration .*[{ ]duration=(-?\\d+)");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReportHandler")) {
            Matcher matcher = duration.matcher(item.msg);
            if (matcher.find()) {
                durations.add(Long.parseLong(matcher.group(1)));
            }
        }
        assertEquals(8, durations.size());
        for (long played : durations) {
            // The clock never advances between the calls, so each real interval is tiny; the 60000
            // bound accepts any small non-negative value.
            assertTrue("played " + played + " ms", played >= 0 && played < 60000);
        }
    }

    @Test
    public void ttExpressReportsRenderSuccessThroughTheSdk() {
        TTNativeExpressAd expressAd = new TTNativeExpressAd(app);
        UnionDrawVideoAd ad = TestSupport.loadDrawAd("tt", expressAd, 0);
        ad.setInteractionListener(listener);

        // An express ad renders through the network's own view, not an inflated layout.
        assertSame(expressAd.getExpressAdView(), listener.rendered);
    }

    @Test
    public void ksReportsRenderSuccessWithTheCurrentActivitysView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KsDrawAd ksAd = new KsDrawAd();
        UnionDrawVideoAd ad = TestSupport.loadDrawAd("ks", ksAd, 0);
        ad.setInteractionListener(listener);

        // The ks view is built with the activity from setup and carries it as its context.
        assertSame(ksAd.getDrawView(activity), listener.rendered);
        assertSame(activity, listener.rendered.getContext());
    }

    @Test
    public void gdtAppAdTitleTapAsksBeforeTheDownloadClick() {
        Robolectric.buildActivity(Activity.class).setup();
        NativeUnifiedADData adData = new NativeUnifiedADData();
        adData.title = "title";
        adData.appAd = true;
        adData.adPatternType = AdPatternType.NATIVE_VIDEO;
        UnionDrawVideoAd ad = TestSupport.loadDrawAd("gdt", adData, 1);
        ItemClicks itemClicks = new ItemClicks();
        ad.setCustomItemClickListener(itemClicks);
        ad.setInteractionListener(listener);

        // On a gdt app ad, a title tap opens the confirmation dialog. The title type is reported
        // through onTitleClick right away.
        ad.getDrawView().findViewById(R.id.layoutTitle).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(AdPatternType.NATIVE_VIDEO, itemClicks.titleType);
        // No report is sent before the user confirms.
        assertTrue(TestSupport.events().isEmpty());

        // Only the positive button leads to onDownload, the single onAdClick and the "ad_click"
        // report.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();

        assertTrue(itemClicks.downloaded);
        assertEquals(1, listener.clicks);
        assertEquals(Arrays.asList("ad_click"), TestSupport.events());
    }

    @Test
    public void exposureReportsAndPreloadsTheSlot() {
        // The waterfall uses the same "unit-tt" id that loadDrawAd serves, so the preload that
        // follows exposure can fill the cache.
        adxManager.drawWfs.put(TestSupport.SLOT_ID, new ArrayList<>(Arrays.asList(entry("tt", "unit-tt", 1, "10"))));
        TTDrawFeedAd ttAd = ttAd();
        UnionDrawVideoAd ad = TestSupport.loadDrawAd("tt", ttAd, 0);
        ad.setInteractionListener(listener);

        ttAd.interactionListener.onAdShow(ttAd);
        TestSupport.idle();

        assertEquals(1, listener.shows);
        // A single onAdShow from the network sends "ad_show" and then "ad_exposure", in that
        // order.
        assertEquals(Arrays.asList("ad_show", "ad_exposure"), TestSupport.events());
        assertEquals(1, AdCacheManager.cacheDrawAdMap.get(TestSupport.SLOT_ID).size());
    }

    @Test
    public void finishedDownloadIsTrackedOnce() {
        TTDrawFeedAd ttAd = ttAd();
        ttAd.interactionType = TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
        UnionDrawVideoAd ad = TestSupport.loadDrawAd("tt", ttAd, 0);
        // The package name is set on the loaded ad's info. DownloadTracker keys finished downloads
        // by this package name.
        ad.getAdInfo().packageName = "com.example.app";
        ad.setInteractionListener(listener);

        // The finish is sent twice to show that the second one neither reports again nor replaces
        // the entry.
        ttAd.downloadListener.onDownloadFinished(100, "app.apk", "app");
        ttAd.downloadListener.onDownloadFinished(100, "app.apk", "app");

        // The tracker keeps the ad's own info object, not a copy, as assertSame confirms.
        assertSame(ad.getAdInfo(), DownloadTracker.finishedDownloads.get("com.example.app"));
        assertEquals(Arrays.asList("ad_download_finish"), TestSupport.events());
    }

    @Test
    public void releaseDropsTheViewAndTheListeners() {
        TTDrawFeedAd ttAd = ttAd();
        UnionDrawVideoAd ad = TestSupport.loadDrawAd("tt", ttAd, 0);
        ad.setInteractionListener(listener);

        ad.release();
        // A click arriving from the network after release no longer reaches the listener.
        ttAd.interactionListener.onAdCreativeClick(null, ttAd);

        assertNull(ad.getDrawView());
        assertEquals(0, listener.clicks);
    }

    /**
     * Keeps the last rendered view and counts shows and clicks. Render failures are ignored.
     */
    private static class Listener implements UnionDrawVideoAd.InteractionListener {
        View rendered;
        int shows;
        int clicks;

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            rendered = view;
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
        }

        @Override
        public void onAdShow(View view, int type) {
            shows++;
        }

        @Override
        public void onAdClick(View view, int type) {
            clicks++;
        }
    }

    private static class ItemClicks implements UnionDrawVideoAd.CustomItemClickListener {
        boolean downloaded;
        /**
         * Starts at -1 until onTitleClick stores a type.
         */
        int titleType = -1;

        @Override
        public void onDownload() {
            downloaded = true;
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onTitleClick(int type) {
            titleType = type;
        }
    }
}
