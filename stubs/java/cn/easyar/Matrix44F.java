/*
 * Stand-in for the EasyAR SDK (cn.easyar; an AR engine with a camera and motion-tracking
 * device, not served and not rebuilt here). Only the members this app calls, doing plain work.
 */
package cn.easyar;

/** A 4x4 matrix, 16 floats in row-major order. */
public class Matrix44F {
    public float[] data;

    public Matrix44F() {
        data = new float[16];
    }

    public Matrix44F(float[] data) {
        this.data = data;
    }

    /** The identity matrix. */
    static Matrix44F identity() {
        return new Matrix44F(new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1});
    }
}
