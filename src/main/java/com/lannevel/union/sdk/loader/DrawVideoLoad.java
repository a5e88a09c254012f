/*
 * The part the draw loaders share: asks the ad network for the slot's unit id, wraps what it
 * serves as DrawVideoAdImpls and hands them to the listener. On an error the waterfall moves on
 * when the callback has entries left; otherwise the listener gets the error.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.draw.UnionDrawAdCallback;
import com.lannevel.union.sdk.drawvideo.PreloadRequest;
import com.lannevel.union.sdk.manager.NetworkAdLoad;

import java.util.ArrayList;
import java.util.List;

final class DrawVideoLoad {
    /**
     * Makes the DrawVideoAdImpl for one served ad, filling adInfo with what the ad itself tells.
     */
    interface AdWrapper {
        UnionDrawVideoAd wrap(Object ad, PreloadRequest adInfo);
    }

    static void load(final String source, final UnionAdSlot slot, final UnionDrawAdCallback callback,
                     final UnionDrawVideoAd.UnionDrawVideoAdListener listener, final String gdtAppId,
                     final AdWrapper wrapper) {
        NetworkAdLoad.load(source, slot, slot.getUnitId(), new NetworkAdLoad.Result() {
            @Override
            public void onLoad(String unitId, List<Object> ads) {
                List<UnionDrawVideoAd> drawAds = new ArrayList<>();
                for (Object ad : ads) {
                    drawAds.add(wrapper.wrap(ad, PreloadRequest.forSlot(slot, source, unitId)));
                }
                listener.onDrawVideoAdLoad(drawAds);
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null && !callback.isAdListEmpty()) {
                    callback.loadNextAd(gdtAppId);
                } else {
                    listener.onError(code, message);
                }
            }
        });
    }
}
