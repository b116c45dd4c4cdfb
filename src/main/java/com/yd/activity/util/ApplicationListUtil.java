/*
 * Lists installed applications whose FLAG_SYSTEM bit is clear, in the order the package manager
 * returns them.
 */
package com.yd.activity.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 已安装的第三方应用
 */
public class ApplicationListUtil {

    public static List<ApplicationInfo> queryFilterAppInfo(Context context) {
        List<ApplicationInfo> result = new ArrayList<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA)) {
            // Updated system apps still carry FLAG_SYSTEM, so they are left out as well.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                result.add(info);
            }
        }
        return result;
    }
}
