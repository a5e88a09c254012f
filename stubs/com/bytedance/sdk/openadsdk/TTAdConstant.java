/*
 * Stand-in for the tt ad SDK's constants: the interaction type of an ad that downloads an app.
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
