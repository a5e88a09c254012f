/*
 * Keeps the ad info of each finished app download, by package name.
 */
package com.lannevel.union.sdk.download;

import com.lannevel.union.sdk.drawvideo.PreloadRequest;

import java.util.HashMap;
import java.util.Map;

public final class DownloadTracker {
    public static Map<String, PreloadRequest> finishedDownloads = new HashMap<>();

    public static void onDownloadFinished(String packageName, PreloadRequest adInfo) {
        finishedDownloads.put(packageName, adInfo);
    }
}
