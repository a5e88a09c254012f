/*
 * Stand-in for the adx SDK's ad type entity: one configured video ad source of a slot.
 */
package com.lannevel.adx.sdk.entity;

public class AdTypeInfo {
    public String source;
    public String unitId;
    public String cpm;
    public int wf_sort;
    public long valid_time;
    public String placementId;
    public String rpm;

    public String getSource() {
        return source;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getCpm() {
        return cpm;
    }

    public int getWf_sort() {
        return wf_sort;
    }

    public long getValid_time() {
        return valid_time;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getRpm() {
        return rpm;
    }
}
