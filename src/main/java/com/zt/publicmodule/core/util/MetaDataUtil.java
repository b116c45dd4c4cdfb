/*
 * Reads one application meta-data entry from the manifest as text. It returns null when the
 * bundle, the key or the package info is missing.
 */
package com.zt.publicmodule.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取 AndroidManifest 里 application 的 meta-data
 */
public class MetaDataUtil {

    /** meta-data 的值，没有时为 null */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            Object value = info.metaData.get(key);
            // Values that are not strings come back as text; an integer 123 becomes "123".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
