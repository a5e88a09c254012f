/*
 * Fetches gdt video ads and tells gdt of lost bids.
 */
package com.lannevel.union.sdk.adapter;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.drawvideo.SlotRequest;

public final class GdtSlotHandler {
    /**
     * A plain fetch: what loads is cached in cacheVideoAdMap under unionAdSlot's id, not under the
     * request's slot id.
     */
    public static void fetchVideoAd(UnionAdSlot unionAdSlot, SlotRequest slotRequest) {
        SlotHandlerSupport.fetch("gdt", unionAdSlot, slotRequest.slotId, false);
    }

    /**
     * A bid: what loads goes to cacheBiddingVideoAdMap under slotRequest.slotId.
     */
    public static void fetchBidAd(UnionAdSlot unionAdSlot, SlotRequest slotRequest) {
        SlotHandlerSupport.fetch("gdt", unionAdSlot, slotRequest.slotId, true);
    }

    /**
     * Loaded and cached just as fetchVideoAd does; the express and full splash fetches share that
     * path.
     */
    public static void fetchExpressVideoAd(UnionAdSlot unionAdSlot, SlotRequest slotRequest) {
        SlotHandlerSupport.fetch("gdt", unionAdSlot, slotRequest.slotId, false);
    }

    public static void fetchFullSplashAd(UnionAdSlot unionAdSlot, SlotRequest slotRequest) {
        SlotHandlerSupport.fetch("gdt", unionAdSlot, slotRequest.slotId, false);
    }

    /**
     * Sends gdt the loser's ad id with the winner's cpm; slotId is not sent.
     */
    public static void notifyLoss(long slotId, UnionRewardVideoAd winner, UnionRewardVideoAd loser) {
        SlotHandlerSupport.notifyLoss("gdt", winner, loser);
    }
}
