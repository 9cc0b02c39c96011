package cn.com.prirarix.cloudapp.utils;

import android.content.res.Resources;

public class PixUtils {

    /**
     * Density-independent pixels to pixels on this screen, rounded.
     */
    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
