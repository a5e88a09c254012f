/*
 * Fetches noah video ads and tells noah of lost bids.
 */
package com.lannevel.union.sdk.adapter;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.drawvideo.SlotRequest;

public final class NoahSlotHandler {
    /**
     * Only bids are fetched for noah; what loads is cached under slotRequest.slotId in
     * cacheBiddingVideoAdMap.
     */
    public static void fetchBidAd(UnionAdSlot unionAdSlot, SlotRequest slotRequest) {
        SlotHandlerSupport.fetch("noah", unionAdSlot, slotRequest.slotId, true);
    }

    /**
     * Tells noah the losing ad's id and the winning cpm; both ads must carry ad info.
     */
    public static void notifyLoss(long slotId, UnionRewardVideoAd winner, UnionRewardVideoAd loser) {
        SlotHandlerSupport.notifyLoss("noah", winner, loser);
    }
}
