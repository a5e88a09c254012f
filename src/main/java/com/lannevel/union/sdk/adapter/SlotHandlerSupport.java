/*
 * The part the slot handlers share: asks the ad network for the slot's unit id under the handler's
 * source and caches what it serves, a bid under the request's slot id and any other fetch under
 * the slot's own id; and sends a network the loss notice for an ad that lost a bid.
 */
package com.lannevel.union.sdk.adapter;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.drawvideo.PreloadRequest;
import com.lannevel.union.sdk.manager.AdCacheManager;
import com.lannevel.union.sdk.manager.DropCountManager;
import com.lannevel.union.sdk.stats.AdStatsReporter;

import java.util.ArrayList;
import java.util.List;

import adnetwork.AdNetwork;

final class SlotHandlerSupport {

    static void fetch(final String source, final UnionAdSlot slot, final long requestSlotId, final boolean bid) {
        final String unitId = DropCountManager.getDropRealUnitId(slot.getUnitId());
        AdNetwork.load(source, unitId, new AdNetwork.LoadListener() {
            @Override
            public void onLoad(List<Object> ads) {
                DropCountManager.resetDropCount(unitId);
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
                BLogger.e("UAD_LOG", source + " 视频广告 " + unitId + " 加载失败 " + code + ":" + message);
                DropCountManager.handleDropCount(unitId);
                AdStatsReporter.reportLoadError(slot.getSlotId(), source, unitId, code, message);
            }
        });
    }

    static void notifyLoss(String source, UnionRewardVideoAd winner, UnionRewardVideoAd loser) {
        AdNetwork.sendLoss(source, loser.getAdInfo().adId, winner.getAdInfo().cpm);
    }
}
