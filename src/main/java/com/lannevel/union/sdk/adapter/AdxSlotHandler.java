/*
 * Fetches adx bids, under the source the request names.
 */
package com.lannevel.union.sdk.adapter;

import com.lannevel.union.sdk.UnionAdSlot;

public final class AdxSlotHandler {
    public static void fetchBidAd(UnionAdSlot unionAdSlot, String source, long slotId, String requestId,
                                  String extraInfo) {
        SlotHandlerSupport.fetch(source, unionAdSlot, slotId, true);
    }
}
