/*
 * Builds ad requests and routes them to per-source slot handlers. preloadUnionVideoAd works out
 * which slot ids to preload from the bidding slot ids configured in the adx manager, then hands
 * them to AdCacheManager. The four fetch methods each copy price, waterfall order and validity
 * from an AdTypeInfo onto the UnionAdSlot and stamp the start time before choosing a handler by
 * source string. The slot is fully filled before the handler call, since the handler receives only
 * the slot and the request. Source matching ignores case, and a source that matches no branch,
 * including null, goes to the tt handler.
 */
package com.lannevel.union.sdk.manager;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.drawvideo.PreloadRequest;
import com.lannevel.union.sdk.drawvideo.SlotRequest;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.adapter.AdxSlotHandler;
import com.lannevel.union.sdk.adapter.GdtSlotHandler;
import com.lannevel.union.sdk.adapter.KsSlotHandler;
import com.lannevel.union.sdk.adapter.NoahSlotHandler;
import com.lannevel.union.sdk.adapter.OpSlotHandler;
import com.lannevel.union.sdk.adapter.SmbSlotHandler;
import com.lannevel.union.sdk.adapter.SspSlotHandler;
import com.lannevel.union.sdk.adapter.TtSlotHandler;

import java.util.ArrayList;
import java.util.List;

public final class AdSlotFetcher {

    /**
     * 预加载广告
     *
     * @param preloadRequest
     */
    public static void preloadUnionVideoAd(PreloadRequest preloadRequest) {

        // Any exception while reading the configuration or preloading is logged and swallowed.
        try {
            // Two lists are built: preloadSlotIdsBidding is the one handed to the cache manager,
            // while preloadSlotIds also takes the bidding, highest and other ids but not the
            // splash id, and is then sorted by PriorityOrder.
            List<Long> preloadSlotIdsBidding = new ArrayList<>();
            List<Long> preloadSlotIds = new ArrayList<>();
            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            long fullSlotIdBidding = AdTool.getAdTool().getAdxManager().getFullBiddingSlotId();
            long feedSlotIdBidding = AdTool.getAdTool().getAdxManager().getFeedBiddingSlotId();
            long splashSlotIdBidding = AdTool.getAdTool().getAdxManager().getSplashBiddingSlotId();
            // When the requested slot is one of the configured bidding slots and a positive
            // fallback id exists, the fallback is preloaded in its place; otherwise the requested
            // slot itself is used. Example: slotId 200 equals the full bidding id, fallback is
            // 100, and the feed and splash ids are 0, so the bidding list becomes [100, 200].
            if ((biddingSlotId == preloadRequest.slotId
                    || highestSlotId == preloadRequest.slotId
                    || otherSlotId == preloadRequest.slotId
                    || feedSlotIdBidding == preloadRequest.slotId
                    || fullSlotIdBidding == preloadRequest.slotId
                    || splashSlotIdBidding == preloadRequest.slotId) &&
                    preloadRequest.fallbackSlotId > 0) {
                preloadSlotIdsBidding.add(preloadRequest.fallbackSlotId);
                preloadSlotIds.add(preloadRequest.fallbackSlotId);
            } else {
                preloadSlotIdsBidding.add(preloadRequest.slotId);
                preloadSlotIds.add(preloadRequest.slotId);
            }
            // Each configured id is appended only when it is positive. Ids are not de-duplicated,
            // so the requested slot appears twice when it is a bidding slot and no fallback is
            // given.
            if (fullSlotIdBidding > 0) {
                preloadSlotIdsBidding.add(fullSlotIdBidding);
                preloadSlotIds.add(fullSlotIdBidding);
            }
            if (feedSlotIdBidding > 0) {
                preloadSlotIdsBidding.add(feedSlotIdBidding);
                preloadSlotIds.add(feedSlotIdBidding);
            }
            if (biddingSlotId > 0) {
                preloadSlotIds.add(biddingSlotId);
            }
            if (highestSlotId > 0) {
                preloadSlotIds.add(highestSlotId);
            }
            if (otherSlotId > 0) {
                preloadSlotIds.add(otherSlotId);
            }
            if (splashSlotIdBidding > 0) {
                preloadSlotIdsBidding.add(splashSlotIdBidding);
            }

            PriorityOrder.sort(preloadSlotIds);

            // Only the bidding list is passed on, with 0 and true as the other arguments.
            AdCacheManager.getInstance().preLoadWfVideoAd(0, preloadSlotIdsBidding, true);
        } catch (Exception e) {
            BLogger.e("UAD_SPLASH_LOG", "preloadUnionVideoAd error:" + e.getMessage());
        }
    }

