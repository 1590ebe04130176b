/* Stand-in for Tencent YSDK's AntiAddictRet (the real SDK can't run here): one
 * anti-addiction notice; type 2 means the app must close. */
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int type;
    public String title;
    public String content;
}
