/*
 * Fetches ssp video ads and tells ssp of lost bids.
 */
package com.lannevel.union.sdk.adapter;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.drawvideo.SlotRequest;

public final class SspSlotHandler {
    /**
     * Each ad ssp serves becomes one RewardVideoAdImpl whose info copies the slot's cpm, wf_sort
     * and valid_time, cached under the slot's id.
     */
    public static void fetchVideoAd(UnionAdSlot unionAdSlot, SlotRequest slotRequest) {
        SlotHandlerSupport.fetch("ssp", unionAdSlot, slotRequest.slotId, false);
    }

    /**
     * The bid variant caches under slotRequest.slotId in cacheBiddingVideoAdMap.
     */
    public static void fetchBidAd(UnionAdSlot unionAdSlot, SlotRequest slotRequest) {
        SlotHandlerSupport.fetch("ssp", unionAdSlot, slotRequest.slotId, true);
    }

    /**
     * Express and full splash fetches take the plain fetch path unchanged.
     */
    public static void fetchExpressVideoAd(UnionAdSlot unionAdSlot, SlotRequest slotRequest) {
        SlotHandlerSupport.fetch("ssp", unionAdSlot, slotRequest.slotId, false);
    }

    public static void fetchFullSplashAd(UnionAdSlot unionAdSlot, SlotRequest slotRequest) {
        SlotHandlerSupport.fetch("ssp", unionAdSlot, slotRequest.slotId, false);
    }

    /**
     * The loss notice carries the loser's ad id and the winner's cpm to ssp.
     */
    public static void notifyLoss(long slotId, UnionRewardVideoAd winner, UnionRewardVideoAd loser) {
        SlotHandlerSupport.notifyLoss("ssp", winner, loser);
    }
}
