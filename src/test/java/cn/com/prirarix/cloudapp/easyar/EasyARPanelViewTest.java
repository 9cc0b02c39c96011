/*
 * Drives EasyARPanelView through EasyARPanelViewManager.receiveCommand with arguments built as
 * JavaScript would pass them, then draws frames on the host's GL thread and reads the view events
 * the host recorded. Commands take effect on a later frame, so most steps draw one before
 * checking. The panel list and the target list are read by reflection through private fields, so
 * these tests depend on those field names. Every test starts with a view under tag 31, laid out
 * and given a surface of 480 by 640.
 */
package cn.com.prirarix.cloudapp.easyar;

import android.graphics.Bitmap;
import android.graphics.Color;

import cn.com.prirarix.cloudapp.ReactHost;
import cn.com.prirarix.cloudapp.easyar.react.EasyARPanelViewManager;
import cn.com.prirarix.cloudapp.easyar.view.panel.ARPanelNode;
import cn.com.prirarix.cloudapp.easyar.view.panel.EasyARPanelView;

import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static cn.com.prirarix.cloudapp.easyar.ArTestSupport.array;
import static cn.com.prirarix.cloudapp.easyar.ArTestSupport.map;
import static cn.com.prirarix.cloudapp.easyar.ArTestSupport.plain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * EasyARPanelView, panels anchored to an image target: onPath loads the target, panels are drawn
 * once it is found, a tap on a panel is reported, cleanPanelData unloads the target and clears
 * the panels, onShot saves the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EasyARPanelViewTest {
    private static final int TAG = 31;
    private ReactHost host;
    private EasyARPanelViewManager manager;
    private EasyARPanelView view;

    @Before
    public void setUp() {
        host = ReactHost.start();
        manager = new EasyARPanelViewManager();
        // Built directly by the manager, with a themed context over the host's context and
        // activity, not through a UI manager.
        view = manager.createView(TAG, new ThemedReactContext(host.context(), host.activity()));
        // The layout size matches the surface, so tap coordinates fall inside the rendered frame.
        view.layout(0, 0, 480, 640);
        ArTestSupport.surface(host, view, 480, 640);
    }

    private String targetImage() throws Exception {
        // Each call writes a 64 by 48 solid blue PNG to the same cache file, overwriting it, and
        // returns its path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "poster.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Draws frames until the event has been sent count times (or 2 s pass). */
    private void framesUntil(String event, int count) {
        // At most 40 rounds of one frame plus 50 ms, about 2 s; it stops as soon as count events
        // have come.
        for (int i = 0; i < 40 && host.viewEvents(event).size() < count; i++) {
            ArTestSupport.frame(host, view);
            host.idle(50);
        }
    }

    private Map<?, ?> last(String event) {
        List<Object[]> events = host.viewEvents(event);
        // The data of the newest event of that name, as plain Java values; it throws when there is
        // none.
        return (Map<?, ?>) plain(events.get(events.size() - 1)[1]);
    }

    @SuppressWarnings("unchecked")
    private List<ARPanelNode> panels() throws ReflectiveOperationException {
        // The view's client, then its renderer, then the renderer's node list.
        Object client = field(view, "client");
        return ((List<ARPanelNode>) field(field(client, "arPanelRender"), "nodeList"));
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the exact runtime class, not at superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void panelsFollowTheImageTarget() throws Exception {
        // Loads poster.png as the target poster with scale 0.2.
        manager.receiveCommand(view, "onPath", array(map("path", targetImage(), "scale", 0.2, "name", "poster")));
        manager.receiveCommand(view, "drawPanel", array(map("id", "p1", "type", "panel", "position", Arrays.asList(0, 0, 0),
                "width", 0.2, "height", 0.2, "clickEnable", true, "panelStatus", false)));
        framesUntil("onStartRender", 1);

        assertEquals("load", last("onImageTarget").get("type"));
        assertEquals(true, last("onImageTarget").get("status"));
        assertEquals("poster", last("onImageTarget").get("name"));
        assertEquals(1, host.viewEvents("onStartRender").size());
        // One more frame must not send onStartRender again.
        ArTestSupport.frame(host, view);
        assertEquals(1, host.viewEvents("onStartRender").size());
        assertEquals(1, panels().size());

        manager.receiveCommand(view, "drawPanelList", array(Arrays.asList(
                map("id", "t1", "type", "text", "position", Arrays.asList(0, 0.2, 0), "textDesc", "Hello", "textSize", 20, "textColor", "#FFFF00"),
                map("id", "l1", "type", "line", "position", Arrays.asList(0, -0.2, 0), "width", 0.3, "height", 0.01, "color", "#FF0000"),
                map("id", "i1", "type", "icon", "position", Arrays.asList(0.2, 0, 0), "width", 0.1, "height", 0.1,
                        "image1", "panel_fail", "image2", map("uri", "ic_speed_more_game"), "rotate", 90),
                map("id", "g1", "type", "image", "position", Arrays.asList(-0.2, 0, 0), "width", 0.1, "height", 0.1,
                        "image", map("uri", "ic_speed_more_game"), "imageText", "Cap", "imageTextSize", 12))));
        // One frame adds all four, which with p1 gives five nodes.
        ArTestSupport.frame(host, view);
        assertEquals(5, panels().size());
        for (ARPanelNode node : panels()) {
            // Each node has a texture by then.
            assertTrue(node.getTextureId() > 0);
        }

        // A tap beside the panel hits the wall elsewhere; a tap on it is reported.
        ArTestSupport.tap(view, 20, 20);
        // The tap only takes effect on the next frame.
        ArTestSupport.frame(host, view);
        assertEquals(0, host.viewEvents("onClickNode").size());
        // The centre of the 480 by 640 view.
        ArTestSupport.tap(view, 240, 320);
        ArTestSupport.frame(host, view);
        assertEquals("p1", last("onClickNode").get("id"));

        manager.receiveCommand(view, "onShot", array(map("fileName", "panel")));
        // Frames are drawn until the screenshot result is reported.
        framesUntil("onScreenShot", 1);
        assertEquals(0, last("onScreenShot").get("code"));
        assertTrue(new File((String) last("onScreenShot").get("path")).length() > 0);

        // Unloading the target clears the panels; loading it again starts rendering again.
        manager.receiveCommand(view, "cleanPanelData", array(map("name", "poster")));
        // One frame applies the unload and clears the panels.
        ArTestSupport.frame(host, view);
        assertEquals("unload", last("onImageTarget").get("type"));
        assertEquals(true, last("onImageTarget").get("status"));
        assertEquals(0, panels().size());
        manager.receiveCommand(view, "onPath", array(map("path", targetImage(), "scale", 0.2, "name", "poster")));
        framesUntil("onStartRender", 2);
        assertEquals(2, host.viewEvents("onStartRender").size());
    }

    @Test
    public void tapBeforeAnyTargetAndAnUnreadableTargetAreHarmless() {
        // A panel drawn while no target has ever been loaded.
        manager.receiveCommand(view, "drawPanel", array(map("id", "p1", "type", "panel", "position", Arrays.asList(0, 0, 0),
                "width", 0.2, "height", 0.2, "clickEnable", true)));
        ArTestSupport.frame(host, view);
        ArTestSupport.tap(view, 240, 320);
        ArTestSupport.frame(host, view);
        // Neither a click nor a render start happens without a found target.
        assertEquals(0, host.viewEvents("onClickNode").size());
        assertEquals(0, host.viewEvents("onStartRender").size());

        manager.receiveCommand(view, "onPath", array(map("path", "/nowhere/poster.png", "scale", 0.2, "name", "poster")));
        // The failed load is reported straight away, without any frame.
        assertEquals(false, last("onImageTarget").get("status"));
        assertEquals("load", last("onImageTarget").get("type"));
    }

    @Test
    public void twoTargetsUnloadedBeforeAFrameAreBothGone() throws Exception {
        manager.receiveCommand(view, "onPath", array(map("path", targetImage(), "scale", 0.2, "name", "poster")));
        // The same file under a second name, so two targets are loaded.
        manager.receiveCommand(view, "onPath", array(map("path", targetImage(), "scale", 0.2, "name", "poster2")));
        framesUntil("onImageTarget", 2);
        manager.receiveCommand(view, "cleanPanelData", array(map("name", "poster")));
        manager.receiveCommand(view, "cleanPanelData", array(map("name", "poster2")));
        // Both unloads are queued before one frame, which must apply them both.
        ArTestSupport.frame(host, view);
        // Two loads plus two unloads make four events.
        assertEquals(4, host.viewEvents("onImageTarget").size());
        // The newest event is the unload of poster2, the last one queued.
        assertEquals("poster2", last("onImageTarget").get("name"));
        assertEquals(true, last("onImageTarget").get("status"));
        assertTrue(((List<?>) field(field(view, "client"), "targetList")).isEmpty());
    }
}
