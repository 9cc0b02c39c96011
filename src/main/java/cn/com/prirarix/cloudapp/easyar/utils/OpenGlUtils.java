package cn.com.prirarix.cloudapp.easyar.utils;

import android.opengl.GLES20;
import android.opengl.Matrix;

import cn.easyar.Matrix44F;
import cn.easyar.Vec2F;
import cn.easyar.Vec3F;

import com.facebook.react.bridge.ReadableArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * GL buffers, quad geometry and matrix maths for the AR renderers.
 * <p>
 * Every quad has five vertices: top-left, bottom-left, bottom-right, top-right and the centre,
 * drawn as four triangles around the centre (initObjectIndexs), with the texture coordinates of
 * initObjectTexts. Matrices are EasyAR's Matrix44F, row-major.
 */
public class OpenGlUtils {

    /**
     * Height of a roaming marker; its width keeps the 400:750 shape of its texture.
     */
    private static final double POINT_HEIGHT = 1.3;
    private static final double POINT_WIDTH = POINT_HEIGHT * 400 / 750;

    /**
     * A new GL buffer name (on the GL thread).
     */
    public static int generateOneBuffer() {
        int[] buffers = new int[1];
        GLES20.glGenBuffers(1, buffers, 0);
        return buffers[0];
    }

    public static void deleteOneBuffer(int buffer) {
        GLES20.glDeleteBuffers(1, new int[]{buffer}, 0);
    }

    public static void deleteOneTextures(int texture) {
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
    }

