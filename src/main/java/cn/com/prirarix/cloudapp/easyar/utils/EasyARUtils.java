/*
 * Static helpers for an EasyAR-based view. They convert the display rotation to degrees, find the
 * Activity behind a Context, pack a camera pose matrix into a React Native map, transform a point
 * by a 4x4 matrix, test a ray against an axis-aligned box, and reduce a flat xyz array to per-axis
 * maxima or minima. The methods share no state and need no call order.
 */
package cn.com.prirarix.cloudapp.easyar.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Surface;
import android.view.WindowManager;

import cn.com.prirarix.cloudapp.easyar.view.panel.Box3D;
import cn.com.prirarix.cloudapp.utils.AppGlobals;
import cn.easyar.Matrix44F;
import cn.easyar.Vec3F;

import com.blankj.utilcode.util.LogUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.List;

import org.ejml.simple.SimpleMatrix;

public class EasyARUtils {
    public static int getScreenRotation() {
        // Any rotation value outside the four Surface constants leaves degrees at 0, so for
        // example ROTATION_270 gives 270 and an unknown value gives 0.
        int rotation =  ((WindowManager) AppGlobals.getApplication().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: {
                degrees = 0;
                break;
            }
            case Surface.ROTATION_90: {
                degrees = 90;
                break;
            }
            case Surface.ROTATION_180: {
                degrees = 180;
                break;
            }
            case Surface.ROTATION_270: {
                degrees = 270;
                break;
            }
        }
        return degrees;
    }

    public static Activity getActivity(Context context) {
        // Unwraps getBaseContext until an Activity appears, and returns null once it reaches a
        // context that is not a ContextWrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static WritableMap createCameraTransformData(Matrix44F cameraTransform) {
        // The matrix is read as row-major, so pitch equals asin(data[2]) because the two negations
        // cancel. Yaw and roll divide by cos(pitch), and Math.asin returns NaN when that ratio
        // exceeds 1 in magnitude.
        double yaw = Math.asin((cameraTransform.data[1]) / Math.cos(-Math.asin(-cameraTransform.data[2])));
        double pitch = -Math.asin(-cameraTransform.data[2]);
        double roll = Math.asin((cameraTransform.data[6]) / Math.cos(-Math.asin(-cameraTransform.data[2])));

        // The translation is the last column of the row-major matrix, at elements 3, 7 and 11.
        double tx = cameraTransform.data[3];
        double ty = cameraTransform.data[7];
        double tz = cameraTransform.data[11];
        // The forward vector is the negated third column, at elements 2, 6 and 10.
        double forwardx =  -cameraTransform.data[2];
        float forwardy =  -cameraTransform.data[6];
        float forwardz =  -cameraTransform.data[10];
        WritableArray translation = Arguments.createArray();
        translation.pushDouble(tx);
        translation.pushDouble(ty);
        translation.pushDouble(tz);

        WritableArray rotation = Arguments.createArray();

        // The angles are pushed in roll, pitch, yaw order and converted from radians, so a pitch
        // of 0.5236 becomes about 30.
        rotation.pushDouble(roll * 180 / Math.PI);
        rotation.pushDouble(pitch * 180 / Math.PI);
        rotation.pushDouble(yaw * 180 / Math.PI);

        WritableArray forward = Arguments.createArray();
        forward.pushDouble(forwardx);
        forward.pushDouble(forwardy);
        forward.pushDouble(forwardz);

        WritableMap cameraTransformData = Arguments.createMap();
        cameraTransformData.putArray("position", translation);
        cameraTransformData.putArray("rotation", rotation);
        cameraTransformData.putArray("forward", forward);
        // The caller receives the data nested under a single "cameraTransform" key.
        WritableMap map = Arguments.createMap();
        map.putMap("cameraTransform", cameraTransformData);
        return map;
    }

    public static float[] transToWorldCoord(float[] pos, float[] mov) {
        // Setting w to 1 makes the matrix's translation column apply to the point.
        float[] matrixData = {pos[0], pos[1], pos[2], 1};
        SimpleMatrix point = new SimpleMatrix(matrixData);
        LogUtils.i("vec",point.toArray2());
        // The true flag reads mov as 16 row-major values. Only the first three rows of the result
        // are returned, with no division by w. For example, an identity matrix with 1, 2 and 3 in
        // mov[3], mov[7] and mov[11] maps (0,0,0) to (1,2,3).
        SimpleMatrix transform = new SimpleMatrix(4,4,true,mov);
        LogUtils.i("sMat",transform.toArray2());
        SimpleMatrix ret = transform.mult(point);
        return new float[]{(float) ret.get(0,0),(float) ret.get(1,0),(float) ret.get(2,0)};
    }

