/*
 * Checks start-up: the splash activity FirstSplashLayout with and without Play Services, and how
 * MyApplication handles a crash. Web.start is called once, before all tests of the class. The
 * tests then read the requests logged by StubWebServer, the shortcuts and the started intents to
 * see what each start did. Where the work runs in the background, the test waits with Web.waitFor
 * for it to appear in the log instead of asserting at once.
 */
package com.prirotia.weblinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.web.StubWebServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void web() {
        Web.start();
    }

    @Test
    public void launcherPublishesShortcutsCountsTheVisitAndOpensHome() {
        // Play Services must be present; the next test shows that without them the splash stays
        // and shows a dialog instead.
        Web.installPlayServices();
        FirstSplashLayout splash = Robolectric.buildActivity(FirstSplashLayout.class).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FragmentHideShow.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // isDateIdentified is a static flag that the splash leaves true on this path.
        assertTrue(FirstSplashLayout.isDateIdentified);
        Map<String, Intent> shortcuts = new HashMap<>();
        for (ShortcutInfo shortcut : splash.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            shortcuts.put(shortcut.getId(), shortcut.getIntent());
        }
        // Exactly three dynamic shortcuts, keyed by id; two with the same id would collapse in the
        // map and fail the count.
        assertEquals(3, shortcuts.size());
        assertEquals(AboutApp.class.getName(), shortcuts.get("about_this_app").getComponent().getClassName());
        assertEquals(YosidroidAppList.class.getName(), shortcuts.get("yosidroid_app_store").getComponent().getClassName());
        assertEquals("http://www.sampledroid.example/Sampledroid_Apps/sampledroidPolicy.php",
                shortcuts.get("second_shortcut").getDataString());
        // The visit is counted by a background request, so the test waits for it to show in the
        // server log.
        Web.waitFor(() -> StubWebServer.received()
                .contains("GET www.sampledroid.example/Sampledroid_Apps/app_visit_count.php?id=9"));
    }

    @Test
    public void withoutPlayServicesTheLauncherShowsTheErrorDialogAndWaits() {
        ActivityController<FirstSplashLayout> controller = Robolectric.buildActivity(FirstSplashLayout.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No activity is started and the splash does not finish, so it waits on the dialog.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertTrue(!controller.get().isFinishing());
    }

    @Test
    public void aCrashIsStoredPassedOnAndReportedAtTheNextStart() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        final List<Throwable> passedOn = new ArrayList<>();
        // This lambda acts as the handler that was in place before onCreate; passedOn records each
        // crash that onCreate's handler hands on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        try {
            app.onCreate(); // a start with the system's handler in place
            IllegalStateException crash = new IllegalStateException("crash for the report");
            // Calls the handler that onCreate installed directly on the test thread, so the crash
            // is reported without killing anything.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(Collections.singletonList(crash), passedOn);
            // The crash report lives in the ERROR_REPORT preferences, under the keys error and
            // name.
            SharedPreferences report = app.getSharedPreferences("ERROR_REPORT", 0);
            assertTrue(report.getString("error", "").contains("IllegalStateException: crash for the report"));
            assertTrue(report.getString("name", "").contains("App Version Code: 37"));

            app.onCreate(); // the next start of the application

            // The body is form-encoded, so the spaces in the message arrive as plus signs.
            Web.waitFor(() -> StubWebServer.received().stream().anyMatch(line ->
                    line.startsWith("POST www.sampledroid.example/Sampledroid_Apps/app_error_report.php name=")
                            && line.contains("crash+for+the+report")));
            // After the upload both keys are removed, so the next start finds nothing left to
            // send.
            Web.waitFor(() -> report.getString("error", null) == null);
            assertNull(report.getString("name", null));
        } finally {
            // Clearing the default handler keeps this test's lambda from catching exceptions in
            // later tests in the same JVM.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }
}
