/*
 * Tests AdSlotFetcher's fetch paths and LossNotifier against the fake network. A bid fetch copies
 * the type info into the slot and caches a reward ad under the request's slot id. An adx bid uses
 * the request's slot id as the unit, and an unknown source falls back to tt. The express width is
 * derived from the screen, and a bidding preload caches its fallback slot's ads. No test drains
 * the looper, so these paths finish before they return.
 */
package com.lannevel.union.sdk.manager;

import static com.lannevel.union.sdk.TestSupport.typeInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lannevel.adx.sdk.AdxManager;
import com.lannevel.union.sdk.TestSupport;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.drawvideo.PreloadRequest;
import com.lannevel.union.sdk.drawvideo.SlotRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import adnetwork.AdNetwork;

@RunWith(RobolectricTestRunner.class)
public class AdSlotFetcherTest {
    private AdxManager adxManager;
    /**
     * The slot id 5 matches request.slotId, except in the adx test, which changes the request to
     * 9.
     */
    private final UnionAdSlot slot = new UnionAdSlot(5, 0);
    private final SlotRequest request = new SlotRequest();

    @Before
    public void setUp() {
        adxManager = TestSupport.start();
        request.slotId = 5;
    }

    @Test
    public void gdtBidFillsTheSlotAndCachesTheAdUnderTheSlotId() {
        // The served object is a plain Object because only the fetch and the caching are checked,
        // not ad behaviour.
        AdNetwork.serve("gdt", "g1", new Object());

        AdSlotFetcher.fetchBidAd(slot, request, typeInfo("gdt", "g1", "30"));

        // The app id comes from the gdt id given in TestSupport.start.
        assertEquals("gdt-app", slot.getAppId());
        assertEquals("g1", slot.getUnitId());
        assertEquals("30", slot.getCpm());
        assertEquals("2", slot.getWf_sort());
        assertEquals(60000, slot.getValid_time());
        assertEquals("p-g1", slot.getPlacementId());
        // The key is written as 5L because the map is keyed by Long. An int 5 would box to Integer
        // and find nothing.
        PreloadRequest adInfo = AdCacheManager.cacheBiddingVideoAdMap.get(5L).get(0).getAdInfo();
        assertEquals("gdt", adInfo.source);
        assertEquals("g1", adInfo.adId);
        assertEquals("30", adInfo.cpm);
        assertEquals(60000, adInfo.validTime);
    }

    @Test
    public void adxBidAsksTheNetworkForTheRequestsSlotId() {
        // The slot's id stays 5 while the request asks for 9. The typeInfo has a null unit, and
        // the ad is served under "9".
        request.slotId = 9;
        AdNetwork.serve("adx", "9", new Object());

        AdSlotFetcher.fetchBidAd(slot, request, typeInfo("adx", null, "30"));

        // The bid is cached under the request's id 9, and "9" becomes its adId.
        List<UnionRewardVideoAd> bids = AdCacheManager.cacheBiddingVideoAdMap.get(9L);
        assertEquals(1, bids.size());
        assertEquals("adx", bids.get(0).getAdInfo().source);
        assertEquals("9", bids.get(0).getAdInfo().adId);
    }

    @Test
    public void sourceThatNoBranchNamesIsServedByTt() {
        AdNetwork.serve("tt", "x1", new Object());

        // The "unknown" source is answered by the ad served under tt for x1.
        AdSlotFetcher.fetchVideoAd(slot, request, typeInfo("unknown", "x1", "30"));

        assertEquals("tt", AdCacheManager.cacheVideoAdMap.get(5L).get(0).getAdInfo().source);
    }

    /**
     * The 360 dp width qualifier makes getScreenWidthDp return 360, so 360 - 20 gives 340.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void expressWidthIsTheScreenWidthLessTwenty() {
        AdSlotFetcher.fetchExpressVideoAd(slot, request, typeInfo("tt", "t1", "30"));

        assertEquals(340f, slot.getExpressViewWidth(), 0.01f);
    }

    @Test
    public void preloadOfABiddingSlotWithAFallbackCachesTheFallbacksAds() {
        adxManager.fullBiddingSlotId = 200;
        // The type infos sit under the fallback id 100, not under the bidding id 200.
        adxManager.adTypeInfos.put(100L, Arrays.asList(typeInfo("tt", "t1", "30"), typeInfo("ks", "k1", "20")));
        AdNetwork.serve("tt", "t1", new Object());
        AdNetwork.serve("ks", "k1", new Object());
        PreloadRequest preloadRequest = new PreloadRequest();
        preloadRequest.slotId = 200;
        preloadRequest.fallbackSlotId = 100;

        // The request id 200 equals fullBiddingSlotId, so the ads are taken from the fallback
        // slot's type infos and cached under 100, in list order: tt, then ks.
        AdSlotFetcher.preloadUnionVideoAd(preloadRequest);

        List<UnionRewardVideoAd> cached = AdCacheManager.cacheBiddingVideoAdMap.get(100L);
        assertEquals("tt", cached.get(0).getAdInfo().source);
        assertEquals("ks", cached.get(1).getAdInfo().source);
    }

    @Test
    public void lossIsToldToEveryUnmarkedBidderWithTheWinnersCpm() {
        for (String source : Arrays.asList("gdt", "tt", "ks")) {
            AdNetwork.serve(source, source + "1", new Object());
            // Caches three bids under slot 5 in the order gdt, tt, ks.
            AdSlotFetcher.fetchBidAd(new UnionAdSlot(5, 0), request, typeInfo(source, source + "1", "10"));
        }
        List<UnionRewardVideoAd> bids = AdCacheManager.cacheBiddingVideoAdMap.get(5L);
        // Marks the tt bid at index 1. It is then skipped when losses are sent.
        bids.get(1).getAdInfo().bidState = BidState.MARKED;
        PreloadRequest winnerInfo = new PreloadRequest();
        winnerInfo.cpm = "50";
        // The winner is a lambda returning winnerInfo, and its cpm "50" is the only winner data
        // set.
        UnionRewardVideoAd winner = () -> winnerInfo;

        LossNotifier.notifyLoss(5, winner);
        // No bids are cached under 404, so this call adds no notice.
        LossNotifier.notifyLoss(404, winner);

        assertEquals(2, AdNetwork.lossNotices.size());
        assertEquals("gdt", AdNetwork.lossNotices.get(0).source);
        assertEquals("gdt1", AdNetwork.lossNotices.get(0).unitId);
        assertEquals("ks", AdNetwork.lossNotices.get(1).source);
        assertEquals("50", AdNetwork.lossNotices.get(1).winPrice);
        // The marked tt bid gets no notice yet ends with lossMarked set.
        assertTrue(bids.get(1).getAdInfo().lossMarked);
    }
}
