/*
 * Checks four rules of the AR code against hand-built numbers. createCameraTransformData turns a
 * camera pose into position, forward and angle lists. isRayBoxIntersection tests a ray, given by a
 * start and a second point, against an axis-aligned box.
 * ARPlacePanelRender.getTransformBehaviorsYObject turns placed panels about a pivot to face the
 * camera, and createPanelImage sizes caption text. Matrices are written row by row, so element
 * i*4+j is row i, column j, and the translation sits in the last column; apply multiplies the
 * returned matrices with points and directions to see where panels land.
 */
package cn.com.prirarix.cloudapp.easyar;

import android.widget.TextView;

import cn.com.prirarix.cloudapp.R;
import cn.com.prirarix.cloudapp.easyar.utils.EasyARUtils;
import cn.com.prirarix.cloudapp.easyar.utils.TextureUtils;
import cn.com.prirarix.cloudapp.easyar.view.panel.ARPlacePanelRender;
import cn.com.prirarix.cloudapp.easyar.view.panel.Box3D;
import cn.easyar.Matrix44F;
import cn.easyar.Vec3F;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import static cn.com.prirarix.cloudapp.easyar.ArTestSupport.map;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the AR jobs rest on: the camera transform sent to JavaScript, the ray-box test of
 * taps, panels turning to face the camera, and the size of texture text.
 */
@RunWith(RobolectricTestRunner.class)
public class EasyARRulesTest {

    /**
     * Runs a pose through createCameraTransformData, flattens the result with ArTestSupport.plain
     * and reads the three rotation entries, which must come back as Double values in degrees.
     */
    private static double[] rotation(float[] pose) {
        Map<?, ?> data = (Map<?, ?>) ((Map<?, ?>) ArTestSupport.plain(EasyARUtils.createCameraTransformData(new Matrix44F(pose)))).get("cameraTransform");
        List<?> angles = (List<?>) data.get("rotation");
        return new double[]{(Double) angles.get(0), (Double) angles.get(1), (Double) angles.get(2)};
    }

    @Test
    public void cameraTransformGivesPositionForwardAndAngles() {
        float c = (float) Math.cos(Math.toRadians(30)), s = (float) Math.sin(Math.toRadians(30));
        // A 30-degree turn about +y with translation (1, 2, 3) in the last column, which the
        // position list must echo.
        float[] aboutY = {c, 0, s, 1, 0, 1, 0, 2, -s, 0, c, 3, 0, 0, 0, 1};
        Map<?, ?> data = (Map<?, ?>) ((Map<?, ?>) ArTestSupport.plain(EasyARUtils.createCameraTransformData(new Matrix44F(aboutY)))).get("cameraTransform");
        assertEquals(java.util.Arrays.asList(1.0, 2.0, 3.0), data.get("position"));
        List<?> forward = (List<?>) data.get("forward");
        // Forward is the negated third column (s, 0, c), so x is -0.5 and z is about -0.866.
        assertEquals(-s, (Double) forward.get(0), 1e-6);
        assertEquals(-c, (Double) forward.get(2), 1e-6);
        assertArrayEquals(new double[]{0, 30, 0}, rotation(aboutY), 1e-4);
        // Right-handed 30-degree turns about x and about z come back as -30, while the turn about
        // y above came back as +30, so the reported x and z angles run opposite to the matrix
        // sense.
        assertArrayEquals(new double[]{-30, 0, 0}, rotation(new float[]{1, 0, 0, 0, 0, c, -s, 0, 0, s, c, 0, 0, 0, 0, 1}), 1e-4);
        assertArrayEquals(new double[]{0, 0, -30}, rotation(new float[]{c, -s, 0, 0, s, c, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1}), 1e-4);
    }

