/* Replacement for the appbox base-utils library's @PermissionNeverAsk annotation. */
package com.appbox.baseutils.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity's no-argument method that PermissionDispatcher calls when, for the request
 * with this code, a permission was denied with "don't ask again".
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionNeverAsk {
    int requestCode();
}
