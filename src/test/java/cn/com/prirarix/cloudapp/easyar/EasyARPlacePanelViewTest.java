/*
 * Drives EasyARPlacePanelView through its manager's commands as JavaScript would and draws one
 * frame on the host's GL thread after each change so it is applied. The renderer's node list is
 * then read by reflection through the private fields client, arPlacePanelRender and nodeList.
 * Nodes are checked by count, position and vertex coordinates, and taps through the recorded
 * onClickNode view events. Each test uses a view under tag 41, laid out and given a surface of 480
 * by 640.
 */
package cn.com.prirarix.cloudapp.easyar;


import cn.com.prirarix.cloudapp.ReactHost;
import cn.com.prirarix.cloudapp.easyar.react.EasyARPlacePanelViewManager;
import cn.com.prirarix.cloudapp.easyar.view.panel.ARPanelNode;
import cn.com.prirarix.cloudapp.easyar.view.panel.EasyARPlacePanelView;

import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static cn.com.prirarix.cloudapp.easyar.ArTestSupport.array;
import static cn.com.prirarix.cloudapp.easyar.ArTestSupport.map;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * EasyARPlacePanelView, panels placed in the world: drawPanel, drawPanelList, updateNode,
 * rotateY, removeAllView, and a tap on a panel.
 */
@RunWith(RobolectricTestRunner.class)
public class EasyARPlacePanelViewTest {
    private ReactHost host;
    private EasyARPlacePanelViewManager manager;
    private EasyARPlacePanelView view;

    @Before
    public void setUp() {
        host = ReactHost.start();
        manager = new EasyARPlacePanelViewManager();
        view = manager.createView(41, new ThemedReactContext(host.context(), host.activity()));
        view.layout(0, 0, 480, 640);
        // The surface matches the layout, so a tap at (240, 320) lands in the middle of the frame.
        ArTestSupport.surface(host, view, 480, 640);
    }

    @SuppressWarnings("unchecked")
    private List<ARPanelNode> panels() throws ReflectiveOperationException {
        Object client = field(view, "client");
        return ((List<ARPanelNode>) field(field(client, "arPlacePanelRender"), "nodeList"));
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void panelsArePlacedUpdatedClickedAndRemoved() throws Exception {
        // A clickable 0.2 by 0.2 panel p1 at (0, 0, -1).
        manager.receiveCommand(view, "drawPanel", array(map("id", "p1", "type", "panel", "position", Arrays.asList(0, 0, -1),
                "width", 0.2, "height", 0.2, "clickEnable", true)));
        manager.receiveCommand(view, "drawPanelList", array(Arrays.asList(
                map("id", "t1", "type", "text", "position", Arrays.asList(0, 0.3, -1), "width", 0.1, "height", 0.1,
                        "textDesc", "Hello", "textSize", 20),
                map("id", "l1", "type", "line", "position", Arrays.asList(0, -0.3, -1), "width", 0.3, "height", 0.01,
                        "direction", "xz"))));
        ArTestSupport.frame(host, view);
        // p1 plus the two list entries.
        assertEquals(3, panels().size());

        // Moved up by 0.1 and made twice as large: the centre of the view is still on it.
        manager.receiveCommand(view, "updateNode", array(Arrays.asList(map("id", "p1", "type", "panel",
                "position", Arrays.asList(0, 0.1, -1), "width", 0.4, "height", 0.4))));
        // rotateY false is sent along with the update and applied on the same frame.
        manager.receiveCommand(view, "rotateY", array(map("rotateY", false)));
        ArTestSupport.frame(host, view);
        // p1 is still first, so updating keeps its place in the list.
        ARPanelNode p1 = panels().get(0);
        assertArrayEquals(new float[]{0, 0.1f, -1}, p1.getPosition().data, 1e-6f);
        // The difference between vertex entries 6 and 0 is taken as the panel width, now 0.4.
        assertEquals(0.4f, p1.getVert_coords()[6] - p1.getVert_coords()[0], 1e-6f);

        ArTestSupport.tap(view, 240, 320);
        ArTestSupport.frame(host, view);
        List<Object[]> clicks = host.viewEvents("onClickNode");
        // The one centre tap gives exactly one click, for p1.
        assertEquals(1, clicks.size());
        assertEquals("p1", ((Map<?, ?>) ArTestSupport.plain(clicks.get(0)[1])).get("id"));

        // removeAllView takes no arguments.
        manager.receiveCommand(view, "removeAllView", array());
        ArTestSupport.frame(host, view);
        assertEquals(0, panels().size());
    }

    @Test
    public void drawingAnIdAgainReplacesItsPanelAndUpdatesKeepTextSize() throws Exception {
        manager.receiveCommand(view, "drawPanel", array(map("id", "p1", "type", "panel", "position", Arrays.asList(0, 0, -1),
                "width", 0.2, "height", 0.2)));
        ArTestSupport.frame(host, view);
        manager.receiveCommand(view, "drawPanel", array(map("id", "p1", "type", "panel", "position", Arrays.asList(0, 0, -1),
                "width", 0.3, "height", 0.3)));
        ArTestSupport.frame(host, view);
        // Drawing id p1 again replaces its node instead of adding one.
        assertEquals(1, panels().size());
        // The width is the new 0.3, so the second drawing's values were used.
        assertEquals(0.3f, panels().get(0).getVert_coords()[6] - panels().get(0).getVert_coords()[0], 1e-6f);

        manager.receiveCommand(view, "drawPanel", array(map("id", "t1", "type", "text", "position", Arrays.asList(0, 0.3, -1),
                "width", 0.1, "height", 0.1, "textDesc", "Hello", "textSize", 20)));
        ArTestSupport.frame(host, view);
        assertEquals(2, panels().size());
        // A copy, so the saved values cannot follow later changes to the node's array.
        float[] added = panels().get(1).getVert_coords().clone();

        manager.receiveCommand(view, "updateNode", array(Arrays.asList(map("id", "t1", "type", "text",
                "position", Arrays.asList(0, 0.3, -1), "width", 0.1, "height", 0.1, "textDesc", "Hello", "textSize", 20))));
        ArTestSupport.frame(host, view);
        // Updating the text node with unchanged values, textSize 20 included, leaves its vertices
        // as they were.
        assertArrayEquals(added, panels().get(1).getVert_coords(), 1e-6f);
    }
}
