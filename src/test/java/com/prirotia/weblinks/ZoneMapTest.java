package com.prirotia.weblinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The hotspot colour is read from real pixels: native graphics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZoneMapTest {
    static final String PROMPT = "Click any zone number above to show details of it here";
    ActivityController<EritreaMapClickableActivity> controller;
    EritreaMapClickableActivity map;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(EritreaMapClickableActivity.class).setup();
        map = controller.get();
    }

    /** Taps the map at the middle of the placeholder's block (0..5: two rows of three), or off them. */
    private void tap(int block) {
        ImageView image = map.findViewById(R.id.image);
        float scale = image.getWidth() / 250f;
        float x = block < 0 ? 5 : (40 + 80 * (block % 3)) * scale;
        float y = block < 0 ? 5 : (40 + 75 * (block / 3)) * scale;
        touch(x, y);
    }

    private void touch(float x, float y) {
        ImageView image = map.findViewById(R.id.image);
        long now = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    private int mapShown() {
        return (Integer) map.findViewById(R.id.image).getTag();
    }

    @Test
    public void tappingAZoneShowsItsMapPictureTitleAndDetails() {
        tap(0);
        assertEquals("Anseba", text(R.id.detailtitle));
        assertEquals(map.getString(R.string.zone_one), text(R.id.zoneDetails));
        assertEquals(R.drawable.eri_zone1_red, mapShown());
        assertEquals(R.drawable.zoba1, shadowOf(((ImageView) map.findViewById(R.id.zoneImage)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eachHotspotColourSelectsItsZone() {
        String[] titles = {"Anseba", "Gash-Barka", "Debub", "Maekel", "Northern Red Sea", "Southern Red Sea"};
        int[] maps = {R.drawable.eri_zone1_red, R.drawable.eri_zone2_yellow, R.drawable.eri_zone3_blue,
            R.drawable.eri_zone4_white, R.drawable.eri_zone5_cyan, R.drawable.eri_zone6_green};
        for (int block = 0; block < 6; block++) {
            tap(block);
            assertEquals(titles[block], text(R.id.detailtitle));
            assertEquals(maps[block], mapShown());
        }
    }

    @Test
    public void aColourOfNoZoneBringsBackThePlainMap() {
        tap(2);
        tap(-1);
        assertEquals(PROMPT, text(R.id.detailtitle));
        assertEquals("", text(R.id.zoneDetails));
        assertEquals(R.drawable.eritrean_colored_map, mapShown());

        // released left of the map, or on its right edge
        ImageView image = map.findViewById(R.id.image);
        for (float x : new float[] {-5, image.getWidth()}) {
            tap(2);
            touch(x, 10);
            assertEquals(R.drawable.eritrean_colored_map, shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void aSecondTapOnTheSameZoneGoesBackToThePlainMap() {
        tap(4);
        assertEquals(R.drawable.eri_zone5_cyan, mapShown());
        tap(4);
        assertEquals(R.drawable.eritrean_colored_map, mapShown());
    }

    @Test
    public void theChosenZoneSurvivesRecreation() {
        tap(3);
        controller.recreate();
        map = controller.get();
        assertEquals("Maekel", text(R.id.detailtitle));
        assertEquals(map.getString(R.string.zone_four), text(R.id.zoneDetails));
        assertEquals(R.drawable.eri_zone4_white, mapShown());
    }

    @Test
    public void theInstructionIsTypedOutOneCharacterPerDelay() {
        String instruction = map.getString(R.string.instruction);
        assertEquals("", text(R.id.detailtitle));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(160 * 5));
        assertEquals(instruction.substring(0, 5), text(R.id.detailtitle));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(160 * instruction.length()));
        assertEquals(instruction, text(R.id.detailtitle));
    }

    @Test
    public void exitAndBackClose() {
        map.findViewById(R.id.exitButton).performClick();
        assertTrue(map.isFinishing());
        EritreaMapClickableActivity other = Robolectric.buildActivity(EritreaMapClickableActivity.class).setup().get();
        other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());
    }
}
