/*
 * What a draw loader calls back on: DrawAdLoader implements it to walk its waterfall.
 */
package com.lannevel.union.sdk.draw;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

public interface UnionDrawAdCallback {
    void onRewardVideoLoaded(List<String> video_dplk_list, UnionRewardVideoAd ad);

    void onAdResponse(Object obj);

    void onAdFailed(String message);

    void onAdFinished();

    boolean isAdListEmpty();

    void loadNextAd(String gdtAppId);

    boolean shouldRetry(int err_code, String err_msg);

    void showAd(String id, String dplk_id);
}
