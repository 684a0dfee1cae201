/*
 * Checks, under Robolectric, the about screen, the old start screen and its menu, the two image
 * views that size themselves from their drawables, and the stream reader. Each activity test
 * builds a fresh activity through setup(), then acts on it by a click, a menu item or a back key.
 * It then reads what that started from the activity's shadow, or checks isFinishing. The image
 * view tests measure a view with exact specs through measured() and compare the result as a
 * width-by-height string.
 */
package com.prirotia.weblinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import stub.web.StubWebServer;

@RunWith(RobolectricTestRunner.class)
public class AboutSplashViewsTest {
    /**
     * Runs before each test, so every activity below is built after the web set-up and the Play
     * services install.
     */
    @Before
    public void web() {
        Web.start();
        Web.installPlayServices();
    }

    /**
     * Up (android.R.id.home) must finish the screen; the back key is tried on a second, fresh
     * activity because the first is already finishing and would prove nothing.
     */
    @Test
    public void aboutShowsItsTextUnderItsTitleAndUpOrBackClose() {
        AboutApp about = Robolectric.buildActivity(AboutApp.class).setup().get();
        assertEquals(about.getString(R.string.about_text), ((TextView) about.findViewById(R.id.textView1)).getText().toString());
        // The title is a custom view placed on the support action bar, not the bar's own title
        // text.
        View title = about.getSupportActionBar().getCustomView();
        assertTrue(title instanceof CustomTextView);
        assertEquals("About this App", ((TextView) title).getText().toString());
        about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(about.isFinishing());

        AboutApp again = Robolectric.buildActivity(AboutApp.class).setup().get();
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
    }

    @Test
    public void theOldStartScreenShowsItsHeaderAndOpensItsMenu() {
        // The header picture arrives asynchronously, so the test waits on its drawable before it
        // checks the request the stub server logged.
        final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        final ImageView header = splash.findViewById(R.id.imageView1);
        Web.waitFor(() -> header.getDrawable() != null);
        assertTrue(header instanceof ScaleImageView);
        assertTrue(StubWebServer.received().contains("GET images.example/flags/africa/ethiobitmap2.png"));

        // getNextStartedActivity removes each started intent as it is read, so each assert sees
        // the intent of the click just before it.
        splash.findViewById(R.id.bMenu).performClick();
        assertEquals(DrawerListItems.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Refresh finishes the screen and starts it again with the very same intent it was started
        // with.
        splash.findViewById(R.id.refresh).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(splash.getIntent(), shadowOf(splash).getNextStartedActivity());

        // Each exit path gets its own fresh screen, since a screen that is already finishing
        // cannot show whether a later action finished it.
        Splash other = Robolectric.buildActivity(Splash.class).setup().get();
        other.findViewById(R.id.exitButton).performClick();
        assertTrue(other.isFinishing());
        Splash backed = Robolectric.buildActivity(Splash.class).setup().get();
        backed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(backed.isFinishing());
        // An EXIT extra of true makes the screen finish during its own setup, before any click.
        Intent exit = new Intent(RuntimeEnvironment.getApplication(), Splash.class).putExtra("EXIT", true);
        assertTrue(Robolectric.buildActivity(Splash.class, exit).setup().get().isFinishing());
    }

    @Test
    public void theMenuRowsReachTheirScreens() {
        DrawerListItems menu = Robolectric.buildActivity(DrawerListItems.class).setup().get();
        // rows and screens are parallel arrays: a click on rows[i] must start screens[i]; both web
        // rows lead to WebView_Activity.
        int[] rows = {R.id.raw2, R.id.raw3, R.id.raw4, R.id.raw5, R.id.raw6, R.id.raw7, R.id.raw8, R.id.raw9};
        Class<?>[] screens = {Erimain.class, CustomSpinner.class, TimeEritrea.class, Weather.class, EritreaCurrency.class,
            WebView_Activity.class, WebView_Activity.class, AboutApp.class};
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            Intent started = shadowOf(menu).getNextStartedActivity();
            // The started intent is resolved through the manifest, so the check holds whether a
            // row names its class or only an action.
            assertEquals(screens[i].getName(), menu.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        }
        // raw1 finishes the menu instead of starting a screen, so it is clicked only after the
        // loop.
        menu.findViewById(R.id.raw1).performClick();
        assertTrue(menu.isFinishing());

        DrawerListItems closed = Robolectric.buildActivity(DrawerListItems.class).setup().get();
        closed.findViewById(R.id.drawer_menu).performClick();
        assertTrue(closed.isFinishing());
        DrawerListItems backed = Robolectric.buildActivity(DrawerListItems.class).setup().get();
        backed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(backed.isFinishing());
        // Runs any work still posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a drawable with the given intrinsic size; for example, picture(200, 100) is a 2:1
     * image.
     */
    private static BitmapDrawable picture(int width, int height) {
        return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    /**
     * Both specs are EXACTLY, so any size that differs from the given one comes from the view's
     * own onMeasure.
     */
    private static String measured(ImageView view, int width, int height) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }

    @Test
    public void aspectRatioImageViewFollowsItsDrawablesRatio() {
        AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication());
        assertEquals("400x50", measured(view, 400, 50)); // no drawable: measured as an ImageView
        view.setImageDrawable(picture(200, 100));
        // With a 200x100 picture the height follows the width: 400 * 100 / 200 = 200, whatever the
        // height spec says.
        assertEquals("400x200", measured(view, 400, 50));
        // A ColorDrawable reports no intrinsic size, so the view falls back to the specs it was
        // given.
        view.setImageDrawable(new ColorDrawable(0xff00ff00)); // no intrinsic width
        assertEquals("400x50", measured(view, 400, 50));
    }

    @Test
    public void scaleImageViewDerivesTheSideThatIsZero() {
        ScaleImageView view = new ScaleImageView(RuntimeEnvironment.getApplication());
        // Even exact specs give 0x0 while there is no drawable.
        assertEquals("0x0", measured(view, 300, 100)); // no drawable
        view.setImageDrawable(picture(200, 100));
        // A zero height is derived from the width, 300 * 100 / 200 = 150; in the next line a zero
        // width is derived from the height, 100 * 200 / 100 = 200.
        assertEquals("300x150", measured(view, 300, 0));
        assertEquals("200x100", measured(view, 0, 100));
        // With both sides non-zero, the specs are kept as they are.
        assertEquals("300x80", measured(view, 300, 80));
        ShapeDrawable empty = new ShapeDrawable();
        empty.setIntrinsicWidth(0);
        empty.setIntrinsicHeight(0);
        view.setImageDrawable(empty);
        assertEquals("300x0", measured(view, 300, 0)); // the division fails: measured as an ImageView
    }

    @Test
    public void streamUtilsReadsUtf8TextAndClosesTheStream() throws IOException {
        // A one-element array lets the anonymous subclass record the close call, since a captured
        // local must be effectively final.
        final boolean[] closed = {false};
        // The sample mixes ASCII with Ethiopic letters, which take three bytes each in UTF-8, so
        // only a UTF-8 decode gives the text back unchanged.
        InputStream in = new ByteArrayInputStream("Asmara \u12a0\u1235\u1218\u122b".getBytes(StandardCharsets.UTF_8)) {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        assertEquals("Asmara \u12a0\u1235\u1218\u122b", StreamUtils.convertToString(in));
        assertTrue(closed[0]);
        // A null stream gives the empty string, not an exception.
        assertEquals("", StreamUtils.convertToString(null));
    }
}
