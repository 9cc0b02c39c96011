/*
 * Groups Android runtime permission names into ready-made arrays for permission requests.
 * isLocationEnabled checks whether location is usable by combining the fine-location grant with
 * the GPS provider state.
 */
package common;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.content.PermissionChecker;

public class PermissionUtils {

    /**
     * The arrays are public static fields shared by all callers. Several hold the same permissions
     * in a different order, for example locationAndPhonePermissions and
     * phoneAndLocationPermissions.
     */
    public static String[] storagePermissions = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    public static String[] storageAndPhonePermissions = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"
    };

    public static String[] locationPermissions = {
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"
    };

    public static String[] phonePermissions = {
        "android.permission.READ_PHONE_STATE"
    };

    public static String[] phoneAndLocationPermissions = {
            "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"
    };

    public static String[] storageAndLocationPermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"
    };

    public static String[] locationAndPhonePermissions = {
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.READ_PHONE_STATE"
    };

    // Check location permission plus system GPS flag on API 26+
    public static boolean isLocationEnabled(Context context) {
        // Only fine location is checked. A coarse-only grant, or any result other than
        // PERMISSION_GRANTED such as a denied app-op, returns false.
        int permState = PermissionChecker.checkSelfPermission(
                context, "android.permission.ACCESS_FINE_LOCATION"
        );

        if (permState != PermissionChecker.PERMISSION_GRANTED) {
            return false;
        }

        // Below API 26 the GPS provider is not consulted, so a granted permission alone returns
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return manager.isProviderEnabled("gps");
        }

        return true;
    }
}
