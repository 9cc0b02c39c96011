/*
 * Groups indices 0–6 into four quality levels, each carrying Android string resource ids for a
 * title, a watch description and a speed description.
 */
package app.video;

import cn.speedtest.speedtest_sdk.R;

public enum VideoQualityLevel {
    NORMAL(0, R.string.txt_vt_normal_title, R.string.txt_vt_normal_watch, R.string.txt_vt_normal_speed),
    HIGH(1, R.string.txt_vt_high_title, R.string.txt_vt_high_watch, R.string.txt_vt_high_speed),
    VERY(2, R.string.txt_vt_very_title, R.string.txt_vt_very_watch, R.string.txt_vt_very_speed),
    FOURK(3, R.string.txt_vt_fourk_title, R.string.txt_vt_fourk_watch, R.string.txt_vt_fourk_speed);

    public int index;

    public int des_title;

    public int des_watch;

    public int des_speed;

    private VideoQualityLevel(int index, int des_title, int des_watch, int des_speed) {
        this.index = index;
        this.des_title = des_title;
        this.des_watch = des_watch;
        this.des_speed = des_speed;
    }

    /**
     * The argument is not the constant's own index field: 0–2 give NORMAL, 3 HIGH, 4–5 VERY, 6
     * FOURK, and anything outside 0–6 gives null; for example 4 gives VERY although VERY.index is
     * 2.
     */
    public static VideoQualityLevel getLevelFromIndex(int index) {
        if (index < 0 || index > 6) {
            return null;
        }

        if (index >= 0 && index <= 2) {
            return NORMAL;
        }

        if (index == 3) {
            return HIGH;
        }

        if (index == 4 || index == 5) {
            return VERY;
        }

        if (index == 6) {
            return FOURK;
        }

        return null;
    }
}
