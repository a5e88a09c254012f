/*
 * Loads ks draw video ads for the slot's unit id.
 */
package com.lannevel.union.sdk.loader;

import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.draw.UnionDrawAdCallback;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;
import com.lannevel.union.sdk.drawvideo.PreloadRequest;

public final class KsDrawVideoLoader {
    /**
     * gdtAppId is passed through so that a failed load with waterfall entries left moves the
     * callback on with it.
     */
    public static void load(final UnionAdSlot slot, UnionDrawAdCallback callback,
                            UnionDrawVideoAd.UnionDrawVideoAdListener listener, String gdtAppId,
                            boolean isPrimary) {
        DrawVideoLoad.load("ks", slot, callback, listener, gdtAppId, new DrawVideoLoad.AdWrapper() {
            @Override
            public UnionDrawVideoAd wrap(Object ad, PreloadRequest adInfo) {
                // Each served ad must be a KsDrawAd or the cast throws; title and duration are not
                // filled, so they stay null and 0.
                return new DrawVideoAdImpl((KsDrawAd) ad, adInfo, slot.getScene(), slot);
            }
        });
    }
}