    @Test
    public void rayMeetsABoxOnlyAheadOfItsStart() {
        Box3D box = new Box3D(new float[]{-1, -1, -1}, new float[]{1, 1, 1});
        // The second argument is a point the ray passes through, not a direction: from z = 5
        // through z = 4 heads into the box, and a start inside the box also counts as a hit.
        assertTrue(EasyARUtils.isRayBoxIntersection(new float[]{0, 0, 5}, new float[]{0, 0, 4}, box));
        assertTrue(EasyARUtils.isRayBoxIntersection(new float[]{0, 0, 0}, new float[]{3, 0, 0}, box));
        // Pointing away from the box misses, even though the line through both points would cross
        // it.
        assertFalse(EasyARUtils.isRayBoxIntersection(new float[]{0, 0, 5}, new float[]{0, 0, 6}, box));
        // At x = y = 2 the ray runs parallel to the box and 1 outside it on both axes.
        assertFalse(EasyARUtils.isRayBoxIntersection(new float[]{2, 2, 5}, new float[]{2, 2, 4}, box));
        // Direction (-0.5, -0.5, -1): after 4 units of z the ray is at (0, 0, 1), on the box's top
        // face, so it hits.
        assertTrue(EasyARUtils.isRayBoxIntersection(new float[]{2, 2, 5}, new float[]{1.5f, 1.5f, 4}, box));
    }

    /**
     * Multiplies m, read row by row, by the column vector (x, y, z, w): w = 1 moves a point with
     * the translation, and w = 0 turns a direction without it.
     */
    private static float[] apply(Matrix44F m, float x, float y, float z, float w) {
        float[] r = new float[4];
        for (int i = 0; i < 4; i++) {
            r[i] = m.data[i * 4] * x + m.data[i * 4 + 1] * y + m.data[i * 4 + 2] * z + m.data[i * 4 + 3] * w;
        }
        return r;
    }

    @Test
    public void placedPanelsTurnAsAGroupToFaceTheCamera() {
        ARPlacePanelRender render = new ARPlacePanelRender();
        // The camera at the origin has turned 90 degrees left, looking down -x.
        float[] lookingLeft = {0, 0, 1, 0, 0, 1, 0, 0, -1, 0, 0, 0, 0, 0, 0, 1};
        Vec3F pivot = new Vec3F(-2, 0, 0);
        // The pivot lies 2 m straight ahead of the camera, and the returned matrix maps panel
        // space into the camera's view, where ahead is -z, so the pivot's origin lands at (0, 0,
        // -2).
        Matrix44F pivotView = render.getTransformBehaviorsYObject(true, new Matrix44F(lookingLeft), pivot, pivot);
        assertArrayEquals(new float[]{0, 0, -2, 1}, apply(pivotView, 0, 0, 0, 1), 1e-5f);
        // Its front (+z) faces the camera.
        assertArrayEquals(new float[]{0, 0, 1, 0}, apply(pivotView, 0, 0, 1, 0), 1e-5f);
        // A panel 1 m right of the pivot (as first placed) stays on the right of it.
        Matrix44F rightView = render.getTransformBehaviorsYObject(true, new Matrix44F(lookingLeft), new Vec3F(-1, 0, 0), pivot);
        // The panel at (-1, 0, 0) is +1 along x from the pivot at (-2, 0, 0). Once the group
        // turns, that offset stays sideways, so the panel lands 1 m to the right at the pivot's
        // depth rather than 1 m nearer.
        assertArrayEquals(new float[]{1, 0, -2, 1}, apply(rightView, 0, 0, 0, 1), 1e-5f);
        // With rotateY off, the angle stays where it was: here still towards +x, where the camera stood.
        Matrix44F frozen = render.getTransformBehaviorsYObject(false, new Matrix44F(new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1}), pivot, pivot);
        // With the identity pose, view space equals world space, so +z mapping to (1, 0, 0) means
        // the panel still faces +x, toward where the camera stood.
        assertArrayEquals(new float[]{1, 0, 0, 0}, apply(frozen, 0, 0, 1, 0), 1e-5f);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void imageCaptionIsSizedInDpOnce() {
        TextView caption = TextureUtils.createPanelImage(map("image", map("uri", "panel_fail"), "imageText", "Cap", "imageTextSize", 12))
                .findViewById(R.id.tv_image_text);
        // 12 dp at xxhdpi's density of 3 gives 36 px; converting a second time would give 108.
        assertEquals(36f, caption.getTextSize(), 0.01f);
    }
}
