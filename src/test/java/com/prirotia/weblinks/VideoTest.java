package com.prirotia.weblinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.web.StubWebServer;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    ActivityController<CustomSpinnerVideo> controller;
    CustomSpinnerVideo videos;
    ListView list;

    @Before
    public void web() {
        Web.start();
    }

    @After
    public void close() {
        controller.destroy();
        Web.defaultData();
    }

    private void open() {
        Intent feed = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CustomSpinnerVideo.class)
                .putExtra("name", "new");
        controller = Robolectric.buildActivity(CustomSpinnerVideo.class, feed).setup();
        videos = controller.get();
        list = videos.findViewById(R.id.listview);
        rows(1);
    }

    /** Waits until the list shows at least this many rows. */
    private void rows(final int count) {
        Web.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= count);
    }

    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private long searches() {
        return StubWebServer.received().stream().filter(l -> l.startsWith("GET www.googleapis.com/youtube/v3/search")).count();
    }

    @Test
    public void theNewFeedListsMatchingVideosNewestFirstInTurningColours() {
        open();
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("Ethiopia travel: Lalibela churches", text(0, R.id.videoTitle));
        assertEquals("A walk through the rock-hewn churches of Lalibela in Ethiopia.", text(0, R.id.description));
        assertEquals("15230 views", text(0, R.id.countview));
        assertEquals("Pub on: 16-12-2026", text(0, R.id.publish));
        assertEquals("Ethiopia market day in Harar", text(10, R.id.videoTitle));
        int[] colours = {R.drawable.greenbg, R.drawable.yellowbg, R.drawable.redbg};
        for (int i = 0; i < 11; i++) {
            assertEquals(colours[i % 3], shadowOf(row(i).getBackground()).getCreatedFromResId());
        }
        final ImageView thumbnail = (ImageView) list.getChildAt(0).findViewById(R.id.image);
        Web.waitFor(() -> thumbnail.getDrawable() != null);
    }

    @Test
    public void durationsTakeTheirForms() {
        open();
        assertEquals("4:13", text(0, R.id.duration)); // minutes and seconds
        assertEquals("1:02:03", text(1, R.id.duration)); // hours with minutes
        assertEquals("0:45", text(2, R.id.duration)); // seconds only
        assertEquals("1:00:03", text(3, R.id.duration)); // hours with zero minutes
        assertEquals("12:05", text(4, R.id.duration));
    }

    @Test
    public void enterAndGoSearchAnewWithTheColoursStartingOver() {
        open();
        EditText search = videos.findViewById(R.id.search);
        search.setText("addis music");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Web.waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(StubWebServer.received().stream().anyMatch(l -> l.contains("q=addis+music&")));
        assertEquals("Addis music: a minute of Ethio-jazz", text(0, R.id.videoTitle));
        assertEquals("Addis music live from a jazz club", text(1, R.id.videoTitle));
        assertEquals(R.drawable.greenbg, shadowOf(row(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.yellowbg, shadowOf(row(1).getBackground()).getCreatedFromResId());

        search.setText("Simien");
        videos.findViewById(R.id.bGo).performClick();
        Web.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Ethiopia: the Simien mountains", text(0, R.id.videoTitle));
        assertEquals(R.drawable.greenbg, shadowOf(row(0).getBackground()).getCreatedFromResId());
    }

    @Test
    public void anEmptySearchOnlyTellsSo() {
        open();
        long before = searches();
        EditText search = videos.findViewById(R.id.search);
        search.setText("  ");
        videos.findViewById(R.id.bGo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sorry! The search box is empty. Please insert a key word to search ", ShadowToast.getTextOfLatestToast());
        assertEquals(before, searches());
    }

    @Test
    public void scrollingNearTheEndLoadsTheNextPageOnlyWhileThereIsOne() throws Exception {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            rows.append(String.format("p%02d\t2026-11-%02dT10:00:00Z\tPT1M%dS\t%d\thttps://images.example/videos/1.png\t"
                    + "Ethiopia clip %d\tA clip\n", i, 30 - i / 2, 10 + i % 40, i, i));
        }
        Web.data(folder, "videos.tsv", rows.toString());
        open();
        assertEquals(50, list.getAdapter().getCount());

        list.setSelection(48);
        rows(60);
        assertTrue(StubWebServer.received().stream().anyMatch(l -> l.contains("pageToken=page50&")));
        assertEquals("Ethiopia clip 59", text(59, R.id.videoTitle));

        long before = searches();
        list.setSelection(59);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, searches());
    }

    @Test
    public void aTapPlaysTheRowsVideoAndPlayAllPlaysTheList() {
        open();
        list.performItemClick(row(1), 1, 1);
        Intent one = shadowOf(videos).getNextStartedActivity();
        assertEquals(WebView_Activity.class.getName(), one.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=vEthA02", one.getStringExtra("name"));
        assertEquals("Ethiopia coffee ceremony in full", one.getStringExtra("anotherName"));

        videos.findViewById(R.id.playall).performClick();
        Intent all = shadowOf(videos).getNextStartedActivity();
        assertEquals("https://www.youtube.com/watch_videos?video_ids=vEthA01,vEthA02,vEthA03,vEthA04,vEthA05,vEthA06,"
                + "vEthA07,vEthA08,vEthA10,vEthA11,vEthA12", all.getStringExtra("name"));
    }

    @Test
    public void backAndTheBackButtonClose() {
        open();
        videos.findViewById(R.id.bBack).performClick();
        assertTrue(videos.isFinishing());
        controller.destroy();
        open();
        videos.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(videos.isFinishing());
    }
}
