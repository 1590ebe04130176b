/* Replacement for the appbox base-utils library's PermissionDispatcher: calls the activity's
 * annotated permission callbacks. */
package com.appbox.baseutils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.appbox.baseutils.permission.annotation.PermissionDenied;
import com.appbox.baseutils.permission.annotation.PermissionGranted;
import com.appbox.baseutils.permission.annotation.PermissionNeverAsk;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

/**
 * Hands a permission result to the activity's methods annotated for its request code: all
 * granted -> {@link PermissionGranted}; a refusal the system will no longer show a rationale for
 * ("don't ask again") -> {@link PermissionNeverAsk}; any other refusal, or a cancelled request
 * (empty result) -> {@link PermissionDenied}.
 */
public class PermissionDispatcher {

    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                  String[] permissions, int[] grantResults) {
        boolean allGranted = permissions.length > 0 && grantResults.length == permissions.length;
        boolean neverAsk = false;
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            allGranted = false;
            if (i < grantResults.length
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                neverAsk = true;
            }
        }
        Class<? extends Annotation> type = allGranted ? PermissionGranted.class
                : neverAsk ? PermissionNeverAsk.class : PermissionDenied.class;
        invokeAnnotated(activity, type, requestCode);
    }

    /** Calls each method of the activity's class or its superclasses carrying the annotation. */
    private static void invokeAnnotated(Activity activity, Class<? extends Annotation> type, int requestCode) {
        Set<String> called = new HashSet<>();
        for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Annotation annotation = method.getAnnotation(type);
                if (annotation == null || requestCodeOf(annotation) != requestCode
                        || method.getParameterTypes().length != 0 || !called.add(method.getName())) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    method.invoke(activity);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    private static int requestCodeOf(Annotation annotation) {
        if (annotation instanceof PermissionGranted) {
            return ((PermissionGranted) annotation).requestCode();
        }
        if (annotation instanceof PermissionDenied) {
            return ((PermissionDenied) annotation).requestCode();
        }
        return ((PermissionNeverAsk) annotation).requestCode();
    }
}
