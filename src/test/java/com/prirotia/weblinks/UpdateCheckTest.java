/*
 * Checks the update check on the home screen FragmentHideShow. homeWithVersions can replace the
 * server's versions.tsv, then builds the home screen and waits until its versionCodeLoad task has
 * finished. update() reads notification 11 from the shadow NotificationManager. Each test then
 * checks whether that notification exists and which screen and download it leads to; @After puts
 * the default data back.
 */
package com.prirotia.weblinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void web() {
        Web.start();
    }

    @After
    public void defaultData() {
        Web.defaultData();
    }

    /** Opens the home screen with the server's version list for app 9 and waits for the check. */
    private FragmentHideShow homeWithVersions(String versions) throws Exception {
        if (versions != null) {
            Web.data(folder, "versions.tsv", versions);
        }
        final FragmentHideShow home = Robolectric.buildActivity(FragmentHideShow.class).setup().get();
        // The cast through Object lets the task's status be read whatever versionCodeLoad's
        // declared type is; FINISHED covers both a successful fetch and a failed one.
        Web.waitFor(() -> ((AsyncTask<?, ?, ?>) (Object) home.versionCodeLoad).getStatus() == AsyncTask.Status.FINISHED);
        return home;
    }

    private Notification update(FragmentHideShow home) {
        return shadowOf(home.getSystemService(NotificationManager.class)).getNotification(11);
    }

    @Test
    public void aHigherVersionPostsTheNotificationThatOpensTheUpdateScreen() throws Exception {
        FragmentHideShow home = homeWithVersions(null); // the stand-in's data: 36, then 38
        // The pending intent's saved intent is what a tap on the notification would send.
        Intent open = shadowOf(update(home).contentIntent).getSavedIntent();
        assertEquals("com.prirotia.weblinks.NOTIFYMESSAGE", open.getAction());
        String screen = home.getPackageManager().resolveActivity(open, 0).activityInfo.name;
        assertEquals(NotifyMessage.class.getName(), screen);

        // The intent names only an action, so it is given the resolved class before the update
        // screen is built from it.
        NotifyMessage notify = Robolectric.buildActivity(NotifyMessage.class, open.setClassName(home, screen)).setup().get();
        final ImageView image = notify.findViewById(R.id.updateImage);
        Web.waitFor(() -> image.getDrawable() != null);
        notify.findViewById(R.id.updateButton).performClick();
        assertEquals("https://www.sampledroid.example/Sampledroid_Apps/My_Apk_Files/13.apk",
                shadowOf(notify).getNextStartedActivity().getDataString());
    }

    @Test
    public void theSameOrALowerVersionPostsNothing() throws Exception {
        assertNull(update(homeWithVersions("9\t37\n")));
        // The test expects only the last row for app 9 to count: 40 followed by 36 leaves 36,
        // which is not above the app's own code, and the row for app 8 is ignored despite its 50.
        assertNull(update(homeWithVersions("9\t40\n9\t36\n8\t50\n")));
    }

    @Test
    public void aFailedFetchPostsNothingAndKeepsTheHomeScreen() throws Exception {
        FragmentHideShow home = homeWithVersions("9\n"); // a row without its code: the server answers 500
        // A failed fetch leaves versionCode empty and posts nothing.
        assertEquals("", home.versionCode);
        assertNull(update(home));
    }
}
