/*
 * Loads gdt draw video ads for the slot's unit id. The network is asked by unit id alone, so the
 * app id, the one given or, when that is empty, the slot's, is only logged.
 */
package com.lannevel.union.sdk.loader;

import android.text.TextUtils;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.draw.UnionDrawAdCallback;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;
import com.lannevel.union.sdk.drawvideo.PreloadRequest;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public final class GdtDrawVideoLoader {
    public static void load(final UnionAdSlot slot, UnionDrawAdCallback callback,
                            UnionDrawVideoAd.UnionDrawVideoAdListener listener, String gdtAppId,
                            boolean isPrimary) {
        String appId = TextUtils.isEmpty(gdtAppId) ? slot.getAppId() : gdtAppId;
        BLogger.d("UAD_LOG", "gdt draw广告 appId=" + appId + " unitId=" + slot.getUnitId());
        DrawVideoLoad.load("gdt", slot, callback, listener, gdtAppId, new DrawVideoLoad.AdWrapper() {
            @Override
            public UnionDrawVideoAd wrap(Object ad, PreloadRequest adInfo) {
                NativeUnifiedADData adData = (NativeUnifiedADData) ad;
                adInfo.title = adData.getTitle();
                adInfo.videoDuration = adData.getVideoDuration();
                if (adData.getAppMiitInfo() != null) {
                    adInfo.appName = adData.getAppMiitInfo().getAppName();
                    adInfo.packageName = adData.getAppMiitInfo().getPackageName();
                }
                return new DrawVideoAdImpl(adData, adInfo, slot.getScene(), slot);
            }
        });
    }
}
