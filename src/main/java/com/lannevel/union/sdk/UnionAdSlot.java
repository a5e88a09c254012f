/*
 * One ad request's slot: the slot id and scene the host gives, and what the loaders and fetchers
 * fill in before a network is asked.
 */
package com.lannevel.union.sdk;

public class UnionAdSlot {
    /**
     * Fixed at construction; forSlot copies it into each ad's info, and plain video fetches are
     * cached under it.
     */
    private final long slotId;
    /**
     * AdCacheManager's video preloads pass 0 here; the gdt and ks draw loaders hand it on to
     * DrawVideoAdImpl.
     */
    private final int scene;
    /**
     * The unit id the network is asked for, unless DropCountManager swaps it; a slot made by
     * AdCacheManager's preload methods starts with it null.
     */
    private String unitId;
    /**
     * Read only by the gdt draw loader, and only for its log when the app id it is given is empty.
     */
    private String appId;
    /**
     * cpm, wf_sort and valid_time are copied into each served ad's info when the load answers, so
     * set them before fetching.
     */
    private String cpm;
    private String wf_sort;
    private String wf_switch;
    /**
     * Copied unchanged into PreloadRequest.validTime, which is in milliseconds.
     */
    private long valid_time;
    private String is_fs;
    private long startFetchTime;
    private String placementId;
    private String rpm;
    private float expressViewWidth;

    public UnionAdSlot(long slotId, int scene) {
        this.slotId = slotId;
        this.scene = scene;
    }

    public long getSlotId() {
        return slotId;
    }

    public int getScene() {
        return scene;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCpm() {
        return cpm;
    }

    public void setCpm(String cpm) {
        this.cpm = cpm;
    }

    public String getWf_sort() {
        return wf_sort;
    }

    public void setWf_sort(String wf_sort) {
        this.wf_sort = wf_sort;
    }

    public void setWf_switch(String wf_switch) {
        this.wf_switch = wf_switch;
    }

    public long getValid_time() {
        return valid_time;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public void setIs_fs(String is_fs) {
        this.is_fs = is_fs;
    }

    public void setStartFetchTime(long startFetchTime) {
        this.startFetchTime = startFetchTime;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setRpm(String rpm) {
        this.rpm = rpm;
    }

    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    public void setExpressViewWidth(float expressViewWidth) {
        this.expressViewWidth = expressViewWidth;
    }
}
