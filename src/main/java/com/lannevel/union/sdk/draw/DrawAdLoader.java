/*
 * Loads draw video ads, either by walking a waterfall list one entry per call or by loading
 * directly for a given provider id. Each loadNextAd call takes the head entry off the list, copies
 * its sort position, valid time and cpm into the shared slot, and posts a load on the main thread
 * to the loader its id selects, passing this object as the callback. showAd instead looks up the
 * slot's unit id and loads with no callback. The slot, listener and list are shared across calls,
 * and most callback methods here are empty.
 */
package com.lannevel.union.sdk.draw;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.loader.GdtDrawVideoLoader;
import com.lannevel.union.sdk.loader.KsDrawVideoLoader;
import com.lannevel.union.sdk.loader.TtDrawVideoLoader;

import java.util.List;

public final class DrawAdLoader implements UnionDrawAdCallback {
    /**
     * The list passed in is kept by reference, so removing entries here also shortens the caller's
     * list.
     */
    private List<AdSetting.Data.As.Wf.So> adList;
    private Handler handler;
    /**
     * Set to true in the constructor and never changed in this class.
     */
    boolean isPrimary;
    UnionAdSlot slot;
    UnionDrawVideoAd.UnionDrawVideoAdListener listener;

    public DrawAdLoader(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> ads, UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        this.slot = slot;
        this.listener = listener;
        this.adList = ads;
        this.isPrimary = true;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    @Override
    public void onRewardVideoLoaded(List<String> video_dplk_list, UnionRewardVideoAd ad) {

    }

    @Override
    public void onAdResponse(Object obj) {

    }

    @Override
    public void onAdFailed(String message) {

    }

    @Override
    public void onAdFinished() {

    }

    @Override
    public boolean isAdListEmpty() {
        // Also true when the slot or listener is null, which matches the guard in loadNextAd, so
        // true means loadNextAd would do nothing.
        return slot == null || listener == null || adList == null || adList.size() == 0;
    }

    // Takes the next waterfall entry, applies its settings to the slot and loads it on the main thread.
    @Override
    public void loadNextAd(final String gdtAppId) {
        if(slot != null && listener != null && null != adList && adList.size() != 0) {
            BLogger.d("UAD_LOG", "draw瀑布流串行请求列表长度： " + adList.size());
            // Reads the head entry before removing it, so with [gdt, tt] the first call loads gdt
            // and leaves [tt].
            final String id = adList.get(0).getId();
            final String si = adList.get(0).getSi();
            BLogger.d("UAD_LOG", "瀑布流draw广告位 " + si + " 用 " + id + " 补余");
            slot.setWf_sort(adList.get(0).getPos()+"");
            slot.setWf_switch("1");
            slot.setValid_time(adList.get(0).getVt());
            slot.setCpm(adList.get(0).getCpm());
            adList.remove(0);
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            // The unit id is set inside the posted task, so the slot's unit id changes only when
            // the task runs. si and id are copied first because the list has already been
            // shortened.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    slot.setUnitId(si);
                    // An id other than these three is skipped for the next entry, or fails the
                    // listener when none is left. The ks branch passes an empty string in place
                    // of gdtAppId.
                    if("gdt".equals(id)) {
                        GdtDrawVideoLoader.load(slot, DrawAdLoader.this, listener, gdtAppId, isPrimary);
                    } else if("tt".equals(id)) {
                        TtDrawVideoLoader.load(slot, DrawAdLoader.this, listener, gdtAppId, isPrimary);
                    } else if("ks".equals(id)) {
                        KsDrawVideoLoader.load(slot, DrawAdLoader.this, listener, "", isPrimary);
                    } else if (!isAdListEmpty()) {
                        loadNextAd(gdtAppId);
                    } else {
                        listener.onError(-1, "no loader for " + id);
                    }
                }
            });
        }
    }

    @Override
    public boolean shouldRetry(int err_code, String err_msg) {
        // Always false, so this class never asks for a retry.
        return false;
    }

    @Override
    public void showAd(final String id, final String dplk_id) {
        if(slot != null && listener != null) {
            BLogger.d("UAD_LOG", "draw广告位 " + slot.getSlotId() + " 用 " + id + " 补余");
            // Any id other than the two checked here falls through to the tt loader, which is the
            // only branch that receives dplk_id.
            if("__sdk__gdt".equals(id)) {
                slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
                GdtDrawVideoLoader.load(slot, null, listener, "", true);
            } else if("__sdk__ks".equals(id)) {
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
                KsDrawVideoLoader.load(slot, null, listener, "", true);
            } else {
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
                TtDrawVideoLoader.load(slot, null, listener, dplk_id, true);
            }
        }
    }
}
