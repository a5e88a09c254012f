/*
 * Gives every test one startup path. start() initializes the adx and union tools on the
 * Robolectric application, then empties the fake network, the ad caches, the drop counters and the
 * download tracker, so each test begins from the same state. entry and typeInfo build
 * configuration objects with a fixed valid time of 60000. idle() drains the main looper, where
 * loaded ads are delivered. events() reads the report names logged under the ReportHandler tag.
 * loadDrawAd chains serving, loading and draining so that a test gets back a loaded draw ad in one
 * call.
 */
package com.lannevel.union.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.AdxManager;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.union.sdk.draw.DrawAdLoader;
import com.lannevel.union.sdk.download.DownloadTracker;
import com.lannevel.union.sdk.manager.AdCacheManager;
import com.lannevel.union.sdk.manager.DropCountManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adnetwork.AdNetwork;

/**
 * Starts the library as a host app does, on fresh configuration and empty caches.
 */
public final class TestSupport {
    /**
     * Slot id shared by the draw tests. loadDrawAd and DrawAdLoaderTest key the waterfall and the
     * draw cache by it.
     */
    public static final long SLOT_ID = 7;

    public static AdxManager start() {
        Application app = RuntimeEnvironment.getApplication();
        AdxManager adxManager = new AdxManager();
        AdTool.getAdTool().init(app, adxManager);
        Map<String, String> appIds = new HashMap<>();
        appIds.put("gdt", "gdt-app");
        // Only gdt gets an app id. AdSlotFetcherTest expects "gdt-app" back as the slot's app id
        // after a gdt bid.
        AdUnionTool.getAdTool().init(app, appIds);
        // These maps are static, so entries left by an earlier test could otherwise carry over
        // into the next one.
        AdNetwork.reset();
        AdCacheManager.cacheBiddingVideoAdMap.clear();
        AdCacheManager.cacheVideoAdMap.clear();
        AdCacheManager.cacheDrawAdMap.clear();
        DropCountManager.dropCountMap.clear();
        DropCountManager.continueDropCountMap.clear();
        DropCountManager.dropRealUnitMap.clear();
        DownloadTracker.finishedDownloads.clear();
        return adxManager;
    }

    /**
     * Builds a waterfall entry: id is the network source, si the unit id, pos its place and cpm a
     * string price.
     */
    public static AdSetting.Data.As.Wf.So entry(String id, String si, int pos, String cpm) {
        AdSetting.Data.As.Wf.So so = new AdSetting.Data.As.Wf.So();
        so.id = id;
        so.si = si;
        so.pos = pos;
        // Valid time of 60000, the same value typeInfo uses and AdSlotFetcherTest asserts.
        so.vt = 60000;
        so.cpm = cpm;
        return so;
    }

    /**
     * wf_sort 2 reads back from the slot as the string "2". placementId is "p-" plus the unit id,
     * so "g1" gives "p-g1" and a null unit gives "p-null".
     */
    public static AdTypeInfo typeInfo(String source, String unitId, String cpm) {
        AdTypeInfo info = new AdTypeInfo();
        info.source = source;
        info.unitId = unitId;
        info.cpm = cpm;
        info.wf_sort = 2;
        info.valid_time = 60000;
        info.placementId = "p-" + unitId;
        return info;
    }

    /**
     * Runs the tasks on the paused main looper that are due now. Delayed tasks such as animation
     * steps need DrawVideoAdImplTest's advance instead.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The events sent to the tracker, by name.
     */
    public static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReportHandler")) {
            // Keeps the first space-separated word, so "ad_error ..." becomes "ad_error". A
            // message without a space is kept whole.
            events.add(item.msg.split(" ")[0]);
        }
        return events;
    }

    /**
     * Serves the network ad under one unit and loads it through a one-entry draw waterfall.
     */
    public static UnionDrawVideoAd loadDrawAd(String source, Object networkAd, int scene) {
        // The unit id is "unit-" plus the source, so "tt" gives "unit-tt".
        // exposureReportsAndPreloadsTheSlot configures its waterfall with that same id.
        AdNetwork.serve(source, "unit-" + source, networkAd);
        DrawListener listener = new DrawListener();
        new DrawAdLoader(new UnionAdSlot(SLOT_ID, scene),
                new ArrayList<>(Arrays.asList(entry(source, "unit-" + source, 1, "10"))), listener)
                .loadNextAd("gdt-app");
        // Results are delivered through the main looper, so the looper must be drained before they
        // are read. If the load fails, ads stays null and get(0) throws NullPointerException.
        idle();
        return listener.ads.get(0);
    }

    /**
     * Keeps only the last ad list and the last error code. ads stays null when only onError fires,
     * and errorCode stays 0 until an error arrives.
     */
    public static class DrawListener implements UnionDrawVideoAd.UnionDrawVideoAdListener {
        public List<UnionDrawVideoAd> ads;
        public int errorCode;

        @Override
        public void onDrawVideoAdLoad(List<UnionDrawVideoAd> ads) {
            this.ads = ads;
        }

        @Override
        public void onError(int code, String message) {
            errorCode = code;
        }
    }
}
