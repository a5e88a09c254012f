/*
 * Loads tt draw video ads for the slot's unit id: native draw ads, or express ads where the
 * network serves them.
 */
package com.lannevel.union.sdk.loader;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.draw.UnionDrawAdCallback;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;
import com.lannevel.union.sdk.drawvideo.PreloadRequest;

public final class TtDrawVideoLoader {
    public static void load(final UnionAdSlot slot, UnionDrawAdCallback callback,
                            UnionDrawVideoAd.UnionDrawVideoAdListener listener, String gdtAppId,
                            boolean isPrimary) {
        // A failed load moves the callback's waterfall on when it has entries left, else the
        // listener gets the error.
        DrawVideoLoad.load("tt", slot, callback, listener, gdtAppId, new DrawVideoLoad.AdWrapper() {
            @Override
            public UnionDrawVideoAd wrap(Object ad, PreloadRequest adInfo) {
                // Express ads are wrapped as served, so their title and duration stay null and 0.
                if (ad instanceof TTNativeExpressAd) {
                    return new DrawVideoAdImpl((TTNativeExpressAd) ad, adInfo, slot);
                }
                // Anything not express must be a TTDrawFeedAd, or the cast throws.
                TTDrawFeedAd drawFeedAd = (TTDrawFeedAd) ad;
                // The duration below is scaled to PreloadRequest's milliseconds, so 15 becomes
                // 15000.
                adInfo.title = drawFeedAd.getTitle();
                // The SDK gives seconds.
                adInfo.videoDuration = drawFeedAd.getVideoDuration() * 1000;
                // Unlike the gdt and ks wrappers, neither tt wrapper passes the slot's scene.
                return new DrawVideoAdImpl(drawFeedAd, adInfo, slot);
            }
        });
    }
}
