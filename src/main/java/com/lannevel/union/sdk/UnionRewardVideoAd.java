/*
 * A fetched video ad, as the caches and the loss notices see it.
 */
package com.lannevel.union.sdk;

import com.lannevel.union.sdk.drawvideo.PreloadRequest;

public interface UnionRewardVideoAd {
    PreloadRequest getAdInfo();
}
