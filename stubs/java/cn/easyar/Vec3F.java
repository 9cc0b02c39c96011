/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/** Three floats. */
public class Vec3F {
    public float[] data;

    public Vec3F(float x, float y, float z) {
        data = new float[]{x, y, z};
    }
}
