/*
 * Drives EasyARView through EasyARViewManager commands on a 480 by 640 surface. It reads the drawn
 * markers by reflection, from the view's easyARViewClient through its netRoamingRender to that
 * render's netNodeList. Commands are queued and applied only when ArTestSupport.frame runs a
 * frame. Each drawn marker yields two nodes: the marker and a plane below it. A frame also sends
 * onMotionTrackingStatus and onCameraTransformUpdate events tagged with the view's tag.
 */
package cn.com.prirarix.cloudapp.easyar;


import cn.com.prirarix.cloudapp.ReactHost;
import cn.com.prirarix.cloudapp.easyar.react.EasyARViewManager;
import cn.com.prirarix.cloudapp.easyar.view.base.EasyARView;
import cn.com.prirarix.cloudapp.easyar.view.roaming.ARRoamingNode;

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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * EasyARView, the roaming markers: drawARView and removeARView commands, drawn through
 * NetRoamingRender, and the tracking and camera events of each frame.
 */
@RunWith(RobolectricTestRunner.class)
public class EasyARViewTest {
    private ReactHost host;
    private EasyARViewManager manager;
    private EasyARView view;

    @Before
    public void setUp() {
        host = ReactHost.start();
        manager = new EasyARViewManager(host.context());
        // Tag 21 is the id the view's events carry, as the last test checks.
        view = manager.createView(21, new ThemedReactContext(host.context(), host.activity()));
        ArTestSupport.surface(host, view, 480, 640);
    }

    @SuppressWarnings("unchecked")
    private List<ARRoamingNode> markers() throws ReflectiveOperationException {
        // Reaches through two private fields to the render's marker list. getDeclaredField sees
        // only fields declared on the runtime class itself, so a field held by a superclass makes
        // this throw NoSuchFieldException.
        Object client = field(view, "easyARViewClient");
        return (List<ARRoamingNode>) field(field(client, "netRoamingRender"), "netNodeList");
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void markersAreDrawnAndRemovedWithTheirPlanes() throws Exception {
        // The view is resumed before drawing; onResume takes no arguments, hence null.
        manager.receiveCommand(view, "onResume", null);
        // Each drawARView command carries an array of marker maps, and type selects the kind
        // (flag, happen or ap) that decides which fields are read.
        manager.receiveCommand(view, "drawARView", array(map("id", "f1", "type", "flag", "position", Arrays.asList(0, 0, -2),
                "title", "Flag", "desc", "here", "rssi", "-40", "rtt", "3", "lose", "0", "speedLink", "866",
                "titleRssi", "RSSI", "titleRtt", "RTT", "titleLose", "Lost", "titleSpeedLink", "Link",
                "styles", map("rssiColor", "#00FF00"))));
        manager.receiveCommand(view, "drawARView", array(map("id", "h1", "type", "happen", "position", Arrays.asList(1, 0, -2),
                "title", "Roamed", "ap1Name", "A", "ap2Name", "B", "ap1BSSID", "aa:aa", "ap2BSSID", "bb:bb",
                "rssi", "-50", "timeCalc", "30", "lose", "1", "titleRssi1", "RSSI", "titleCalc", "Time",
                "titleLosePackage", "Lost")));
        manager.receiveCommand(view, "drawARView", array(map("id", "a1", "type", "ap", "position", Arrays.asList(-1, 0, -2),
                "title", "AP", "model", "M1", "mac", "cc:cc", "ip", "10.0.0.2", "sn", "S1", "channel", "36",
                "modelNum", "4", "titleChannel", "Channel", "titleDevices", "Devices")));
        // Commands wait for the next frame on the GL thread.
        assertEquals(0, markers().size());
        // One frame applies all three queued draws.
        ArTestSupport.frame(host, view);

        List<ARRoamingNode> nodes = markers();
        // Three markers, two nodes each.
        assertEquals(6, nodes.size());
        for (ARRoamingNode node : nodes) {
            assertTrue(node.getTextureId() > 0);
        }
        // The plane sits 0.65 under its marker.
        assertEquals("f1", nodes.get(0).getId());
        // The first node carries f1's id at y = -0.65, which is 0.65 below the marker's y of 0;
        // the next node sits at the marker's own height.
        assertEquals(-0.65f, nodes.get(0).getPosition().data[1], 1e-6f);
        assertEquals(0f, nodes.get(1).getPosition().data[1], 1e-6f);

        // Removing h1 takes away both of its nodes, 6 down to 4, again only once a frame runs.
        manager.receiveCommand(view, "removeARView", array(map("id", "h1")));
        ArTestSupport.frame(host, view);
        assertEquals(4, markers().size());
        for (ARRoamingNode node : markers()) {
            assertTrue(!"h1".equals(node.getId()));
        }
    }

    @Test
    public void aMarkerDrawnBeforeTheSurfaceComesIsDrawnOnItsFirstFrame() throws Exception {
        // A fresh view, tag 22, with no surface yet; markers() now reads this view, because it
        // reads the view field.
        view = manager.createView(22, new ThemedReactContext(host.context(), host.activity()));
        // Drawn before the surface exists and before onResume, so the command must survive until
        // the first frame.
        manager.receiveCommand(view, "drawARView", array(map("id", "a2", "type", "ap", "position", Arrays.asList(-1, 0, -2),
                "title", "AP", "model", "M1", "mac", "cc:cc", "ip", "10.0.0.2", "sn", "S1", "channel", "36",
                "modelNum", "4", "titleChannel", "Channel", "titleDevices", "Devices")));
        ArTestSupport.surface(host, view, 480, 640);
        manager.receiveCommand(view, "onResume", null);
        ArTestSupport.frame(host, view);
        // The single ap marker gives its two nodes.
        assertEquals(2, markers().size());
    }

    @Test
    public void eachFrameSendsTrackingStatusAndCameraTransform() {
        // One frame with nothing drawn is enough for both events.
        ArTestSupport.frame(host, view);

        List<Object[]> status = host.viewEvents("onMotionTrackingStatus");
        assertEquals(21, status.get(0)[0]);
        assertEquals(2, ((Map<?, ?>) ArTestSupport.plain(status.get(0)[1])).get("status"));
        Map<?, ?> transform = (Map<?, ?>) ((Map<?, ?>) ArTestSupport.plain(host.viewEvents("onCameraTransformUpdate").get(0)[1])).get("cameraTransform");
        // The pose seen on this frame puts the camera at the origin, looking down -z.
        assertEquals(Arrays.asList(0.0, 0.0, 0.0), transform.get("position"));
        assertEquals(-1.0, (Double) ((List<?>) transform.get("forward")).get(2), 1e-9);
    }
}
