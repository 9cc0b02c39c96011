/*
 * Starts MainActivity through ReactHost under Robolectric and checks what the app shows, what it
 * builds and what it sends to JavaScript. It covers the splash dialog, modules and view managers
 * with unique names, push clicks from the start intent and from later intents, and night-mode
 * changes. Every test starts a fresh host and reads device events back by name from the host's
 * record of JavaScript calls.
 */
package cn.com.prirarix.cloudapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.UIManagerModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    @Test
    public void startShowsSplashAndBuildsEveryModuleAndViewManagerUnderUniqueNames() {
        // ReactHost casts the application to ReactApplication, so the runner must have created
        // MainApplication for the host to work at all.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        ReactHost host = ReactHost.start();
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash != null && splash.isShowing());
        assertTrue(MainActivity.isActivityCreated);

        Set<String> names = new HashSet<>();
        for (NativeModule module : host.context().getNativeModules()) {
            // Set.add returns false for a name already seen, so the message names the first
            // repeated module.
            assertTrue("duplicate " + module.getName(), names.add(module.getName()));
        }
        // 17 registered by MyReactPackages, and the host's UIManager
        assertEquals(18, names.size());
        assertEquals(host.activity(), host.context().getCurrentActivity());
        Set<String> viewManagers = host.module(UIManagerModule.class).getViewManagers().keySet();
        // Set equality means exactly these three managers, none missing and none extra.
        assertEquals(new HashSet<>(Arrays.asList("EasyARView", "EasyARPanelView", "EasyARPlacePanelView")), viewManagers);
    }

    @Test
    public void splashIsSkippedWhenTheIntentSaysSo() {
        ReactHost.start(intent().putExtra("isShowSplashScreen", false));
        // Null means no dialog was shown at all during this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pushClickInStartIntentIsSentOnceTheReactContextExists() {
        // The push JSON fields map onto the event keys checked below: msg_id to msgId, n_title to
        // title, n_content to content and n_extras to extra.
        String push = "{\"msg_id\":\"42\",\"rom_type\":200,\"n_title\":\"t\",\"n_content\":\"c\",\"n_extras\":\"{}\"}";
        ReactHost host = ReactHost.start(intent().putExtra("JMessageExtra", push));
        // the context did not exist during onCreate: sendEvent retries 400 ms later
        assertTrue(host.events("jdeeplink").isEmpty());
        // Advances the main looper 400 ms in 10 ms steps, so the delayed retry falls due.
        host.idle(400);
        List<Object> events = host.events("jdeeplink");
        assertEquals(1, events.size());
        ReadableMap event = (ReadableMap) events.get(0);
        assertEquals("42", event.getString("msgId"));
        assertEquals("-56", event.getString("whichPushSDK"));
        assertEquals("t", event.getString("title"));
        assertEquals("c", event.getString("content"));
        assertEquals("{}", event.getString("extra"));
    }

    @Test
    public void newIntentDataWinsOverTheExtraAndBadDataSendsNothing() {
        ReactHost host = ReactHost.start();
        // Data and extra carry different msg_id values, 1 and 2; only 1 may appear, so the data is
        // read in preference to the extra.
        host.controller.newIntent(intent().setData(Uri.parse("{\"msg_id\":\"1\"}"))
                .putExtra("JMessageExtra", "{\"msg_id\":\"2\"}"));
        // Data that is not JSON, and then an intent with neither data nor extra, must each send no
        // event.
        host.controller.newIntent(intent().setData(Uri.parse("not json")));
        host.controller.newIntent(intent());
        // With zero the loop is skipped and only work already due on the main looper runs.
        host.idle(0);
        List<String> ids = new ArrayList<>();
        for (Object event : host.events("jdeeplink")) {
            ids.add(((ReadableMap) event).getString("msgId"));
        }
        assertEquals(Collections.singletonList("1"), ids);
    }

    @Test
    public void nightModeChangesAreSentAndUndefinedIsNot() {
        ReactHost host = ReactHost.start();
        for (int night : new int[]{Configuration.UI_MODE_NIGHT_YES, Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_UNDEFINED}) {
            Configuration configuration = new Configuration(host.activity().getResources().getConfiguration());
            // uiMode packs the night bits together with the UI type bits, so a type is ORed in.
            configuration.uiMode = night | Configuration.UI_MODE_TYPE_NORMAL;
            host.controller.configurationChange(configuration);
        }
        List<Object> events = host.events("onChangeDarkMode");
        // YES and NO each send an event and UNDEFINED sends none, so the two events are dark, then
        // light, in that order.
        assertEquals(2, events.size());
        assertTrue(((ReadableMap) events.get(0)).getBoolean("isDark"));
        assertEquals(false, ((ReadableMap) events.get(1)).getBoolean("isDark"));
    }
}
