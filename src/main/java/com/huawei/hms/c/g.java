package com.huawei.hms.c;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads what the package manager knows of installed packages.
 */
public class g {

    private final Context a;

    public g(Context context) {
        this.a = context;
    }

    /**
     * The installed version code of the package, 0 when it is not installed.
     */
    public int b(String packageName) {
        try {
            // Flags 0 ask for no extra package data; only versionCode is read.
            return a.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
