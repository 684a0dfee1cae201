/*
 * Tests the home screen: the header picture, the two drawers and their toggle buttons, back
 * handling, the left drawer's rows, the maps row, the rate dialog and the right drawer. A fresh
 * home activity is built before each test, while the web set-up runs once for the whole class.
 * click() and pressBack() drain the main looper, so posted work such as fragment transactions has
 * finished before the asserts run. Started screens are read from the activity shadow one at a
 * time, so each assert consumes the intent of the click just before it.
 */
package com.prirotia.weblinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.web.StubWebServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    FragmentHideShow home;

    @BeforeClass
    public static void web() {
        Web.start();
    }

    @Before
    public void openHome() {
        home = Robolectric.buildActivity(FragmentHideShow.class).setup().get();
    }

    /**
     * The drawers are framework fragments, so they are found through getFragmentManager, not the
     * support manager.
     */
    private Fragment drawer(int id) {
        return home.getFragmentManager().findFragmentById(id);
    }

    /**
     * Gives the resource id that the button's current drawable was created from, which shows which
     * icon a toggle has set.
     */
    private int icon(int button) {
        return shadowOf(((ImageView) home.findViewById(button)).getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pressBack() {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the app's last start leads to, resolved through the manifest as a device does. */
    private String started() {
        Intent intent = shadowOf(home).getNextStartedActivity();
        ResolveInfo info = home.getPackageManager().resolveActivity(intent, 0);
        // An explicit component names the class directly; otherwise the activity is the one the
        // manifest resolves for the intent's action.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : info.activityInfo.name;
    }

    @Test
    public void headerImageComesFromTheServerAndTheBannerStaysEmpty() {
        final ImageView header = home.findViewById(R.id.imageView1);
        Web.waitFor(() -> header.getDrawable() != null);
        // Either ethiobitmap1 or ethiobitmap3 is accepted as the header's request.
        assertTrue(StubWebServer.received().stream().anyMatch(l -> l.matches("GET flags.example/home/africa/ethiobitmap[13].png")));
        // A height of zero means the banner container was given no content.
        assertEquals(0, home.findViewById(R.id.ad_view_container).getHeight());
    }

    @Test
    public void drawerButtonsToggleTheirDrawerAndCloseTheOther() {
        assertTrue(drawer(R.id.fragment1).isHidden() && drawer(R.id.fragment2).isHidden());
        click(R.id.frag1hide);
        assertFalse(drawer(R.id.fragment1).isHidden());
        assertTrue(home.isFirstFragmentOpen);
        assertEquals(R.drawable.drawer_menu_icon, icon(R.id.frag1hide));

        // Opening the second drawer hides the first and clears its flag, so the two are never open
        // together in this sequence.
        click(R.id.frag2hide);
        assertTrue(drawer(R.id.fragment1).isHidden());
        assertFalse(drawer(R.id.fragment2).isHidden());
        assertFalse(home.isFirstFragmentOpen);
        assertTrue(home.isSecondFragmentOpen);
        assertEquals(R.drawable.ic_drawer2, icon(R.id.frag1hide));
        assertEquals(R.drawable.drawer_menu_up_icon, icon(R.id.frag2hide));

        // Clicking a drawer's button while that drawer is open closes it again.
        click(R.id.frag1hide);
        assertTrue(drawer(R.id.fragment2).isHidden());
        assertFalse(drawer(R.id.fragment1).isHidden());
        click(R.id.frag1hide);
        assertTrue(drawer(R.id.fragment1).isHidden());
        assertFalse(home.isFirstFragmentOpen);
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() {
        // Back closes whichever drawer is open first and finishes the screen only once both are
        // hidden.
        click(R.id.frag2hide);
        pressBack();
        assertTrue(drawer(R.id.fragment2).isHidden());
        assertFalse(home.isFinishing());
        click(R.id.frag1hide);
        pressBack();
        assertTrue(drawer(R.id.fragment1).isHidden());
        assertFalse(home.isFinishing());
        pressBack();
        assertTrue(home.isFinishing());
    }

    @Test
    public void exitButtonLeaves() {
        click(R.id.exitButton);
        assertTrue(home.isFinishing());
    }

    @Test
    public void leftDrawerRowsOpenTheirScreens() {
        // raw7 and raw8 are hidden, yet performClick below still runs their click handlers.
        assertEquals(View.GONE, home.findViewById(R.id.raw7).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.raw8).getVisibility());
        click(R.id.raw2);
        assertEquals(Erimain.class.getName(), started());
        click(R.id.raw3);
        assertEquals(CustomSpinner.class.getName(), started());
        click(R.id.raw4);
        assertEquals(TimeEritrea.class.getName(), started());
        click(R.id.raw5);
        assertEquals(Weather.class.getName(), started());
        click(R.id.raw6);
        assertEquals(SwapImageDrawMap.class.getName(), started());
        click(R.id.raw6_1);
        assertEquals(EritreaMapClickableActivity.class.getName(), started());
        click(R.id.raw007);
        // peek reads the intent without removing it, so started() still receives it next.
        Intent video = shadowOf(home).peekNextStartedActivity();
        assertEquals("new", video.getStringExtra("name"));
        assertEquals(CustomSpinnerVideo.class.getName(), started());
        click(R.id.raw7);
        assertEquals(WebView_Activity.class.getName(), started());
        click(R.id.raw8);
        assertEquals(WebView_Activity.class.getName(), started());
        click(R.id.raw9);
        assertEquals(AboutApp.class.getName(), started());
        click(R.id.raw11);
        assertEquals(YosidroidAppList.class.getName(), started());

        // Sharing goes through a chooser that wraps an ACTION_SEND intent whose text carries the
        // package name.
        click(R.id.raw10);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.prirotia.weblink"));
    }

    @Test
    public void restaurantsOpenMapsOnlyWhenMapsCanShowThem() {
        // While nothing can handle the maps intent, the click starts nothing.
        click(R.id.raw017);
        assertNull(shadowOf(home).getNextStartedActivity());

        // Registering a resolve entry for this exact intent makes the maps app look installed to
        // the package manager.
        Intent maps = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=ethiopian+cuisine"))
                .setPackage("com.google.android.apps.maps");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.google.android.apps.maps";
        info.activityInfo.name = "com.google.android.maps.MapsActivity";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(maps, info);
        click(R.id.raw017);
        assertEquals("geo:0,0?q=ethiopian+cuisine", shadowOf(home).getNextStartedActivity().getDataString());
    }

    /**
     * Sets which store installed this package, then opens the rate dialog, whose message and
     * target follow that installer.
     */
    private AlertDialog rate(String installer) {
        home.getPackageManager().setInstallerPackageName("com.prirotia.weblinks", installer);
        click(R.id.raw12);
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void rateDialogFollowsTheInstallingStore() {
        AlertDialog play = rate("com.android.vending");
        assertTrue(((TextView) play.findViewById(R.id.txt_review_message)).getText().toString().contains("Google Play Store"));
        play.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.prirotia.weblinks", shadowOf(home).getNextStartedActivity().getDataString());

        AlertDialog galaxy = rate("com.sec.android.app.samsungapps");
        assertTrue(((TextView) galaxy.findViewById(R.id.txt_review_message)).getText().toString().contains("Galaxy App Store"));
        galaxy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://apps.samsung.com/appquery/AppRating.as?appId=com.prirotia.weblinks",
                shadowOf(home).getNextStartedActivity().getDataString());

        // With no known installer the positive button is hidden and only Close remains, and Close
        // starts nothing.
        AlertDialog unknown = rate(null);
        assertEquals(View.GONE, unknown.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        Button close = unknown.getButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Close", close.getText().toString());
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(unknown.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void rightDrawerRefreshRestartsHomeAndExitFinishesIt() {
        click(R.id.frag2hide);
        // Refresh in the right drawer finishes the home screen and starts it again by its own
        // component.
        click(R.id.right_raw1);
        assertTrue(home.isFinishing());
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(new ComponentName(home, FragmentHideShow.class), restart.getComponent());

        FragmentHideShow other = Robolectric.buildActivity(FragmentHideShow.class).setup().get();
        // right_raw2 finishes the screen without starting anything; the looper is drained before
        // that is checked.
        other.findViewById(R.id.right_raw2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());
        assertNotNull(restart);
    }
}