    /**
     * 根据广告的来源设置广告位并请求视频广告，未知来源按tt处理
     */
    public static void fetchVideoAd(UnionAdSlot unionAdSlot, SlotRequest slotRequest,
                                    AdTypeInfo adTypeInfo){
        // wf_sort is stored as its decimal string, and is_fs is set to "1" for this request type.
        String source = adTypeInfo.getSource();
        String unitId = adTypeInfo.getUnitId();
        unionAdSlot.setCpm(adTypeInfo.getCpm());
        unionAdSlot.setWf_sort(adTypeInfo.getWf_sort() + "");
        unionAdSlot.setValid_time(adTypeInfo.getValid_time());

        unionAdSlot.setIs_fs("1");
        unionAdSlot.setStartFetchTime(System.currentTimeMillis());
        // Only gdt also needs the app id that AdUnionTool holds for gdt; every other branch just
        // sets the unit id. op and noah have no branch here, so they go to the tt handler.
        if ("gdt".equalsIgnoreCase(source)) {
            //设置AppId
            unionAdSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            unionAdSlot.setUnitId(unitId);
            GdtSlotHandler.fetchVideoAd(unionAdSlot, slotRequest);
        } else if ("tt".equalsIgnoreCase(source)) {
            unionAdSlot.setUnitId(unitId);
            TtSlotHandler.fetchVideoAd(unionAdSlot, slotRequest);
        } else if ("ssp".equalsIgnoreCase(source)) {
            unionAdSlot.setUnitId(unitId);
            SspSlotHandler.fetchVideoAd(unionAdSlot, slotRequest);
        } else if ("ks".equalsIgnoreCase(source)){
            unionAdSlot.setUnitId(unitId);
            KsSlotHandler.fetchVideoAd(unionAdSlot, slotRequest);
        }else if ("smb".equalsIgnoreCase(source)) {
            unionAdSlot.setUnitId(unitId);
            SmbSlotHandler.fetchVideoAd(unionAdSlot, slotRequest);
        }else {
            unionAdSlot.setUnitId(unitId);
            TtSlotHandler.fetchVideoAd(unionAdSlot, slotRequest);
        }
    }

    /**
     * 竞价请求广告，adx和ctest来源交给adx处理，未知来源按tt处理
     */
    public static void fetchBidAd(UnionAdSlot unionAdSlot, SlotRequest slotRequest,
                                  AdTypeInfo adTypeInfo){

        // Unlike the other fetch methods, this one also copies the placement id and does not set
        // is_fs.
        String source = adTypeInfo.getSource();
        String unitId = adTypeInfo.getUnitId();
        unionAdSlot.setPlacementId(adTypeInfo.getPlacementId());
        unionAdSlot.setCpm(adTypeInfo.getCpm());
        unionAdSlot.setWf_sort(adTypeInfo.getWf_sort() + "");
        unionAdSlot.setValid_time(adTypeInfo.getValid_time());

        unionAdSlot.setStartFetchTime(System.currentTimeMillis());

        // adx and ctest requests also take the rpm, and are sent with the source name plus the
        // request's slot id, request id and extra info rather than the SlotRequest. No unit id or
        // app id is set for them.
        if ("adx".equalsIgnoreCase(source)
                || "ctest".equalsIgnoreCase(source)) {
            unionAdSlot.setRpm(adTypeInfo.getRpm());
            AdxSlotHandler.fetchBidAd(unionAdSlot, source, slotRequest.slotId,
                    slotRequest.requestId, slotRequest.extraInfo);
        } else if ("gdt".equalsIgnoreCase(source)) {
            //设置AppId
            unionAdSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            unionAdSlot.setUnitId(unitId);
            GdtSlotHandler.fetchBidAd(unionAdSlot, slotRequest);
        } else if ("ssp".equalsIgnoreCase(source)) {
            unionAdSlot.setUnitId(unitId);
            SspSlotHandler.fetchBidAd(unionAdSlot, slotRequest);
        } else if ("tt".equalsIgnoreCase(source)) {
            unionAdSlot.setUnitId(unitId);
            TtSlotHandler.fetchBidAd(unionAdSlot, slotRequest);
        } else if ("ks".equalsIgnoreCase(source)) {
            unionAdSlot.setUnitId(unitId);
            KsSlotHandler.fetchBidAd(unionAdSlot, slotRequest);
        } else if ("op".equalsIgnoreCase(source)) {
            unionAdSlot.setUnitId(unitId);
            OpSlotHandler.fetchBidAd(unionAdSlot, slotRequest);
        } else if ("noah".equalsIgnoreCase(source)) {
            unionAdSlot.setUnitId(unitId);
            NoahSlotHandler.fetchBidAd(unionAdSlot, slotRequest);
        } else if ("smb".equalsIgnoreCase(source)) {
            unionAdSlot.setUnitId(unitId);
            SmbSlotHandler.fetchBidAd(unionAdSlot, slotRequest);
        } else {
            unionAdSlot.setUnitId(unitId);
            TtSlotHandler.fetchBidAd(unionAdSlot, slotRequest);
        }
    }

