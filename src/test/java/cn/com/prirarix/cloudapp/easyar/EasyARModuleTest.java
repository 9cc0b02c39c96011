/*
 * Calls ReactEasyARModule the way JavaScript would, passing each method an ArTestSupport.Result
 * and comparing the plain Java value it settles with. Views are created through a UI manager that
 * carries the AR view managers, and the module finds them by the tag they were created under.
 */
package cn.com.prirarix.cloudapp.easyar;

import android.opengl.GLSurfaceView;

import cn.com.prirarix.cloudapp.ReactHost;
import cn.com.prirarix.cloudapp.easyar.react.EasyARPanelViewManager;
import cn.com.prirarix.cloudapp.easyar.react.EasyARViewManager;
import cn.com.prirarix.cloudapp.easyar.react.ReactEasyARModule;

import com.facebook.react.uimanager.UIManagerModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static cn.com.prirarix.cloudapp.easyar.ArTestSupport.array;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * EasyARModule as JavaScript calls it: the licence check, the quality level, the point cloud and
 * hit tests of the panel view under a tag, and the screenshot.
 */
@RunWith(RobolectricTestRunner.class)
public class EasyARModuleTest {
    private ReactHost host;
    private ReactEasyARModule module;
    private UIManagerModule uiManager;

    @Before
    public void setUp() {
        host = ReactHost.start();
        module = host.module(ReactEasyARModule.class);
        // Registers a UI manager with both view managers only if the context has none yet, so
        // createView can resolve the view names.
        uiManager = ArTestSupport.uiManager(host, new EasyARViewManager(host.context()), new EasyARPanelViewManager());
    }

    /**
     * Runs the method with a fresh promise and waits up to 5 s; the result is null if it never
     * settled.
     */
    private Object call(java.util.function.Consumer<ArTestSupport.Result> method) {
        ArTestSupport.Result result = new ArTestSupport.Result();
        method.accept(result);
        return result.await(host);
    }

    @Test
    public void licenceIsRefusedWithoutVersion() {
        Map<String, Object> expected = new HashMap<>();
        expected.put("success", false);
        expected.put("code", 1);
        // Result turns maps into HashMaps, so a plain HashMap compares equal.
        assertEquals(expected, call(p -> module.checkEasyARisAvailable("any-key", p)));
        assertEquals(0, call(module::getQualityLevel));
    }

    @Test
    public void pointCloudAndHitTestsComeFromThePanelViewUnderTheTag() {
        // Tag 11 is the tag later passed to the module.
        GLSurfaceView view = (GLSurfaceView) uiManager.createView(11, "EasyARPanelView");
        // Gives the view a 480 by 640 surface on the host's GL thread before any query is made.
        ArTestSupport.surface(host, view, 480, 640);

        List<?> cloud = (List<?>) call(p -> module.getLocalPointsCloud(11, p));
        assertEquals(9, cloud.size());
        assertEquals(Arrays.asList(-0.5, -0.5, -1.0), cloud.get(0));
        // Straight ahead meets the wall 1 m away; the lower quarter of the image meets the floor.
        assertEquals(Collections.singletonList(Arrays.asList(0.0, 0.0, -1.0)),
                call(p -> module.hitTestAgainstPointCloud(11, array(0.5, 0.5), p)));
        List<?> floor = (List<?>) call(p -> module.hitTestAgainstHorizontalPlane(11, array(0.5, 0.75), p));
        assertEquals(-1.5, (Double) ((List<?>) floor.get(0)).get(1), 1e-6);
        assertEquals(-6.25, (Double) ((List<?>) floor.get(0)).get(2), 1e-4);
        // Looking up never meets the floor; an unknown tag gives no points.
        assertEquals(Collections.emptyList(), call(p -> module.hitTestAgainstHorizontalPlane(11, array(0.5, 0.25), p)));
        // No view exists under tag 99, so the cloud is an empty list rather than a failure.
        assertEquals(Collections.emptyList(), call(p -> module.getLocalPointsCloud(99, p)));
    }

    @Test
    public void takeScreenSavesAPngInTheCache() {
        uiManager.createView(12, "EasyARView");
        // Lets 50 ms pass on the main looper after creating the view, before the screenshot is
        // asked for.
        host.idle(50);

        Map<?, ?> result = (Map<?, ?>) call(p -> module.takeScreen("shot", p));
        assertEquals(0, result.get("code"));
        File file = new File((String) result.get("path"));
        // The file is named after the argument with .png added.
        assertEquals("shot.png", file.getName());
        assertTrue(file.length() > 0);
    }

    @Test
    public void takeScreenWithoutAnArViewFails() {
        Map<?, ?> result = (Map<?, ?>) call(p -> module.takeScreen("shot", p));
        // No EasyARView exists in this test, so the call settles with code -1 and no path.
        assertEquals(-1, result.get("code"));
        assertFalse(result.containsKey("path"));
    }
}
