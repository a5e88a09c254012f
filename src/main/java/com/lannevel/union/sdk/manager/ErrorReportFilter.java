/*
 * Decides whether an ad error for a unit id should be reported, using per-unit rules from the adx
 * manager when they exist and a fixed set of codes otherwise.
 */
package com.lannevel.union.sdk.manager;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;

public final class ErrorReportFilter {
    /**
     * 是否需要上报错误
     *
     * @param unitId
     * @param errorCode
     * @param errorMsg
     * @return
     */
    public static boolean shouldReportError(String unitId, int errorCode, String errorMsg) {
        AdSetting.Data.As.Ermr errorRule = AdTool.getAdTool().getAdxManager()
                .getReportErrorMsg(unitId);
        // Without rules, code 20001 is reported only when its message is non-empty and lacks the
        // given phrase; 109502 and 112001 are always reported, and every other code is not.
        if (errorRule == null) {
            // 无配置时只上报以下错误
            if (errorCode == 20001
                    && !TextUtils.isEmpty(errorMsg)
                    && !errorMsg.contains("设置了底价")) {
                return true;
            } else if (errorCode == 109502
                    || errorCode == 112001) {
                return true;
            }
        } else {
            // 从服务器配置里判断是否上报
            if (errorRule.getEr_cd() != null && errorRule.getEr_cd().size() > 0) {
                // The code must appear in er_cd, compared as its decimal string, and a message
                // containing any er_ms entry suppresses the report. A null or empty er_cd means
                // nothing is reported.
                if (errorRule.getEr_cd().contains(String.valueOf(errorCode))) {
                    if (errorRule.getEr_ms() != null && errorRule.getEr_ms().size() > 0) {
                        for (int i = 0; i < errorRule.getEr_ms().size(); i++) {
                            if (!TextUtils.isEmpty(errorMsg)
                                    && errorMsg.contains(errorRule.getEr_ms().get(i))) {
                                return false;
                            }
                        }
                    }
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        return false;
    }

}
