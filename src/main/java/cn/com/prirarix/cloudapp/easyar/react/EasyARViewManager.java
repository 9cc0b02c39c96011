/*
 * Connects the base AR view to React Native under the name "EasyARView". Each mounted component
 * gets a new EasyARView. JavaScript commands resume or pause it, and add or remove AR content,
 * each through a map payload. Two tracking events are exported as bubbled handlers.
 */
package cn.com.prirarix.cloudapp.easyar.react;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.prirarix.cloudapp.easyar.view.base.EasyARView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.Map;

public class EasyARViewManager extends SimpleViewManager<EasyARView> {

    private static final String NAME = "EasyARView";

    private ReactApplicationContext reactContext;

    public EasyARViewManager(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    /**
     * Only motion-tracking status and camera-transform events are registered for this component.
     */
    public enum EasyARRoamingViewEvent {
        onMotionTrackingStatus("onMotionTrackingStatus"),
        onCameraTransformUpdate("onCameraTransformUpdate");


        private final String mName;

        EasyARRoamingViewEvent(String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    @Override
    protected EasyARView createViewInstance(ThemedReactContext reactContext) {
        return new EasyARView(reactContext);
    }

    @Override
    public void receiveCommand(@NonNull EasyARView view, String commandId, @Nullable ReadableArray args) {
        // Each command string maps to one view call. "drawARView" is handled by addARView, and
        // both it and "removeARView" read their map from the first element of args. Unknown
        // commands are ignored.
        switch (commandId) {
            case "onResume":
                view.onResume();
                break;
            case "drawARView":
                view.addARView(args.getMap(0));
                break;
            case "onPause":
                view.onPause();
                break;
            case "removeARView":
                view.removeARView(args.getMap(0));
                break;
            default:
                break;

        }
    }

    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        // Each constant becomes name -> {phasedRegistrationNames: {bubbled: name}}, e.g.
        // onCameraTransformUpdate to a bubbled "onCameraTransformUpdate" prop.
        for (EasyARRoamingViewEvent event : EasyARRoamingViewEvent.values()) {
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
