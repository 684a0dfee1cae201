/*
 * Tests CustomSpinnerVideo, the video list screen opened with the extra name=new, against YouTube
 * search requests that StubWebServer answers from its video data. open() builds the activity and
 * waits for the first row; rows() waits for a given adapter count. row() and text() inflate a
 * fresh row from the adapter to read it, and searches() counts the search requests in the server
 * log. The tests cover the feed, duration formats, searching by Enter or Go, paging through
 * nextPageToken as the list is scrolled, and playing one row or the whole list in
 * WebView_Activity.
 */
package com.prirotia.weblinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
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
import org.robolectric.util.ReflectionHelpers;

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
        // Each test must call open(), or controller is still null here; defaultData then puts back
        // the video data that a test may have replaced.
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
        // A null convertView makes the adapter inflate a new row, so even rows scrolled off screen
        // can be read.
        return list.getAdapter().getView(position, null, list);
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private long searches() {
        // Counts the search requests so far, which lets a test prove that a step sent none.
        return StubWebServer.received().stream().filter(l -> l.startsWith("GET www.googleapis.com/youtube/v3/search")).count();
    }

    @Test
    public void theNewFeedListsMatchingVideosNewestFirstInTurningColours() {
        open();
        assertEquals(13, list.getAdapter().getCount());
        assertEquals("Ethiopia travel: Lalibela churches", text(0, R.id.videoTitle));
        assertEquals("A walk through the rock-hewn churches of Lalibela in Ethiopia.", text(0, R.id.description));
        assertEquals("15230 views", text(0, R.id.countview));
        assertEquals("Pub on: 16-12-2026", text(0, R.id.publish));
        assertEquals("Ethiopia market day in Harar", text(10, R.id.videoTitle));
        int[] colours = {R.drawable.greenbg, R.drawable.yellowbg, R.drawable.redbg};
        for (int i = 0; i < 11; i++) {
            // Backgrounds cycle green, yellow, red by position, so row 4 is yellow because 4 % 3 =
            // 1.
            assertEquals(colours[i % 3], shadowOf(row(i).getBackground()).getCreatedFromResId());
        }
        // The thumbnail loads in the background into the laid-out child, not into a fresh row from
        // row(), so the test waits on child 0.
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
        assertEquals("10:00", text(11, R.id.duration)); // whole minutes
        assertEquals("1:00:00", text(12, R.id.duration)); // a whole hour
    }

    @Test
    public void enterAndGoSearchAnewWithTheColoursStartingOver() {
        open();
        EditText search = videos.findViewById(R.id.search);
        search.setText("addis music");
        // Enter in the search box starts a search; the logged query encodes the space as a plus
        // sign.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Web.waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(StubWebServer.received().stream().anyMatch(l -> l.contains("q=addis+music&")));
        assertEquals("Addis music: a minute of Ethio-jazz", text(0, R.id.videoTitle));
        assertEquals("Addis music live from a jazz club", text(1, R.id.videoTitle));
        // A new list starts its colours over at green.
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
        // A blank of only spaces counts as empty, so no search request is sent.
        search.setText("  ");
        videos.findViewById(R.id.bGo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sorry! The search box is empty. Please insert a key word to search ", ShadowToast.getTextOfLatestToast());
        assertEquals(before, searches());

        // the Enter key's empty search leaves the shown rows playable too
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(before, searches());
        // Row 1 still opens its own video after the empty search.
        list.performItemClick(row(1), 1, 1);
        assertEquals("https://www.youtube.com/watch?v=vEthA02", shadowOf(videos).getNextStartedActivity().getStringExtra("name"));
    }

    /** Rows for the web stand-in: this many clips whose titles hold the word. */
    private static String clips(String word, int count) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < count; i++) {
            rows.append(String.format("%s%02d\t2026-11-30T10:00:00Z\tPT1M%dS\t%d\thttps://images.example/videos/1.png\t"
                    + "%s clip %d\tA clip\n", word, i, 10 + i % 40, i, word, i));
        }
        return rows.toString();
    }

    @Test
    public void eachNewLongListPagesOnScrollingAgain() {
        // Five Ethiopia rows for the first feed, then 57 rows per word, which is one 50-row page
        // plus a second page of 7.
        Web.data(folder, "videos.tsv", clips("Ethiopia", 5) + clips("Alpha", 57) + clips("Beta", 57) + clips("Gamma", 57));
        open();
        EditText search = videos.findViewById(R.id.search);
        for (String word : new String[] {"Alpha", "Beta", "Gamma"}) {
            search.setText(word);
            videos.findViewById(R.id.bGo).performClick();
            // the new list's first page is laid out before it is scrolled
            Web.waitFor(() -> list.getCount() == 50 && list.getChildCount() > 0
                    && ((TextView) list.getChildAt(0).findViewById(R.id.videoTitle)).getText().toString().startsWith(word));
            // Selecting row 48 brings the list near its end, which must load the second page and
            // reach 57 rows for every new list.
            list.setSelection(48);
            rows(57);
        }
    }

    @Test
    public void aNewSearchShowsItsFirstPageBeforeAskingForTheNext() throws Exception {
        Web.data(folder, "videos.tsv", clips("Ethiopia", 5) + clips("Delta", 57));
        open();
        EditText search = videos.findViewById(R.id.search);
        search.setText("delta");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The first page's token has come while the old short list still shows its end, which a
        // layout pass reports to the list's scroll listener as follows.
        for (int i = 0; i < 1500 && !videos.nextPageToken.equals("page50"); i++) {
            Thread.sleep(10);
        }
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        // onScroll with first 0, 5 visible and 5 in total reports the old list's end, as if the
        // user had scrolled there.
        listener.onScroll(list, 0, 5, 5);
        Web.waitFor(() -> text(0, R.id.videoTitle).startsWith("Delta"));
        // 300 ms later the new list still holds 50 rows and page50 was never asked for, so the old
        // list's end does not load the new search's next page.
        Web.runFor(300);
        assertEquals(50, list.getAdapter().getCount());
        assertFalse(StubWebServer.received().stream().anyMatch(l -> l.contains("q=delta&videoCaption=any&pageToken=page50&")));
    }

    @Test
    public void scrollingNearTheEndLoadsTheNextPageOnlyWhileThereIsOne() throws Exception {
        Web.data(folder, "videos.tsv", clips("Ethiopia", 60));
        open();
        // 60 clips fill a first page of 50.
        assertEquals(50, list.getAdapter().getCount());

        list.setSelection(48);
        // The second page adds the remaining 10, which makes 60.
        rows(60);
        assertTrue(StubWebServer.received().stream().anyMatch(l -> l.contains("pageToken=page50&")));
        assertEquals("Ethiopia clip 59", text(59, R.id.videoTitle));

        long before = searches();
        // At the end of all 60 rows there is no further page, so scrolling sends no new search.
        list.setSelection(59);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, searches());
    }

    @Test
    public void aPageThatFailsPartWayLeavesTheNextPagesRowsTheirOwnVideos() {
        // clip 20 has a duration the app can't read: the first page shows clips 0 to 19 only
        Web.data(folder, "videos.tsv", clips("Ethiopia", 60).replace("PT1M30S", "PT1MxS"));
        open();
        // The first page stops just before the unreadable clip 20.
        assertEquals(20, list.getAdapter().getCount());
        list.setSelection(19);
        // The next page adds clips 50 to 59, which makes 30 rows.
        rows(30);
        assertEquals("Ethiopia clip 50", text(20, R.id.videoTitle));
        // Row 20 holds clip 50, and a tap must play Ethiopia50, not the clip that failed at index
        // 20 on the first page.
        list.performItemClick(row(20), 20, 20);
        assertEquals("https://www.youtube.com/watch?v=Ethiopia50", shadowOf(videos).getNextStartedActivity().getStringExtra("name"));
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
        // The ids of the 13 listed rows are joined in order; vEthA09 is not among the rows.
        assertEquals("https://www.youtube.com/watch_videos?video_ids=vEthA01,vEthA02,vEthA03,vEthA04,vEthA05,vEthA06,"
                + "vEthA07,vEthA08,vEthA10,vEthA11,vEthA12,vEthA13,vEthA14", all.getStringExtra("name"));
    }

    @Test
    public void backAndTheBackButtonClose() {
        open();
        videos.findViewById(R.id.bBack).performClick();
        assertTrue(videos.isFinishing());
        controller.destroy();
        // A new activity is opened because the first one is finishing, so that the Back key can be
        // checked on its own.
        open();
        videos.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(videos.isFinishing());
    }
}
