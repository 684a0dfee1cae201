/*
 * Tests the links list, the news list, the blur transform used for news pictures, and leaving the
 * links screen while it loads. filledList waits until a list has an adapter, then lays it out so
 * its rows can be built through getView. tap clicks a row, checks that the web view screen was
 * started, and builds that screen from the same intent so its title and loaded page can be read.
 * The news test checks which search results reach the list and that each row gets its main and
 * blurred pictures.
 */
package com.prirotia.weblinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class LinksNewsTest {
    @Before
    public void web() {
        Web.start();
    }

    private static ListView filledList(android.app.Activity activity) {
        final ListView list = activity.findViewById(R.id.listview);
        // The adapter is set only once the data has arrived, so this blocks until then.
        Web.waitFor(() -> list.getAdapter() != null);
        // A fixed 320 by 2000 layout gives the list a size before rows are built and clicked.
        list.layout(0, 0, 320, 2000);
        return list;
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a new row on each call.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a row and opens the web view screen the app starts for it. */
    private static WebView_Activity tap(android.app.Activity activity, ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebView_Activity.class.getName(), web.getComponent().getClassName());
        return Robolectric.buildActivity(WebView_Activity.class, web).setup().get();
    }

    @Test
    public void linksListTheServersLinksAndOpenOneInTheWebView() {
        Erimain links = Robolectric.buildActivity(Erimain.class).setup().get();
        assertTrue(links.serverURL.startsWith("https://")); // the list that picks the pages comes over TLS
        ListView list = filledList(links);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Ethiopian News Daily", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
        // Rows alternate between two backgrounds: even positions get color1 and odd positions
        // color2.
        assertEquals(R.drawable.spinner_alternate_color1, shadowOf(row(list, 0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.spinner_alternate_color2, shadowOf(row(list, 1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.spinner_alternate_color1, shadowOf(row(list, 2).getBackground()).getCreatedFromResId());

        WebView_Activity web = tap(links, list, 1);
        assertEquals("Addis Ababa City Guide", web.getTitle().toString());
        assertEquals("http://guide.example/addis-ababa/", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void leavingTheLinksWhileTheyLoadNeitherCrashesNorStoresACrash() throws Exception {
        // Only create() runs before destroy, so the load is still in flight when the activity goes
        // away.
        ActivityController<Erimain> controller = Robolectric.buildActivity(Erimain.class).create();
        final Erimain links = controller.get();
        controller.destroy();
        // The double cast lets the field be read as an AsyncTask whatever its declared type is.
        Web.waitFor(() -> ((AsyncTask<?, ?, ?>) (Object) links.jsonParsingLoad).getStatus() == AsyncTask.Status.FINISHED);
        // A further 200 ms lets any work that follows the task run before the error store is
        // checked.
        Web.runFor(200);
        // A null under the error key means no crash was written to ERROR_REPORT.
        assertNull(links.getSharedPreferences("ERROR_REPORT", 0).getString("error", null));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a device's Bitmap.createBitmap copies a mutable source
    public void theBlurGivesPicassoItsSourceOrANewBitmapWithTheSourceRecycled() {
        Bitmap source = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888); // mutable, as Picasso's resized images
        Bitmap blurred = new BlurTransform(RuntimeEnvironment.getApplication()).transform(source);
        // Passes when the source comes back unchanged, or when another bitmap came back and the
        // source has been recycled.
        assertTrue(blurred == source || source.isRecycled());
    }

    @Test
    public void newsListsTheSearchResultsWithPicturesAndOpensOne() {
        CustomSpinner news = Robolectric.buildActivity(CustomSpinner.class).setup().get();
        ListView list = filledList(news);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(R.id.more)).getText().toString());
        }
        // the search asks for "ethiopian news": 8 stored items match, 6 split in two on "<font"
        assertEquals(6, texts.size());
        assertTrue(texts.get(0).startsWith("Ethiopian runners win again in Valencia"));
        assertTrue(texts.get(0).endsWith("Horn Sports News"));
        // None of the unrelated stored items may show up in the rows.
        for (String text : texts) {
            assertFalse(text.contains("startup") || text.contains("coding classes") || text.contains("Kenyan"));
        }
        View first = row(list, 0);
        assertEquals("Tue, 15 Dec 2026", ((TextView) first.findViewById(R.id.date)).getText().toString());
        final ImageView picture = first.findViewById(R.id.image);
        final ImageView blurred = first.findViewById(R.id.imageleftblare);
        // The pictures load asynchronously; the right blurred image is checked only after this
        // wait.
        Web.waitFor(() -> picture.getDrawable() != null && blurred.getDrawable() != null);
        assertNotNull(((ImageView) first.findViewById(R.id.imagerightblare)).getDrawable());

        WebView_Activity web = tap(news, list, 0);
        assertEquals("Ethiopian runners win again in Valencia", web.getTitle().toString());
        assertEquals("https://news.example/articles/3", shadowOf(web.webView).getLastLoadedUrl());
    }
}
