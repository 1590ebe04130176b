/* Stand-in for the lannevel union ad SDK's KSDrawVideoAdViewHolder: only the countdown label DrawVideoAdImpl reads (the real SDK can't run here). */
package com.lannevel.union.sdk.ui;

import android.widget.TextView;

public class KSDrawVideoAdViewHolder {

    public TextView ad_video_time;
}
