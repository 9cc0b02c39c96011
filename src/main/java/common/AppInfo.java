/*
 * Caches the app's version name and package name in static fields and resolves each from the
 * PackageManager on first use. An empty field means the value is not yet resolved, so a failed
 * lookup is tried again on the next call.
 */
package common;

import android.content.Context;
import android.text.TextUtils;

public final class AppInfo {
    public static String versionName = "";
    public static String packageName  = "";

    public static final String getVersionName(Context context) {
        String name = "";
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        try {
            name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A null or empty versionName returns "" without caching. An exception leaves name as
            // "", which the isEmpty check above also treats as unresolved.
            if (name==null || name.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        versionName = name;
        return name;
    }

    public static final String getPackageName(Context context) {
        if (!TextUtils.isEmpty(packageName)) {
            return packageName;
        }
        try {
            packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
            return packageName;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure this returns null, unlike getVersionName, which returns "".
            return null;
        }
    }
    
}
