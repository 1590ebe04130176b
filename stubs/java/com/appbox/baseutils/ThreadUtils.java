/* Replacement for the appbox base-utils library's ThreadUtils. */
package com.appbox.baseutils;

/**
 * Named background threads.
 */
public class ThreadUtils {

    /** A new, not yet started thread running the task under the given name. */
    public static Thread newThread(String name, Runnable task) {
        return new Thread(task, name);
    }
}
