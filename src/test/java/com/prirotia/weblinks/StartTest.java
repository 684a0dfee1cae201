package com.prirotia.weblinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void web() {
        Web.start();
    }

    @Test
    public void launcherLeadsToHomeScreen() {
        Web.installPlayServices();
        FirstSplashLayout splash = Robolectric.buildActivity(FirstSplashLayout.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FragmentHideShow.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutPlayServicesTheLauncherShowsTheErrorDialogAndWaits() {
        ActivityController<FirstSplashLayout> controller = Robolectric.buildActivity(FirstSplashLayout.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
