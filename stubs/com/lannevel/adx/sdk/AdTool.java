/*
 * Stand-in for the adx SDK's entry point. The host app calls init with its Application and the
 * adx manager that holds its ad configuration; the library reads both back from here.
 */
package com.lannevel.adx.sdk;

import android.app.Application;
import android.content.Context;

public final class AdTool {
    private static final AdTool adTool = new AdTool();

    private Application application;
    private AdxManager adxManager;

    public static AdTool getAdTool() {
        return adTool;
    }

    public void init(Application application, AdxManager adxManager) {
        this.application = application;
        this.adxManager = adxManager;
    }

    public Context getContext() {
        return application;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }
}