    /**
     * 根据广告的来源请求模板视频广告，宽度为屏幕宽度减20dp，未知来源按tt处理
     */
    public static void fetchExpressVideoAd(UnionAdSlot unionAdSlot, SlotRequest slotRequest,
                                           AdTypeInfo adTypeInfo) {

        String source = adTypeInfo.getSource();
        String unitId = adTypeInfo.getUnitId();
        unionAdSlot.setCpm(adTypeInfo.getCpm());
        unionAdSlot.setWf_sort(adTypeInfo.getWf_sort() + "");
        unionAdSlot.setValid_time(adTypeInfo.getValid_time());

        unionAdSlot.setIs_fs("1");
        unionAdSlot.setStartFetchTime(System.currentTimeMillis());
        // The express width is the screen width in dp minus 20, so a 360 dp wide screen gives 340
        // dp. It is set before the branch, so every handler sees the same width.
        unionAdSlot.setExpressViewWidth(UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext()) - 20.0F);
        // This method has no smb, op or noah branch, so those sources are served by the tt express
        // handler.
        if ("gdt".equalsIgnoreCase(source)) {
            //设置AppId
            unionAdSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            unionAdSlot.setUnitId(unitId);
            GdtSlotHandler.fetchExpressVideoAd(unionAdSlot, slotRequest);
        } else if ("tt".equalsIgnoreCase(source)) {
            unionAdSlot.setUnitId(unitId);
            TtSlotHandler.fetchExpressVideoAd(unionAdSlot, slotRequest);
        } else if ("ssp".equalsIgnoreCase(source)) {
            unionAdSlot.setUnitId(unitId);
            SspSlotHandler.fetchExpressVideoAd(unionAdSlot, slotRequest);
        } else if ("ks".equalsIgnoreCase(source)) {
            unionAdSlot.setUnitId(unitId);
            KsSlotHandler.fetchExpressVideoAd(unionAdSlot, slotRequest);
        } else {
            unionAdSlot.setUnitId(unitId);
            TtSlotHandler.fetchExpressVideoAd(unionAdSlot, slotRequest);
        }
    }

    /**
     * 根据广告的来源请求全屏开屏视频广告，未知来源按tt处理
     */
    public static void fetchFullSplashAd(UnionAdSlot unionAdSlot, SlotRequest slotRequest,
                                         AdTypeInfo adTypeInfo){

        String source = adTypeInfo.getSource();
        String unitId = adTypeInfo.getUnitId();
        unionAdSlot.setCpm(adTypeInfo.getCpm());
        unionAdSlot.setWf_sort(adTypeInfo.getWf_sort() + "");
        unionAdSlot.setValid_time(adTypeInfo.getValid_time());

        unionAdSlot.setIs_fs("1");
        unionAdSlot.setStartFetchTime(System.currentTimeMillis());
        // The slot id, source and unit id are logged before dispatch, whichever handler is chosen.
        BLogger.d("UAD_SPLASH_LOG", unionAdSlot.getSlotId() + "fetchFullSplashVideoAd:" + source
                + " unitId:" + unitId);
        // smb has its own full-screen splash handler here, while op and noah fall back to tt.
        if ("gdt".equalsIgnoreCase(source)) {
            //设置AppId
            unionAdSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            unionAdSlot.setUnitId(unitId);
            GdtSlotHandler.fetchFullSplashAd(unionAdSlot, slotRequest);
        } else if ("tt".equalsIgnoreCase(source)) {
            unionAdSlot.setUnitId(unitId);
            TtSlotHandler.fetchFullSplashAd(unionAdSlot, slotRequest);
        } else if ("ssp".equalsIgnoreCase(source)) {
            unionAdSlot.setUnitId(unitId);
            SspSlotHandler.fetchFullSplashAd(unionAdSlot, slotRequest);
        } else if ("ks".equalsIgnoreCase(source)) {
            unionAdSlot.setUnitId(unitId);
            KsSlotHandler.fetchFullSplashAd(unionAdSlot, slotRequest);
        }else if ("smb".equalsIgnoreCase(source)) {
            unionAdSlot.setUnitId(unitId);
            SmbSlotHandler.fetchFullSplashAd(unionAdSlot, slotRequest);
        }else {
            unionAdSlot.setUnitId(unitId);
            TtSlotHandler.fetchFullSplashAd(unionAdSlot, slotRequest);
        }
    }

}