    /**
     * A direct buffer in native order holding the values, positioned at 0.
     */
    public static FloatBuffer initFloatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    public static ShortBuffer initShortBuffer(short[] values) {
        ShortBuffer buffer = ByteBuffer.allocateDirect(values.length * Short.BYTES).order(ByteOrder.nativeOrder()).asShortBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    /**
     * A new vector from the first three numbers of a JavaScript array [x, y, z].
     */
    public static Vec3F createPointVertVec3F(ReadableArray position) {
        return new Vec3F((float) position.getDouble(0), (float) position.getDouble(1), (float) position.getDouble(2));
    }

    /**
     * A w by h quad in the plane z = centre z, facing +z.
     */
    public static float[] initObjectPanelXY(Vec3F centre, double w, double h) {
        return initObjectPanelXYText(centre, w, h, 0);
    }

    /**
     * A w by h quad lying in the plane y = centre y; its top edge is towards -z.
     */
    public static float[] initObjectPanelXZ(Vec3F centre, double w, double h) {
        float x = centre.data[0], y = centre.data[1], z = centre.data[2];
        float hw = (float) (w / 2), hh = (float) (h / 2);
        return new float[]{
                x - hw, y, z - hh,
                x - hw, y, z + hh,
                x + hw, y, z + hh,
                x + hw, y, z - hh,
                x, y, z};
    }

    /**
     * A w (along z) by h (along y) quad in the plane x = centre x, facing +x.
     */
    public static float[] initObjectPanelYZ(Vec3F centre, double w, double h) {
        float x = centre.data[0], y = centre.data[1], z = centre.data[2];
        float hw = (float) (w / 2), hh = (float) (h / 2);
        return new float[]{
                x, y + hh, z + hw,
                x, y - hh, z + hw,
                x, y - hh, z - hw,
                x, y + hh, z - hw,
                x, y, z};
    }

    /**
     * A w by h quad in the plane z = centre z, turned by rotate degrees (counter-clockwise) about
     * its centre.
     */
    public static float[] initObjectPanelXYText(Vec3F centre, double w, double h, int rotate) {
        double rad = Math.toRadians(rotate);
        double cos = Math.cos(rad), sin = Math.sin(rad);
        double[][] corners = {{-w / 2, h / 2}, {-w / 2, -h / 2}, {w / 2, -h / 2}, {w / 2, h / 2}, {0, 0}};
        float[] vertices = new float[15];
        for (int i = 0; i < corners.length; i++) {
            vertices[i * 3] = (float) (centre.data[0] + corners[i][0] * cos - corners[i][1] * sin);
            vertices[i * 3 + 1] = (float) (centre.data[1] + corners[i][0] * sin + corners[i][1] * cos);
            vertices[i * 3 + 2] = centre.data[2];
        }
        return vertices;
    }

    /**
     * The upright quad of a roaming marker, centred on the point.
     */
    public static float[] initObjectPointY(Vec3F centre) {
        return initObjectPanelXY(centre, POINT_WIDTH, POINT_HEIGHT);
    }

    /**
     * The flat square under a roaming marker, as wide as the marker.
     */
    public static float[] initObjectPointSquareZ(Vec3F centre) {
        return initObjectPanelXZ(centre, POINT_WIDTH, POINT_WIDTH);
    }

    /**
     * The four triangles of a quad, around its centre vertex.
     */
    public static short[] initObjectIndexs() {
        return new short[]{4, 0, 1, 4, 1, 2, 4, 2, 3, 4, 3, 0};
    }

    /**
     * Texture coordinates of the five vertices: the whole texture, top row first.
     */
    public static float[] initObjectTexts() {
        return new float[]{0, 0, 0, 1, 1, 1, 1, 0, 0.5f, 0.5f};
    }

    /**
     * Texture coordinates of a square quad, the same as initObjectTexts.
     */
    public static float[] initObjectTextsSquare() {
        return initObjectTexts();
    }

    /**
     * The matrix in OpenGL's column-major order.
     */
    public static float[] getGLMatrix(Matrix44F matrix) {
        float[] c = matrix.data;
        return new float[]{c[0], c[4], c[8], c[12],
                c[1], c[5], c[9], c[13],
                c[2], c[6], c[10], c[14],
                c[3], c[7], c[11], c[15]};
    }

    public static Matrix44F inverseMatrix(Matrix44F matrix) {
        Matrix44F inverse = new Matrix44F();
        // The inverse of the transpose is the transpose of the inverse, so the order does not matter.
        Matrix.invertM(inverse.data, 0, matrix.data, 0);
        return inverse;
    }

    /**
     * The product a x b.
     */
    public static Matrix44F transformImageMatrix(Matrix44F a, Matrix44F b) {
        Matrix44F product = new Matrix44F();
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                float sum = 0;
                for (int k = 0; k < 4; k++) {
                    sum += a.data[i * 4 + k] * b.data[k * 4 + j];
                }
                product.data[i * 4 + j] = sum;
            }
        }
        return product;
    }

    /**
     * A rotation by the angles (degrees) about x, y and z, applied in that order.
     */
    public static Matrix44F generateRotateMatrix(float xDegrees, float yDegrees, float zDegrees) {
        double x = Math.toRadians(xDegrees), y = Math.toRadians(yDegrees), z = Math.toRadians(zDegrees);
        float cx = (float) Math.cos(x), sx = (float) Math.sin(x);
        float cy = (float) Math.cos(y), sy = (float) Math.sin(y);
        float cz = (float) Math.cos(z), sz = (float) Math.sin(z);
        Matrix44F rx = new Matrix44F(new float[]{1, 0, 0, 0, 0, cx, -sx, 0, 0, sx, cx, 0, 0, 0, 0, 1});
        Matrix44F ry = new Matrix44F(new float[]{cy, 0, sy, 0, 0, 1, 0, 0, -sy, 0, cy, 0, 0, 0, 0, 1});
        Matrix44F rz = new Matrix44F(new float[]{cz, -sz, 0, 0, sz, cz, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1});
        return transformImageMatrix(rz, transformImageMatrix(ry, rx));
    }

    /**
     * Turns the offset {x, z} by the angle (radians) about the y axis, as generateRotateMatrix does.
     */
    public static float[] rotateVector(float[] xz, float angle) {
        float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
        return new float[]{cos * xz[0] + sin * xz[1], -sin * xz[0] + cos * xz[1]};
    }

    /**
     * The yaw (degrees) of a camera whose forward direction, on the ground, is (x, z): 0 looking
     * down -z, growing as it turns left. asinDegrees, its estimate from the sine alone, holds only
     * within ±90; the direction gives the whole circle.
     */
    public static float calcForwardAngle(float asinDegrees, Vec2F forwardXZ) {
        return (float) Math.toDegrees(Math.atan2(-forwardXZ.data[0], -forwardXZ.data[1]));
    }

    /**
     * The model-view matrix of an object at pos seen from a camera with that pose (camera to
     * world). When enable is set the object turns about y to face the camera.
     */
    public static Matrix44F getTransformBehaviorsY(boolean enable, Matrix44F cameraTransform, Vec3F pos) {
        float[] c = cameraTransform.data;
        float angleY = 0;
        if (enable) {
            angleY = calcForwardAngle((float) Math.toDegrees(Math.asin(-c[2])), new Vec2F(-c[2], -c[10]));
        }
        Matrix44F objTrans = new Matrix44F(c.clone());
        objTrans.data[3] -= pos.data[0];
        objTrans.data[7] -= pos.data[1];
        objTrans.data[11] -= pos.data[2];
        return transformImageMatrix(inverseMatrix(objTrans), generateRotateMatrix(0, angleY, 0));
    }
}
