/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/**
 * Downloads the device calibration file. There is no calibration server here: every download
 * ends with a connection error.
 */
public class CalibrationDownloader {
    public void download(int timeoutMilliseconds, CallbackScheduler scheduler,
                         final FunctorOfVoidFromCalibrationDownloadStatusAndOptionalOfString onCompleted) {
        scheduler.post(() -> onCompleted.invoke(2, "no calibration server"));
    }

    public void dispose() {
    }
}
