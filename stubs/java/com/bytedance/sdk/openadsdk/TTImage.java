/* Stand-in for the ByteDance ad SDK's image of an ad (icon, video cover) (the real SDK can't run here). */
package com.bytedance.sdk.openadsdk;

public interface TTImage {

    String getImageUrl();
}
