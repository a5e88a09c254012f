/*
 * The ad info that every part reads: where an ad comes from, what it shows and how it bids.
 */
package com.lannevel.union.sdk.drawvideo;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.manager.BidState;

public class PreloadRequest {
    public long slotId;
    public long fallbackSlotId;
    public String adId;
    public String title;
    public String appName;
    public String iconUrl;
    public String packageName;
    public String cpm;
    public String wfSort;
    public String source;
    /**
     * In milliseconds.
     */
    public double videoDuration;
    /**
     * In milliseconds.
     */
    public long validTime;
    public int proType;
    public boolean lossMarked;
    public BidState bidState;

    /**
     * The ad info of an ad that a network served for the slot under the given unit id.
     */
    public static PreloadRequest forSlot(UnionAdSlot slot, String source, String unitId) {
        PreloadRequest adInfo = new PreloadRequest();
        adInfo.slotId = slot.getSlotId();
        adInfo.source = source;
        adInfo.adId = unitId;
        adInfo.cpm = slot.getCpm();
        adInfo.wfSort = slot.getWf_sort();
        adInfo.validTime = slot.getValid_time();
        return adInfo;
    }
}
