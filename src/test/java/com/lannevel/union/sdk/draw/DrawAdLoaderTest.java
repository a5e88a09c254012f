/*
 * Checks DrawAdLoader against the fake network. Waterfall entries are tried in list order until
 * one fills, and the winning entry's unit, cpm and position are copied into the slot; when every
 * entry fails, the listener gets only an error. showAd with an "__sdk__" source loads the unit
 * that AdxManager holds for the slot, and its result is read without draining the looper. A unit
 * that keeps failing is replaced. A preload fills the draw cache for the slot id. JUnit creates a
 * new instance for each test, so the listener and slot here start fresh each time.
 */
package com.lannevel.union.sdk.draw;

import static com.lannevel.union.sdk.TestSupport.entry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdxManager;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.TestSupport;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.manager.AdCacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import adnetwork.AdNetwork;

@RunWith(RobolectricTestRunner.class)
public class DrawAdLoaderTest {
    private AdxManager adxManager;
    private final TestSupport.DrawListener listener = new TestSupport.DrawListener();
    private final UnionAdSlot slot = new UnionAdSlot(TestSupport.SLOT_ID, 0);

    @Before
    public void setUp() {
        adxManager = TestSupport.start();
    }

    @Test
    public void waterfallMovesPastAnEmptyEntryToTheNext() {
        // Only t1 is served, so g1 yields no fill and the loader goes on to the second entry.
        AdNetwork.serve("tt", "t1", new TTDrawFeedAd(RuntimeEnvironment.getApplication()));

        new DrawAdLoader(slot, new ArrayList<>(Arrays.asList(entry("gdt", "g1", 1, "10"), entry("tt", "t1", 2, "20"))),
                listener).loadNextAd("gdt-app");
        TestSupport.idle();

        assertEquals(1, listener.ads.size());
        assertEquals("tt", listener.ads.get(0).getSource());
        assertEquals("t1", listener.ads.get(0).getId());
        // The slot takes its values from the winning entry: unit t1, cpm "20", and pos 2 stored as
        // wf_sort "2".
        assertEquals("t1", slot.getUnitId());
        assertEquals("20", slot.getCpm());
        assertEquals("2", slot.getWf_sort());
    }

    @Test
    public void waterfallWhoseEntriesAllFailEndsInTheError() {
        // Nothing is served, so both entries fail.
        new DrawAdLoader(slot, new ArrayList<>(Arrays.asList(entry("gdt", "g1", 1, "10"), entry("ks", "k1", 2, "20"))),
                listener).loadNextAd("gdt-app");
        TestSupport.idle();

        // ads stays null because onDrawVideoAdLoad never fired, and the last error code is the
        // fake network's no-fill.
        assertNull(listener.ads);
        assertEquals(AdNetwork.ERROR_NO_FILL, listener.errorCode);
        // Each no-fill passes the error filter and is reported.
        assertEquals(Arrays.asList("ad_error", "ad_error"), TestSupport.events());
    }

    @Test
    public void showAdLoadsTheUnitTheAdxManagerGivesForTheSlot() {
        adxManager.putAdUnitId(TestSupport.SLOT_ID, "ks", "k9");
        AdNetwork.serve("ks", "k9", new KsDrawAd());

        // No waterfall is passed. The unit comes from putAdUnitId, and the assertions run without
        // idle, so this path delivers before showAd returns.
        new DrawAdLoader(slot, null, listener).showAd("__sdk__ks", "");

        assertEquals("ks", listener.ads.get(0).getSource());
        assertEquals("k9", listener.ads.get(0).getId());
    }

    @Test
    public void aUnitThatKeepsDroppingIsReplaced() {
        AdSetting.Data.As.DropReplaceID replace = new AdSetting.Data.As.DropReplaceID();
        replace.sil = Collections.singletonList("k2");
        // k1 is never served, so every request for it fails, and k2 is the only replacement
        // listed.
        replace.dpCnt = 2;
        adxManager.dropReplaceIds.put("k1", replace);
        adxManager.dropSwitch = true;
        adxManager.putAdUnitId(TestSupport.SLOT_ID, "ks", "k1");
        AdNetwork.serve("ks", "k2", new KsDrawAd());

        new DrawAdLoader(slot, null, listener).showAd("__sdk__ks", "");
        // The first call against k1 ends with no ad delivered.
        assertNull(listener.ads);
        new DrawAdLoader(slot, null, listener).showAd("__sdk__ks", "");

        // The second call is answered from k2, so the replacement has taken effect by then.
        assertEquals("k2", listener.ads.get(0).getId());
    }

    @Test
    public void preloadFillsTheSlotsDrawCacheAndKeepsTheConfiguredWaterfall() {
        AdNetwork.serve("ks", "k1", new KsDrawAd());
        // The draw waterfall is read from adxManager.drawWfs under the slot's id.
        adxManager.drawWfs.put(TestSupport.SLOT_ID, new ArrayList<>(Collections.singletonList(entry("ks", "k1", 1, "10"))));

        AdCacheManager.getInstance().preloadDrawAdWf(slot);
        TestSupport.idle();

        assertEquals(1, AdCacheManager.cacheDrawAdMap.get(TestSupport.SLOT_ID).size());
        // The stored waterfall still has its one entry after the preload, so preloading does not
        // take entries out of the configured list.
        assertEquals(1, adxManager.getDrawWf(TestSupport.SLOT_ID).size());
    }
}
