/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/** Two floats. */
public class Vec2F {
    public float[] data;

    public Vec2F(float x, float y) {
        data = new float[]{x, y};
    }
}
