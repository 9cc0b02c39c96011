/*
 * Switches the device torch on and off through the system CameraManager, always using the first
 * camera id the manager lists. The constructor looks that id up once, and turnOnFlashlight and
 * turnOffFlashlight then pass it to setTorchMode. A CameraAccessException from any of the three is
 * handed to handleCameraError.
 */
package cn.com.prirarix.cloudapp.module.system;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;

public class FlashlightController {
    private Handler handler;
    private CameraManager cameraManager;
    private String cameraId;

    public FlashlightController(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            cameraId = cameraManager.getCameraIdList()[0];
        } catch (CameraAccessException e) {
            handleCameraError(e);
        }
        handler = new Handler(Looper.getMainLooper());
    }

    public void turnOnFlashlight() {
        try {
            cameraManager.setTorchMode(cameraId, true);
        } catch (CameraAccessException e) {
            handleCameraError(e);
        }
    }

    public void turnOffFlashlight() {
        try {
            cameraManager.setTorchMode(cameraId, false);
        } catch (CameraAccessException e) {
            handleCameraError(e);
        }
    }

    private void handleCameraError(Exception e) {
        // TODO: 处理相机错误
    }
}
