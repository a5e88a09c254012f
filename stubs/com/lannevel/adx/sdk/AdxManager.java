/*
 * Stand-in for the adx SDK's manager, which in the real SDK holds the ad configuration that the
 * adx server sends. Here the host app fills in that configuration itself through the fields and
 * put methods, and the library reads it through the getters.
 */
package com.lannevel.adx.sdk;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdxManager {
    public long biddingSlotId;
    public long highestSlotId;
    public long otherAdSlotId;
    public long fullBiddingSlotId;
    public long feedBiddingSlotId;
    public long splashBiddingSlotId;
    public boolean dropSwitch;

    private final Map<String, String> adUnitIds = new HashMap<>();
    public final Map<String, AdSetting.Data.As.Ermr> reportErrorMsgs = new HashMap<>();
    public final Map<String, AdSetting.Data.As.DropReplaceID> dropReplaceIds = new HashMap<>();
    public final Map<Long, List<AdSetting.Data.As.Wf.So>> drawWfs = new HashMap<>();
    public final Map<Long, List<AdTypeInfo>> adTypeInfos = new HashMap<>();

    public void putAdUnitId(long slotId, String source, String unitId) {
        adUnitIds.put(slotId + ":" + source, unitId);
    }

    public String getAdUnitId(long slotId, String source) {
        return adUnitIds.get(slotId + ":" + source);
    }

    public long getBiddingSlotId() {
        return biddingSlotId;
    }

    public long getHighestSlotId() {
        return highestSlotId;
    }

    public long getOtherAdSlotId() {
        return otherAdSlotId;
    }

    public long getFullBiddingSlotId() {
        return fullBiddingSlotId;
    }

    public long getFeedBiddingSlotId() {
        return feedBiddingSlotId;
    }

    public long getSplashBiddingSlotId() {
        return splashBiddingSlotId;
    }

    public AdSetting.Data.As.Ermr getReportErrorMsg(String unitId) {
        return reportErrorMsgs.get(unitId);
    }

    public boolean isDropSwitch() {
        return dropSwitch;
    }

    public AdSetting.Data.As.DropReplaceID getDropReplaceID(String unitId) {
        return dropReplaceIds.get(unitId);
    }

    /**
     * The draw waterfall configured for a slot, empty when none is.
     */
    public List<AdSetting.Data.As.Wf.So> getDrawWf(long slotId) {
        List<AdSetting.Data.As.Wf.So> wf = drawWfs.get(slotId);
        return wf != null ? wf : new ArrayList<AdSetting.Data.As.Wf.So>();
    }

    /**
     * The video ad sources configured for a slot, empty when none are.
     */
    public List<AdTypeInfo> getAdTypeInfos(long slotId) {
        List<AdTypeInfo> infos = adTypeInfos.get(slotId);
        return infos != null ? infos : new ArrayList<AdTypeInfo>();
    }
}
