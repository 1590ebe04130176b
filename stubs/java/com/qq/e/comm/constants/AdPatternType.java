/* Stand-in for the Tencent GDT ad SDK's AdPatternType (the real SDK can't run here). */
package com.qq.e.comm.constants;

public interface AdPatternType {

    /** An ad whose creative is a video. */
    int NATIVE_VIDEO = 2;
}
