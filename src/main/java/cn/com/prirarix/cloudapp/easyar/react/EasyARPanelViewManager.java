/*
 * Connects a native AR panel view to React Native. The framework calls createViewInstance once for
 * each mounted view. String commands sent from JavaScript go through receiveCommand to the
 * matching view method. The exported event table registers each event the view may emit under a JS
 * handler of the same name. getName gives the component name that JS uses to find this manager.
 */
package cn.com.prirarix.cloudapp.easyar.react;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.prirarix.cloudapp.easyar.view.panel.EasyARPanelView;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.Map;

public class EasyARPanelViewManager extends SimpleViewManager<EasyARPanelView> {

    private static final String NAME = "EasyARPanelView";

    /**
     * Each constant's string is used twice: as the key in the exported event table and as the
     * bubbled handler name.
     */
    public enum EasyARPanelViewEvent {

        onMotionTrackingStatus("onMotionTrackingStatus"),
        onScreenShot("onScreenShot"),
        onCameraTransformUpdate("onCameraTransformUpdate"),
        onStartRender("onStartRender"),
        onClickNode("onClickNode"),
        onImageTarget("onImageTarget");


        private final String mName;

        EasyARPanelViewEvent(String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    @Override
    protected EasyARPanelView createViewInstance(ThemedReactContext reactContext) {
        return new EasyARPanelView(reactContext);
    }

    @Override
    public void receiveCommand(@NonNull EasyARPanelView view, String commandId, @Nullable ReadableArray args) {
        // Commands are matched by string name, and any payload is read from the first element of
        // args. Unknown names fall to default and are ignored.
        switch (commandId) {
            case "cleanPanelData":
                view.cleanPanel(args.getMap(0));
                break;
            case "onPath":
                ReadableMap path = args.getMap(0);
                // The "onPath" payload must hold "path" and "name" strings and a numeric "scale",
                // which are passed in that order to setImagePath.
                view.setImagePath(path.getString("path"), path.getDouble("scale"), path.getString("name"));
                break;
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
            case "onPause":
                view.onPause();
                break;
            default:
                break;

        }
    }

    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        for (EasyARPanelViewEvent event : EasyARPanelViewEvent.values()) {
            // For onClickNode this adds onClickNode -> {phasedRegistrationNames: {bubbled:
            // "onClickNode"}}, so a JS prop named onClickNode receives the event.
            builder.put(event.toString(), MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", event.toString())));
        }
        return builder.build();
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
