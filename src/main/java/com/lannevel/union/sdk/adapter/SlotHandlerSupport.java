/*
 * The part the slot handlers share: asks the ad network for the slot's unit id (for adx, the
 * request's slot id) under the handler's source and caches what it serves, a bid under the
 * request's slot id and any other fetch under the slot's own id; and sends a network the loss
 * notice for an ad that lost a bid.
 */
package com.lannevel.union.sdk.adapter;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.drawvideo.PreloadRequest;
import com.lannevel.union.sdk.manager.AdCacheManager;
import com.lannevel.union.sdk.manager.NetworkAdLoad;

import java.util.ArrayList;
import java.util.List;

import adnetwork.AdNetwork;

final class SlotHandlerSupport {

    static void fetch(String source, UnionAdSlot slot, long requestSlotId, boolean bid) {
        fetch(source, slot, slot.getUnitId(), requestSlotId, bid);
    }

    static void fetch(final String source, final UnionAdSlot slot, String slotUnitId,
                      final long requestSlotId, final boolean bid) {
        NetworkAdLoad.load(source, slot, slotUnitId, new NetworkAdLoad.Result() {
            @Override
            public void onLoad(String unitId, List<Object> ads) {
                List<UnionRewardVideoAd> videoAds = new ArrayList<>();
                for (int i = 0; i < ads.size(); i++) {
                    videoAds.add(new RewardVideoAdImpl(PreloadRequest.forSlot(slot, source, unitId)));
                }
                if (bid) {
                    AdCacheManager.addToCache(AdCacheManager.cacheBiddingVideoAdMap, requestSlotId, videoAds);
                } else {
                    AdCacheManager.addToCache(AdCacheManager.cacheVideoAdMap, slot.getSlotId(), videoAds);
                }
            }

            @Override
            public void onError(int code, String message) {
                // NetworkAdLoad has logged, counted and reported the error; nothing is cached.
            }
        });
    }

    static void notifyLoss(String source, UnionRewardVideoAd winner, UnionRewardVideoAd loser) {
        AdNetwork.sendLoss(source, loser.getAdInfo().adId, winner.getAdInfo().cpm);
    }
}
