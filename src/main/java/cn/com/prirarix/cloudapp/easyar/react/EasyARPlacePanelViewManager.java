/*
 * Connects a native AR view for placing panels to React Native. Each mounted component gets a new
 * EasyARPlacePanelView. Named commands from JavaScript are routed to that view, and the event
 * names the view may emit are exported as bubbled handlers. The registration name comes from
 * getName, while the command set and event list differ from the other panel manager's.
 */
package cn.com.prirarix.cloudapp.easyar.react;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.prirarix.cloudapp.easyar.view.panel.EasyARPlacePanelView;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.Map;

public class EasyARPlacePanelViewManager extends SimpleViewManager<EasyARPlacePanelView> {
    private static final String NAME = "EasyARPlacePanelView";

    @Override
    protected EasyARPlacePanelView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new EasyARPlacePanelView(reactContext);
    }

    @Override
    public void receiveCommand(@NonNull EasyARPlacePanelView view, String commandId, @Nullable ReadableArray args) {
        // Each command's payload is taken from the first element of args. "updateNode" and
        // "drawPanelList" read an array, "drawPanel", "onShot" and "rotateY" read a map, and the
        // rest ignore args. Unmatched names do nothing.
        switch (commandId) {
            case "onResume":
                view.onResume();
                break;
            case "onShot":
                view.saveSurfaceScreen(args.getMap(0));
                break;
            case "drawPanel":
                view.drawPanel(args.getMap(0));
                break;
            case "drawPanelList":
                view.drawPanelList(args.getArray(0));
                break;
            case "updateNode":
                view.updateNode(args.getArray(0));
                break;
            case "onPause":
                view.onPause();
                break;
            case "rotateY":
                view.setRotateY(args.getMap(0));
                break;
            // removeAllView takes no payload, so any args sent with it are not read.
            case "removeAllView":
                view.removeAllView();
                break;
            default:
                break;

        }
    }

    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        // Builds eventName -> {phasedRegistrationNames: {bubbled: eventName}} for each constant,
        // e.g. onScreenShot maps to a bubbled "onScreenShot" handler.
        for (EasyARPlacePanelViewManager.EasyARPlacePanelViewEvent event : EasyARPlacePanelViewManager.EasyARPlacePanelViewEvent.values()) {
            builder.put(event.toString(), MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", event.toString())));
        }
        return builder.build();
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Only these four names are put in the exported table, so they are the only events registered
     * for this component.
     */
    public enum EasyARPlacePanelViewEvent {
        onMotionTrackingStatus("onMotionTrackingStatus"),
        onCameraTransformUpdate("onCameraTransformUpdate"),
        onScreenShot("onScreenShot"),
        onClickNode("onClickNode");


        private final String mName;

        EasyARPlacePanelViewEvent(String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }
}
