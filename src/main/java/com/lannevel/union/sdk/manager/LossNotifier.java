/*
 * Tells every cached bidding video ad for a slot that it lost the auction, except entries already
 * in the MARKED bid state, by passing each one to the notifyLoss method of the handler for its
 * source. The slot's list is looked up again in AdCacheManager.cacheBiddingVideoAdMap on every
 * access, so the loop always works on whatever list is stored for the slot at that moment. Any
 * exception is caught and logged rather than thrown to the caller, including the one raised when
 * the slot has no list.
 */
package com.lannevel.union.sdk.manager;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.GdtSlotHandler;
import com.lannevel.union.sdk.adapter.KsSlotHandler;
import com.lannevel.union.sdk.adapter.NoahSlotHandler;
import com.lannevel.union.sdk.adapter.OpSlotHandler;
import com.lannevel.union.sdk.adapter.SmbSlotHandler;
import com.lannevel.union.sdk.adapter.SspSlotHandler;
import com.lannevel.union.sdk.adapter.TtSlotHandler;

public final class LossNotifier {
    /**
     * 通知竞败
     */
    public static void notifyLoss(long slotId, UnionRewardVideoAd unionRewardVideoAd) {
        try {
            // 通知竞败
            for (int i = 0; i < AdCacheManager.cacheBiddingVideoAdMap.get(slotId).size(); i++) {
                //竞败状态标记
                if (AdCacheManager.cacheBiddingVideoAdMap.get(slotId).get(i).getAdInfo() != null) {
                    // Every entry that has ad info gets lossMarked set, including entries skipped
                    // below for being in the MARKED state; lossMarked and bidState are separate
                    // fields.
                    AdCacheManager.cacheBiddingVideoAdMap.get(slotId).get(i).getAdInfo().lossMarked = true;
                } else {
                    // An entry without ad info has no source to notify, so it is skipped.
                    continue;
                }

                BLogger.e("UAD_BIDDING_NEW_LOG", "第" + i + "个cacheBiddingVideoAdNew缓存" + (
                        AdCacheManager.cacheBiddingVideoAdMap.get(slotId)
                                .get(i).getAdInfo().bidState != BidState.MARKED ?
                                "没有标记，正常竞价上报" : "被标记，不做上报"));
                // Entries whose bidState is MARKED are skipped, so no handler is called for them;
                // setting lossMarked above does not change the outcome of this check.
                if (AdCacheManager.cacheBiddingVideoAdMap.get(slotId).get(i).getAdInfo().bidState
                        == BidState.MARKED) {
                    continue;
                }

                // Sources are matched exactly and case-sensitively; an entry whose source matches
                // none of these strings gets no notification.
                if ("gdt".equals(AdCacheManager.cacheBiddingVideoAdMap.get(slotId).get(i).getAdInfo().source)) {

                    GdtSlotHandler.notifyLoss(slotId, unionRewardVideoAd,
                            AdCacheManager.cacheBiddingVideoAdMap.get(slotId).get(i));
                } else if ("tt".equals(AdCacheManager.cacheBiddingVideoAdMap.get(slotId).get(i).getAdInfo().source)) {

                    TtSlotHandler.notifyLoss(slotId, unionRewardVideoAd,
                            AdCacheManager.cacheBiddingVideoAdMap.get(slotId).get(i));
                } else if ("ks".equals(AdCacheManager.cacheBiddingVideoAdMap.get(slotId).get(i).getAdInfo().source)) {
                    KsSlotHandler.notifyLoss(slotId, unionRewardVideoAd,
                            AdCacheManager.cacheBiddingVideoAdMap.get(slotId).get(i));
                } else if ("ssp".equals(AdCacheManager.cacheBiddingVideoAdMap.get(slotId).get(i).getAdInfo().source)) {
                    SspSlotHandler.notifyLoss(slotId, unionRewardVideoAd,
                            AdCacheManager.cacheBiddingVideoAdMap.get(slotId).get(i));
                } else if ("op".equals(AdCacheManager.cacheBiddingVideoAdMap.get(slotId).get(i).getAdInfo().source)) {
                    OpSlotHandler.notifyLoss(slotId, unionRewardVideoAd,
                            AdCacheManager.cacheBiddingVideoAdMap.get(slotId).get(i));
                } else if ("noah".equals(AdCacheManager.cacheBiddingVideoAdMap.get(slotId).get(i).getAdInfo().source)) {
                    NoahSlotHandler.notifyLoss(slotId, unionRewardVideoAd,
                            AdCacheManager.cacheBiddingVideoAdMap.get(slotId).get(i));
                }else if ("smb".equals(AdCacheManager.cacheBiddingVideoAdMap.get(slotId).get(i).getAdInfo().source)) {
                    SmbSlotHandler.notifyLoss(slotId, unionRewardVideoAd,
                            AdCacheManager.cacheBiddingVideoAdMap.get(slotId).get(i));
                }

            }
            // This line is logged once the loop ends, whether or not any handler was called.
            BLogger.e("UAD_BIDDING_NEW_LOG", "ThridNewBiddingManager sendLossNotification");

        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_NEW_LOG", "ThridNewBiddingManager error:"
                    + e.getMessage());
        }
    }
}
