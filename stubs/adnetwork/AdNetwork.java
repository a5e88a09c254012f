/*
 * Stand-in for the ad networks' servers. The host registers the ads that a source serves for a
 * unit id; a load for that source and unit id answers with them, or with a no-fill error when none
 * are registered. Loss notices sent to a network are recorded as they arrive.
 */
package adnetwork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdNetwork {
    public static final int ERROR_NO_FILL = 20001;

    public interface LoadListener {
        void onLoad(List<Object> ads);

        void onError(int code, String message);
    }

    /**
     * One loss notice: the network it was sent to, the losing unit id and the winning price.
     */
    public static final class LossNotice {
        public final String source;
        public final String unitId;
        public final String winPrice;

        LossNotice(String source, String unitId, String winPrice) {
            this.source = source;
            this.unitId = unitId;
            this.winPrice = winPrice;
        }
    }

    private static final Map<String, List<Object>> served = new HashMap<>();
    public static final List<LossNotice> lossNotices = new ArrayList<>();

    public static void serve(String source, String unitId, Object... ads) {
        List<Object> list = served.get(source + ":" + unitId);
        if (list == null) {
            list = new ArrayList<>();
            served.put(source + ":" + unitId, list);
        }
        for (Object ad : ads) {
            list.add(ad);
        }
    }

    public static void load(String source, String unitId, LoadListener listener) {
        List<Object> ads = served.get(source + ":" + unitId);
        if (ads == null || ads.isEmpty()) {
            listener.onError(ERROR_NO_FILL, "no ad for " + source + " unit " + unitId);
        } else {
            listener.onLoad(new ArrayList<>(ads));
        }
    }

    public static void sendLoss(String source, String unitId, String winPrice) {
        lossNotices.add(new LossNotice(source, unitId, winPrice));
    }

    public static void reset() {
        served.clear();
        lossNotices.clear();
    }
}
