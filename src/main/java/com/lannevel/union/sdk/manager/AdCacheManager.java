/*
 * Keeps the ads that preloads and fetches bring, by slot id: draw ads from a slot's draw
 * waterfall, bidding video ads by the request's slot id, and other video ads by their slot's id.
 */
package com.lannevel.union.sdk.manager;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.draw.DrawAdLoader;
import com.lannevel.union.sdk.drawvideo.SlotRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdCacheManager {
    private static final AdCacheManager instance = new AdCacheManager();

    public static Map<Long, List<UnionRewardVideoAd>> cacheBiddingVideoAdMap = new HashMap<>();
    public static Map<Long, List<UnionRewardVideoAd>> cacheVideoAdMap = new HashMap<>();
    public static Map<Long, List<UnionDrawVideoAd>> cacheDrawAdMap = new HashMap<>();

    public static AdCacheManager getInstance() {
        return instance;
    }

    /**
     * Adds the ads to the slot's list in the cache.
     */
    public static <T> void addToCache(Map<Long, List<T>> cache, long slotId, List<? extends T> ads) {
        List<T> list = cache.get(slotId);
        if (list == null) {
            list = new ArrayList<>();
            cache.put(slotId, list);
        }
        list.addAll(ads);
    }

    /**
     * Loads the slot's configured draw waterfall and caches what loads. DrawAdLoader consumes its
     * list, so it gets a copy.
     */
    public void preloadDrawAdWf(UnionAdSlot slot) {
        final long slotId = slot.getSlotId();
        List<AdSetting.Data.As.Wf.So> wf = new ArrayList<>(AdTool.getAdTool().getAdxManager().getDrawWf(slotId));
        new DrawAdLoader(new UnionAdSlot(slotId, slot.getScene()), wf, new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            @Override
            public void onDrawVideoAdLoad(List<UnionDrawVideoAd> ads) {
                addToCache(cacheDrawAdMap, slotId, ads);
            }

            @Override
            public void onError(int code, String message) {
                BLogger.e("UAD_LOG", "preloadDrawAdWf " + slotId + " error:" + code + " " + message);
            }
        }).loadNextAd(AdUnionTool.getAdTool().getAppId("gdt"));
    }

    /**
     * Fetches each configured video ad source of the slots from index on, as bids or as plain
     * fetches.
     */
    public void preLoadWfVideoAd(int index, List<Long> slotIds, boolean bidding) {
        for (int i = index; i < slotIds.size(); i++) {
            long slotId = slotIds.get(i);
            for (AdTypeInfo adTypeInfo : AdTool.getAdTool().getAdxManager().getAdTypeInfos(slotId)) {
                SlotRequest slotRequest = new SlotRequest();
                slotRequest.slotId = slotId;
                if (bidding) {
                    AdSlotFetcher.fetchBidAd(new UnionAdSlot(slotId, 0), slotRequest, adTypeInfo);
                } else {
                    AdSlotFetcher.fetchVideoAd(new UnionAdSlot(slotId, 0), slotRequest, adTypeInfo);
                }
            }
        }
    }
}
