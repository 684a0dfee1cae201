/*
 * Tests how the home screen reacts to connectivity broadcasts through its connectionReceiver. The
 * receiver's static connectivityStatusChanged flag is reset before each home screen is built, so
 * one test's state does not carry into the next. network() sets the active network on the
 * ConnectivityManager shadow, checks that the receiver is registered, then delivers the broadcast
 * directly and drains the main looper. A lost network must show an alert that cannot be cancelled,
 * and a network that returns afterwards restarts the app in a new task.
 */
package com.prirotia.weblinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {
    ActivityController<FragmentHideShow> controller;
    FragmentHideShow home;

    @Before
    public void openHome() {
        Web.start();
        ConnectionReceiver.connectivityStatusChanged = false;
        controller = Robolectric.buildActivity(FragmentHideShow.class).setup();
        home = controller.get();
    }

    /**
     * True only when the home screen's own receiver instance is registered with a filter for the
     * connectivity action.
     */
    private boolean listening() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().anyMatch(receiver ->
                receiver.getBroadcastReceiver() == home.connectionReceiver
                        && receiver.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * The connectivity broadcast, delivered as a device delivers it to a receiver that an activity
     * registered: with that activity as its context (Robolectric would hand it another context).
     */
    private void network(boolean connected) {
        // A null active network stands for no connection at all.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED)
                : null);
        // Delivering only while the receiver is registered keeps the test to broadcasts a device
        // could actually send.
        assertTrue(listening());
        home.connectionReceiver.onReceive(home, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLostNetworkAlertsAndItsReturnRestartsTheApp() {
        network(false);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertFalse(shadowOf(alert).isCancelable());
        assertTrue(((TextView) alert.findViewById(android.R.id.message)).getText().toString()
                .contains("Network is disconnected"));
        // The positive button opens the system settings screen and dismisses the alert.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        network(true);
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(FirstSplashLayout.class.getName(), restart.getComponent().getClassName());
        // The two flags together start the splash layout in a fresh task, with the old task
        // cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertEquals("Network is connected", ShadowToast.getTextOfLatestToast());

        network(true); // still connected: nothing more
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theReceiverListensOnlyWhileTheHomeScreenIsResumed() {
        assertTrue(listening());
        // Pausing must unregister the receiver, and resuming must register it again.
        controller.pause();
        assertFalse(listening());
        controller.resume();
        assertTrue(listening());
    }
}
