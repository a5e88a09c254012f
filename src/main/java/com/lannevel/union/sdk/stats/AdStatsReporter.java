/*
 * Sends the ad events to the tracker, each with the ad's fields.
 */
package com.lannevel.union.sdk.stats;

import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.drawvideo.PreloadRequest;

import java.util.HashMap;

public final class AdStatsReporter {

    /**
     * Builds the fields every ad event shares; a null adInfo gives an empty map, and an unset
     * field such as cpm is put as a null value, which HashMap allows.
     */
    private static HashMap<String, String> params(PreloadRequest adInfo) {
        HashMap<String, String> params = new HashMap<>();
        if (adInfo != null) {
            params.put("slotId", String.valueOf(adInfo.slotId));
            params.put("source", adInfo.source);
            params.put("adId", adInfo.adId);
            params.put("cpm", adInfo.cpm);
            params.put("wfSort", adInfo.wfSort);
        }
        return params;
    }

    /**
     * Each report builds a fresh map, so the duration added for play events never carries into
     * another event.
     */
    public static void reportShow(PreloadRequest adInfo) {
        ReportHandler.onEvent("ad_show", params(adInfo));
    }

    public static void reportExposure(PreloadRequest adInfo) {
        ReportHandler.onEvent("ad_exposure", params(adInfo));
    }

    public static void reportClick(PreloadRequest adInfo) {
        ReportHandler.onEvent("ad_click", params(adInfo));
    }

    public static void reportVideoComplete(PreloadRequest adInfo) {
        ReportHandler.onEvent("ad_video_complete", params(adInfo));
    }

    /**
     * Adds duration to the shared fields as a decimal string, so 3000 becomes "3000"; the unit is
     * whatever the caller passes.
     */
    public static void reportPlayDuration(PreloadRequest adInfo, long duration) {
        HashMap<String, String> params = params(adInfo);
        params.put("duration", String.valueOf(duration));
        ReportHandler.onEvent("ad_play_duration", params);
    }

    /**
     * Download start and finish carry only the shared ad fields.
     */
    public static void reportDownloadStart(PreloadRequest adInfo) {
        ReportHandler.onEvent("ad_download_start", params(adInfo));
    }

    public static void reportDownloadFinish(PreloadRequest adInfo) {
        ReportHandler.onEvent("ad_download_finish", params(adInfo));
    }

    /**
     * Error events carry no ad info, only the slot id and source; NetworkAdLoad calls this only
     * when ErrorReportFilter lets the error through.
     */
    public static void reportError(long slotId, String source, int code, String message) {
        HashMap<String, String> params = new HashMap<>();
        params.put("slotId", String.valueOf(slotId));
        params.put("source", source);
        params.put("code", String.valueOf(code));
        params.put("message", message);
        ReportHandler.onEvent("ad_error", params);
    }
}
