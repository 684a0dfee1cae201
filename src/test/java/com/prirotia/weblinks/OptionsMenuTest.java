/*
 * Tests the options menus of the links screen, a plain action bar screen and the old start screen,
 * and the intent actions that open web pages. select() inflates the screen's own menu into a
 * RoboMenu, picks an item and returns whatever intent that started. screenOf() resolves an intent
 * through the manifest, so action-based intents are checked against the activity a device would
 * pick.
 */
package com.prirotia.weblinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {
    @Before
    public void web() {
        Web.start();
    }

    /** Picks an item of the screen's own options menu; returns the intent it starts, if any. */
    static Intent select(Activity screen, int id) {
        Menu menu = new RoboMenu(screen);
        // onCreateOptionsMenu must return true, which is what lets a device show the menu.
        assertTrue(screen.onCreateOptionsMenu(menu));
        MenuItem item = menu.findItem(id);
        assertNotNull(item);
        screen.onOptionsItemSelected(item);
        // Null when the item starts nothing, as with exit.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The activity an intent leads to through the manifest. */
    static String screenOf(Activity from, Intent intent) {
        // resolveActivity gives null when no manifest entry matches, and reading activityInfo then
        // throws.
        return from.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void eachItemOfTheLinksMenuReachesItsScreenThroughItsAction() {
        Erimain links = Robolectric.buildActivity(Erimain.class).setup().get();
        assertEquals(TimeEritrea.class.getName(), screenOf(links, select(links, R.id.timeEri)));
        assertEquals(Weather.class.getName(), screenOf(links, select(links, R.id.eriWeather)));
        assertEquals(EritreaCurrency.class.getName(), screenOf(links, select(links, R.id.currencyEri)));
        assertEquals(AboutApp.class.getName(), screenOf(links, select(links, R.id.aboutUs)));
        Intent web = select(links, R.id.myweb);
        assertEquals(WebView_Activity.class.getName(), screenOf(links, web));
        assertEquals("http://weblinks-app.example/", web.getStringExtra("name"));
        assertEquals(WebView_Activity.class.getName(), screenOf(links, select(links, R.id.applist)));
        // Exit starts nothing; it only finishes the screen.
        select(links, R.id.exit);
        assertTrue(links.isFinishing());
    }

    @Test
    public void upClosesAToolbarScreenAndAPlainActionBarScreen() {
        Erimain links = Robolectric.buildActivity(Erimain.class).setup().get();
        // Up must finish both a toolbar screen and a plain action bar screen.
        links.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(links.isFinishing());

        EritreaCurrency currency = Robolectric.buildActivity(EritreaCurrency.class).setup().get();
        assertEquals(TimeEritrea.class.getName(), screenOf(currency, select(currency, R.id.timeEri)));
        currency.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(currency.isFinishing());
    }

    @Test
    public void theOldStartScreensMenuReachesItsScreens() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(AboutApp.class.getName(), screenOf(splash, select(splash, R.id.aboutUs)));
        assertEquals(Weather.class.getName(), screenOf(splash, select(splash, R.id.eriWeather)));
        assertEquals(WebView_Activity.class.getName(), screenOf(splash, select(splash, R.id.myweb)));
    }

    @Test
    public void webPagesOpenThroughTheirActions() {
        Activity from = Robolectric.buildActivity(Erimain.class).setup().get();
        // setClassName writes the resolved activity into the intent, so the screen is built with
        // the intent a device would deliver for this action.
        Intent page = new Intent("com.prirotia.weblinks.WEBVIEWFORAPPS").putExtra("name", "http://apps.example/list");
        WebView_Activity web = Robolectric.buildActivity(WebView_Activity.class,
                page.setClassName(from, screenOf(from, page))).setup().get();
        assertEquals("http://apps.example/list", shadowOf(web.webView).getLastLoadedUrl());

        Intent apps = new Intent("com.prirotia.weblinks.DEVELOPERAPPLIST");
        // The action resolves to YosidroidAppList, which loads its fixed page even though the
        // intent carries no name extra.
        WebView_Activity list = Robolectric.buildActivity(YosidroidAppList.class,
                apps.setClassName(from, screenOf(from, apps))).setup().get();
        assertEquals("http://apps.example/", shadowOf(list.webView).getLastLoadedUrl());
    }
}
