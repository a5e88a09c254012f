/*
 * A video ad that a slot handler fetched, known by its ad info.
 */
package com.lannevel.union.sdk.adapter;

import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.drawvideo.PreloadRequest;

public final class RewardVideoAdImpl implements UnionRewardVideoAd {
    private final PreloadRequest adInfo;

    RewardVideoAdImpl(PreloadRequest adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public PreloadRequest getAdInfo() {
        return adInfo;
    }
}
