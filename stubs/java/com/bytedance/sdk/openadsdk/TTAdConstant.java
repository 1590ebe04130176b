/* Stand-in for the ByteDance ad SDK's TTAdConstant (the real SDK can't run here). */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {

    /** Interaction type of an ad whose click downloads an app. */
    int INTERACTION_TYPE_DOWNLOAD = 4;
}
