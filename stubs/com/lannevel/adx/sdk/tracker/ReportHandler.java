/*
 * Stand-in for the adx SDK's tracker, which sends events to the tracking server. Here each event
 * and its parameters are written to the log under the tag "ReportHandler".
 */
package com.lannevel.adx.sdk.tracker;

import android.util.Log;

import java.util.HashMap;

public final class ReportHandler {
    public static void onEvent(String event, HashMap<String, String> params) {
        Log.i("ReportHandler", event + " " + params);
    }
}
