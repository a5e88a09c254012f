/*
 * Fetches smb video ads and tells smb of lost bids.
 */
package com.lannevel.union.sdk.adapter;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.drawvideo.SlotRequest;

public final class SmbSlotHandler {
    /**
     * Plain fetch, cached under unionAdSlot's id; a failed load caches nothing and is only logged,
     * counted and maybe reported by NetworkAdLoad.
     */
    public static void fetchVideoAd(UnionAdSlot unionAdSlot, SlotRequest slotRequest) {
        SlotHandlerSupport.fetch("smb", unionAdSlot, slotRequest.slotId, false);
    }

    /**
     * Bid fetch, cached under the request's slot id instead.
     */
    public static void fetchBidAd(UnionAdSlot unionAdSlot, SlotRequest slotRequest) {
        SlotHandlerSupport.fetch("smb", unionAdSlot, slotRequest.slotId, true);
    }

    /**
     * Takes the same load and cache path as fetchVideoAd.
     */
    public static void fetchFullSplashAd(UnionAdSlot unionAdSlot, SlotRequest slotRequest) {
        SlotHandlerSupport.fetch("smb", unionAdSlot, slotRequest.slotId, false);
    }

    /**
     * Sends smb the loser's ad id and the winner's cpm.
     */
    public static void notifyLoss(long slotId, UnionRewardVideoAd winner, UnionRewardVideoAd loser) {
        SlotHandlerSupport.notifyLoss("smb", winner, loser);
    }
}
