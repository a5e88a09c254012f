/*
 * The library's start. The host app calls init once with its Application and the app id of each
 * ad network, keyed by source; init also registers UnionActivityUtils so that the current activity
 * is known.
 */
package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.HashMap;
import java.util.Map;

public final class AdUnionTool {
    private static final AdUnionTool adUnionTool = new AdUnionTool();

    private Application application;
    private final Map<String, String> appIds = new HashMap<>();

    public static AdUnionTool getAdTool() {
        return adUnionTool;
    }

    public void init(Application application, Map<String, String> appIds) {
        this.application = application;
        this.appIds.putAll(appIds);
        application.registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
    }

    public Context getContext() {
        return application;
    }

    public String getAppId(String source) {
        return appIds.get(source);
    }
}
