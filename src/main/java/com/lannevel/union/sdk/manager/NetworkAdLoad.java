/*
 * Asks an ad network for a slot's unit id, as both the draw loaders and the slot handlers do. The
 * unit id asked is the one DropCountManager gives after drop replacement; a load resets the unit's
 * drop count, and an error counts a drop and is reported when ErrorReportFilter lets it through.
 */
package com.lannevel.union.sdk.manager;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.stats.AdStatsReporter;

import java.util.List;

import adnetwork.AdNetwork;

public final class NetworkAdLoad {
    public interface Result {
        void onLoad(String unitId, List<Object> ads);

        void onError(int code, String message);
    }

    public static void load(final String source, final UnionAdSlot slot, String slotUnitId,
                            final Result result) {
        final String unitId = DropCountManager.getDropRealUnitId(slotUnitId);
        AdNetwork.load(source, unitId, new AdNetwork.LoadListener() {
            @Override
            public void onLoad(List<Object> ads) {
                DropCountManager.resetDropCount(unitId);
                result.onLoad(unitId, ads);
            }

            @Override
            public void onError(int code, String message) {
                BLogger.e("UAD_LOG", source + " 广告 " + unitId + " 加载失败 " + code + ":" + message);
                DropCountManager.handleDropCount(unitId);
                if (ErrorReportFilter.shouldReportError(unitId, code, message)) {
                    AdStatsReporter.reportError(slot.getSlotId(), source, code, message);
                }
                result.onError(code, message);
            }
        });
    }
}
