/*
 * Fetches adx bids, under the source the request names: the ad network is asked for the request's
 * slot id, which is what identifies an adx request.
 */
package com.lannevel.union.sdk.adapter;

import com.lannevel.union.sdk.UnionAdSlot;

public final class AdxSlotHandler {
    public static void fetchBidAd(UnionAdSlot unionAdSlot, String source, long slotId, String requestId,
                                  String extraInfo) {
        SlotHandlerSupport.fetch(source, unionAdSlot, String.valueOf(slotId), slotId, true);
    }
}