    /**
     * 判定射线与cube是否相交
     *
     * @param rayO 射线的原点
     * @param rayD 射线上的另一点
     *             射线表达式 P= rayO + t * (rayD - rayO) ;
     */
    public static boolean isRayBoxIntersection(float[] rayO, float[] rayD, Box3D cubePanel) {
        boolean result = false;
        SimpleMatrix minPosition = null;
        SimpleMatrix maxPosition = null;
        // Both rays become 3x1 column vectors, so the box's min and max points must also be 3x1
        // for the minus calls.
        SimpleMatrix rayStart = new SimpleMatrix(rayO);
        SimpleMatrix rayDirection = new SimpleMatrix(rayD);
        minPosition = cubePanel.getMinPoint();
        maxPosition = cubePanel.getMaxPoint();

        //避免某一元素为0的情况的改进算法：

        rayDirection= rayDirection.minus(rayStart).plus(0.0000001f);
        LogUtils.i("rayD:",rayDirection.toArray2());
        // Each quotient is the ray parameter t at which the ray crosses one of that axis's two
        // bounding planes.
        SimpleMatrix tMinXyz = minPosition.minus(rayStart);
        tMinXyz = tMinXyz.elementDiv(rayDirection);

        SimpleMatrix tMaxXyz = maxPosition.minus(rayStart);
        tMaxXyz = tMaxXyz.elementDiv(rayDirection);

        LogUtils.i("tMinXyz",tMinXyz.toArray2());
        LogUtils.i("tMaxXyz",tMaxXyz.toArray2());

        SimpleMatrix tNearXyz = new SimpleMatrix(3,1);
        // A negative direction component makes the max plane come first, so min and max sort each
        // axis into entry and exit t.
        tNearXyz.set(0,0,Math.min(tMinXyz.get(0,0),tMaxXyz.get(0,0)));
        tNearXyz.set(1,0,Math.min(tMinXyz.get(1,0),tMaxXyz.get(1,0)));
        tNearXyz.set(2,0,Math.min(tMinXyz.get(2,0),tMaxXyz.get(2,0)));
        SimpleMatrix tFarXyz = new SimpleMatrix(3,1);
        tFarXyz.set(0,0,Math.max(tMinXyz.get(0,0),tMaxXyz.get(0,0)));
        tFarXyz.set(1,0,Math.max(tMinXyz.get(1,0),tMaxXyz.get(1,0)));
        tFarXyz.set(2,0,Math.max(tMinXyz.get(2,0),tMaxXyz.get(2,0)));

        LogUtils.i("tNearXyz",tNearXyz.toArray2());
        LogUtils.i("tFarXyz",tFarXyz.toArray2());
        // The ray is inside the box only between the latest entry and the earliest exit. For
        // example, with a box of x in [2,3] and y, z in [-1,1], and a ray from the origin toward
        // (1,0,0), the x axis gives 2 and 3 while y and z give about -1e7 and 1e7, so tNear is 2
        // and tFar is 3, which counts as a hit.
        float tNear = (float) tNearXyz.elementMax();
        float tFar = (float) tFarXyz.elementMin();
        LogUtils.i("tNearMax",tNear);
        LogUtils.i("tFarMin",tFar);
        //判断是否在cube内
        boolean behindStart = !(tFar >= 0);//cube在射线起点之后
        boolean missesCube = !(tNear <= tFar);//没有相交
        if (missesCube) {
            result = false;
        } else {
            if (behindStart)
                result = false;
            else
                result = true;
        }
        return result;
    }

    /**
     * 返回float array中x,y,z 不同方向上最大的值
     */
    public static float[] handleMaxArray(float[] array) {
        // The array is read as consecutive xyz triples. A length that is not a multiple of 3
        // throws on array[i + 1] or array[i + 2], and an empty array throws at get(0). For
        // example, {1,5,2, 3,0,4} yields {3,5,4}.
        List<Vec3F> vec3fList = new ArrayList<>();
        for (int i = 0; i < array.length; i += 3) {
            Vec3F vec3f = new Vec3F(array[i], array[i + 1], array[i + 2]);
            vec3fList.add(vec3f);
        }
        float xMax = vec3fList.get(0).data[0];
        float yMax = vec3fList.get(0).data[1];
        float zMax = vec3fList.get(0).data[2];

        for (int i = 1; i < vec3fList.size(); i++) {
            if (vec3fList.get(i).data[0] > xMax) {
                xMax = vec3fList.get(i).data[0];
            }
            if (vec3fList.get(i).data[1] > yMax) {
                yMax = vec3fList.get(i).data[1];
            }
            if (vec3fList.get(i).data[2] > zMax) {
                zMax = vec3fList.get(i).data[2];
            }
        }
        return new float[]{xMax, yMax, zMax};
    }

    public static float[] handleMinArray(float[] array) {
        // Mirrors handleMaxArray with the comparisons reversed, so {1,5,2, 3,0,4} yields {1,0,2},
        // under the same length rules.
        List<Vec3F> vec3fList = new ArrayList<>();
        for (int i = 0; i < array.length; i += 3) {
            Vec3F vec3f = new Vec3F(array[i], array[i + 1], array[i + 2]);
            vec3fList.add(vec3f);
        }
        float xMin = vec3fList.get(0).data[0];
        float yMin = vec3fList.get(0).data[1];
        float zMin = vec3fList.get(0).data[2];

        for (int i = 1; i < vec3fList.size(); i++) {
            if (vec3fList.get(i).data[0] < xMin) {
                xMin = vec3fList.get(i).data[0];
            }
            if (vec3fList.get(i).data[1] < yMin) {
                yMin = vec3fList.get(i).data[1];
            }
            if (vec3fList.get(i).data[2] < zMin) {
                zMin = vec3fList.get(i).data[2];
            }
        }
        return new float[]{xMin, yMin, zMin};
    }
}
