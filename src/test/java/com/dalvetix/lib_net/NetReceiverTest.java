/*
 * Feeds connectivity broadcasts to each of two receivers and checks the NetworkStatus values they
 * post on RxBus. The helper registers the receiver, swaps the active network that
 * ConnectivityManager reports before each broadcast, and collects every posted status as an
 * "enabled type" string, so one list shows the whole sequence. Both receivers are run through the
 * same helper and must give the same list.
 */
package com.dalvetix.lib_net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dalvetix.lib_event.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import app.network.NetworkStatus;
import io.reactivex.disposables.Disposable;
import telephony.NetworkTypeUtils;

/**
 * Both connectivity receivers (lib_net and the SDK's) post the network change on RxBus.
 */
@RunWith(RobolectricTestRunner.class)
public class NetReceiverTest {

    private List<String> statusesAfterBroadcasts(BroadcastReceiver receiver) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        List<String> statuses = new ArrayList<>();
        // Subscribed before any broadcast so no status is missed; the subscription is disposed at
        // the end so a later call of the helper does not also feed this list.
        Disposable subscription = RxBus.getDefault().toObservable(NetworkStatus.class)
                .subscribe(status -> statuses.add(status.enabled + " " + status.networkType));
        app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the queued broadcast, so the receiver sees the network
        // that was set just before it was sent.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // No active network: the expected status is false with NETWORK_NONE.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // another action is ignored
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();

        // Unregistered so that, on the next call of the helper, only the receiver passed to that
        // call answers its broadcasts.
        app.unregisterReceiver(receiver);
        subscription.dispose();
        return statuses;
    }

    @Test
    public void connectivityBroadcastPostsTheNetworkStatus() {
        // without READ_PHONE_STATE the mobile generation is unknown
        List<String> expected = List.of("true " + NetworkTypeUtils.NetworkType.NETWORK_WIFI,
                "true " + NetworkTypeUtils.NetworkType.NETWORK_UNKNOWN, "false " + NetworkTypeUtils.NetworkType.NETWORK_NONE);
        assertEquals(expected, statusesAfterBroadcasts(new NetReceiver()));
        assertEquals(expected, statusesAfterBroadcasts(new com.dalvetix.speedtest_sdk.receiver.NetReceiver()));
    }
}
