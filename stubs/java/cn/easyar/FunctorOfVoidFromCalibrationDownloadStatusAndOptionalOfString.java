/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/** Callback of a calibration download: status 0 successful, 1 not changed, 2 connection error, 3 unexpected error. */
public interface FunctorOfVoidFromCalibrationDownloadStatusAndOptionalOfString {
    void invoke(int status, String message);
}
