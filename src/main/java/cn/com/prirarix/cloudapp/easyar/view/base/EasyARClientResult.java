/*
 * Callbacks that carry motion tracking status and camera transform updates.
 */
package cn.com.prirarix.cloudapp.easyar.view.base;

import cn.easyar.Matrix44F;

public interface EasyARClientResult {
    void updateMotionTrackingStatus(int status);
    void updateCameraTransformUpdate(Matrix44F data);
}
