/*
 * Tracks how many times each ad unit id has dropped and, when the server config gives a
 * replacement list for a unit, switches to another unit id once the count reaches the configured
 * threshold. Counts live in dropCountMap and the original-to-current unit mapping lives in
 * dropRealUnitMap. saveContinueDropCount persists both as JSON strings in SharedPreferences, and
 * loadDropCounts reads them back and then blanks the stored strings, so the in-memory maps become
 * the working copy. dropStatesSaved records that a save has happened, and getDropRealUnitId and
 * resetDropCount reload while it is set. Every entry point does nothing unless the adx manager's
 * drop switch is on.
 */
package com.lannevel.union.sdk.manager;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.union.sdk.AdUnionTool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class DropCountManager {
    /**
     * Drop count per unit id; a missing key is read as 0 everywhere.
     */
    public static Map<String, Integer> dropCountMap = new HashMap<>();
    private static String dropMsgKey = "drop_msg_key";
    private static String dropUnitKey = "drop_unity_key";
    /**
     * Set by saveContinueDropCount once the counts are written and cleared, and reset by
     * loadDropCounts. While it is true, the in-memory maps may be empty and must be reloaded
     * before they are read.
     */
    private static boolean dropStatesSaved = false;
    // key为真实unitId，value为其在sil列表中的位置（从1开始），不在列表中为0
    public static Map<String, Integer> continueDropCountMap = new HashMap<>();

    //设置一个drop真实unitId MAP，key为原始unitId，value为真实unitId
    public static Map<String, String> dropRealUnitMap = new HashMap<>();

    /**
     * 加载当前组件的dropCount参数到内存，将以写入的drop数据存入到 dropCountMap
     */
    public static void loadDropCounts() {

        try {
            // Stored counts replace in-memory counts with the same key. The stored string is
            // blanked afterwards, so the same data is not merged twice.
            if (AdTool.getAdTool().getAdxManager().isDropSwitch()) {
                // 获取已存储的 广告Id对应的drop次数信息：dropMsgKey关联值
                String dropString = SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext())
                        .getString(dropMsgKey, "");
                if (!TextUtils.isEmpty(dropString)) {
                    BLogger.d("UAD_DROP_LOG", "initAdDropCount dropString -->" + dropString);

                    try {
                        // Reporting errors are ignored, so they cannot stop the load.
                        BLogger.d("UAD_LOG", "reportAdDropCountInfo：dropString=" + dropString);
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("dropCountInfo", dropString);
                        // 上报加载的 dropString 信息
                        ReportHandler.onEvent("ad_drop_count_info", hashMap);
                    } catch (Exception e) {
                    }
                    // 将上述已存储的数据 字符串 解析出来
                    JSONObject jsonObject = new JSONObject(dropString);
                    // A malformed stored string or a non-integer value throws here. The outer
                    // catch then abandons the rest of the count load, but loadDropUnits and the
                    // flag reset below still run.
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // 获取 广告Id 对应在本地的 失败次数
                        Integer value = jsonObject.getInt(key);
                        // 把获取的 广告id , 失败次数放在 dropCountMap 中
                        dropCountMap.put(key, value);
                    }
                    SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext())
                            .putString(dropMsgKey, "");
                }
            }
        } catch (Exception e) {
        }

        //加载真实唯一Id
        loadDropUnits();
        //初始化重新加载内存数据 保存持久化标记
        dropStatesSaved = false;
    }

    /**
     * 对DropCount设置累计+1次
     *
     * @param unitId
     */
    public static void handleDropCount(String unitId) {

        if (!AdTool.getAdTool().getAdxManager().isDropSwitch()) {
            return;
        }
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        // Reloading first pulls in anything saved since the last load, so the increment applies on
        // top of persisted counts; for example, a stored count of 2 becomes 3 in memory.
        loadDropCounts();
        int dropCount = 0;
        if (dropCountMap.containsKey(unitId)) {
            dropCount = dropCountMap.get(unitId);
        }
        dropCountMap.put(unitId, ++dropCount);
        BLogger.d("UAD_DROP_LOG", "handleDropCount unitId -->" + unitId + " drop次数：" + dropCount);
    }

    /**
     * 将当前的drop次数和真实unitId合并后保存到SharedPreferences
     */
    public static void saveContinueDropCount() {

        try {
            if (!AdTool.getAdTool().getAdxManager().isDropSwitch()) {
                return;
            }
            // With an empty count map, the method returns before the unit map is written and
            // before dropStatesSaved is set.
            if (dropCountMap.size() == 0) {
                return;
            }
            String dropMsgStr = SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext())
                    .getString(dropMsgKey, "");
            // Values already in storage overwrite in-memory values with the same key. The merged
            // map is then written back, and the in-memory map is cleared.
            if (!TextUtils.isEmpty(dropMsgStr)) {
                JSONObject jsonObject = new JSONObject(dropMsgStr);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Integer value = jsonObject.getInt(key);
                    dropCountMap.put(key, value);
                }
            }
            JSONObject jsonObject = new JSONObject(dropCountMap);
            String dropCountString = jsonObject.toString();
            BLogger.d("UAD_DROP_LOG", "saveContinueDropCount dropString2 -->" + dropCountString);
            SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext())
                    .putString(dropMsgKey, dropCountString);
            dropCountMap.clear();
            dropStatesSaved = true;
        } catch (Exception e) {
        }

        try {
            // The unit map is merged and written the same way; if it is empty, the method returns
            // here.
            if (dropRealUnitMap.size() == 0) {
                return;
            }
            String dropUnitStr = SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext())
                    .getString(dropUnitKey, "");
            if (!TextUtils.isEmpty(dropUnitStr)) {
                JSONObject jsonObject = new JSONObject(dropUnitStr);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = jsonObject.optString(key);
                    dropRealUnitMap.put(key, value);
                }
            }
            JSONObject jsonObject = new JSONObject(dropRealUnitMap);
            String dropUnitString = jsonObject.toString();
            BLogger.d("UAD_DROP_LOG", "saveContinueDropCount dropRealUnit -->" + dropUnitString);
            SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext())
                    .putString(dropUnitKey, dropUnitString);
            dropRealUnitMap.clear();
        } catch (Exception e) {
        }

        dropStatesSaved = true;
    }

    public static void resetDropCount(String unitId) {

        if (AdTool.getAdTool().getAdxManager().isDropSwitch()) {
            if (TextUtils.isEmpty(unitId)) {
                return;
            }
            // A save clears the counts, so they are reloaded from storage before the check.
            if (dropStatesSaved) {
                loadDropCounts();
            }
            // Only keys already present are reset; an absent key stays absent, which readers treat
            // as 0 anyway.
            if (dropCountMap.containsKey(unitId)) {
                dropCountMap.put(unitId, 0);
                BLogger.d("UAD_DROP_LOG", "resetDropCount unitId -->" + unitId + " drop次数：" + 0);
            }
        }
    }

    /**
     * 获取drop替换后的实际unitId
     *
     * @param unitId
     * @return
     */
    public static String getDropRealUnitId(String unitId) {

        if (!AdTool.getAdTool().getAdxManager().isDropSwitch()) {
            return unitId;
        }
        AdSetting.Data.As.DropReplaceID dropReplaceBean = AdTool.getAdTool().getAdxManager()
                .getDropReplaceID(unitId);
        if (dropReplaceBean == null) {
            return unitId;
        }
        // A save clears both maps, so they are reloaded from storage before they are read.
        if (dropStatesSaved) {
            loadDropCounts();
        }
        // 设置如果真实号存着就上报真实id，否则就默认上报当前设定的unitId
        String realUnitId = dropRealUnitMap.containsKey(unitId) ?
                dropRealUnitMap.get(unitId) : unitId;
        // 对realUnitId 的失败id次数+1
        int dropCount = dropCountMap.containsKey(realUnitId) ? dropCountMap.get(realUnitId) : 0;
        // The incremented count is kept in a local variable only and is not stored back, so it is
        // the count the current request would reach. Example: with dpCnt 3 and a stored count of
        // 2, the count becomes 3 and replacement is triggered.
        dropCount += 1;
        if (dropCount >= 5) {
            BLogger.d("UAD_DROP_LOG", "getUnitId=" + unitId + " drop次数=" + dropCount
                    + " realUnitId=" + realUnitId);
        }
        boolean isNeedReplace = false;
        AdSetting.Data.As.DropReplaceID dropReplaceBean2 = AdTool.getAdTool().getAdxManager()
                .getDropReplaceID(unitId);
        if (dropReplaceBean2 != null) {
            // 判断 当前id的失败次数是否达到dpCnt值
            isNeedReplace = dropCount >= dropReplaceBean2.getDpCnt();
        }
        // 当 isNeedReplace 为真 代表需要替换 所以方法没有走 return realUnitId 的逻辑
        if (isNeedReplace) {
            // The loop records the 1-based position of realUnitId in sil. It starts from 0 and
            // a match stops the loop, so the final value is 0 when realUnitId is not in sil or
            // sil is empty. Example: sil [A, B, C] and realUnitId B gives 2.
            continueDropCountMap.put(realUnitId, 0);
            for (int i = 0; i < dropReplaceBean.getSil().size(); i++) {
                if (!TextUtils.isEmpty(realUnitId)) { // 有值的情况下,对比一下 sil 里面是否存在这个 id,不存在就 记录为0
                    if (!realUnitId.equals(dropReplaceBean.getSil().get(i))) {
                        continueDropCountMap.put(realUnitId, 0);
                    } else if (realUnitId.equals(dropReplaceBean.getSil().get(i))) {
                        //记录realUnitId在sil中的位置（从1开始）
                        continueDropCountMap.put(realUnitId, i + 1);
                        break;
                    }
                }
            }

            String actualUnitId = unitId;
            // Each branch moves one step along the chain. Worked example with sil [A, B, C]:
            // realUnitId C is at position 3, which equals the list size, so si is chosen. A
            // position past 2 that is not the last one, such as 3 in a list of 5, keeps the
            // original unitId.
            if (continueDropCountMap.get(realUnitId) == 0 && dropReplaceBean.getSil().size() > 0) {
                // 不在sil中，则切换为sil里面的第一个
                dropRealUnitMap.put(unitId, dropReplaceBean.getSil().get(0));
                actualUnitId = dropReplaceBean.getSil().get(0);
            } else if (continueDropCountMap.get(realUnitId) == 1
                    && dropReplaceBean.getSil().size() > 1) {
                // 当前为sil第1个，切换为第2个
                dropRealUnitMap.put(unitId, dropReplaceBean.getSil().get(1));
                actualUnitId = dropReplaceBean.getSil().get(1);
            } else if (continueDropCountMap.get(realUnitId) == 2
                    && dropReplaceBean.getSil().size() > 2) {
                // 当前为sil第2个，切换为第3个
                dropRealUnitMap.put(unitId, dropReplaceBean.getSil().get(2));
                actualUnitId = dropReplaceBean.getSil().get(2);
            } else if (continueDropCountMap.get(realUnitId) == dropReplaceBean.getSil().size()) {
                // 当前为sil最后一个，切换为si
                dropRealUnitMap.put(unitId, dropReplaceBean.getSi());
                actualUnitId = dropReplaceBean.getSi();
            } else {
                actualUnitId = unitId;
            }
            // The chosen unit starts again from a count of 0, so its threshold is counted afresh.
            dropCountMap.put(actualUnitId, 0);
            BLogger.d("UAD_DROP_LOG", "原始unitId=" + unitId + " 实际unitId=" + actualUnitId);
            return actualUnitId;
        } else {
            return realUnitId;
        }
    }

    /**
     * 加载当前drop占位id信息
     */
    private static void loadDropUnits() {
        // Uses the same load, report and blank sequence as the counts, but for the
        // original-to-current unit map; an empty stored string ends the load early.
        try {
            if (!AdTool.getAdTool().getAdxManager().isDropSwitch()) {
                return;
            }
            String dropString = SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext())
                    .getString(dropUnitKey, "");
            if (TextUtils.isEmpty(dropString)) {
                return;
            }

            try {
                BLogger.d("UAD_LOG", "reportAdDropInfo：dropString=" + dropString);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("dropInfo", dropString);
                ReportHandler.onEvent("ad_drop_info", hashMap);
            } catch (Exception e) {
            }

            BLogger.d("UAD_DROP_LOG", "initAdDropUnit dropUnit -->" + dropString);
            JSONObject jsonObject = new JSONObject(dropString);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.optString(key);
                dropRealUnitMap.put(key, value);
            }
            SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext())
                    .putString(dropUnitKey, "");
        } catch (Exception e) {
        }
    }
}
