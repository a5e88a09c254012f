/*
 * The ks countdown label.
 */
package com.lannevel.union.sdk.ui;

import android.widget.TextView;

public class KSDrawVideoAdViewHolder {
    public TextView ad_video_time;
}
