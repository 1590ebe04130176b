/* Stand-in for the lannevel union ad SDK's UnionConfigBackListener: the answer to the SDK's config request (the real SDK can't run here). */
package com.lannevel.union.sdk;

public interface UnionConfigBackListener {

    /** The slot ids of the normal and the full-screen slot; 0 where the config has none. */
    void onSuccess(long sidNormal, long sidFull);

    void onFailed();
}
