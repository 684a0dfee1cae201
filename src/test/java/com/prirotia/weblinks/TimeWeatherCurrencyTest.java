/*
 * Covers three screens that depend on the clock or the network: TimeEritrea's clock, Weather's
 * report and EritreaCurrency's nakfa rates. Each test starts the web server through Web.start. A
 * test that needs other answers writes a data file with Web.data into its TemporaryFolder, and
 * @After calls Web.defaultData so that data does not carry into the next test. Screens are read
 * through text(), and background work is awaited with Web.waitFor or given time with Web.runFor.
 */
package com.prirotia.weblinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimeWeatherCurrencyTest {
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

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Joins the four clock TextViews, which together read like the "h:mm:ss a" pattern used by
     * asmara().
     */
    private static String clock(TimeEritrea time) {
        return text(time, R.id.time2) + text(time, R.id.time3) + text(time, R.id.time4) + text(time, R.id.time5);
    }

    /**
     * Locale.US fixes the day, month and AM/PM names, and the fixed time zone makes the expected
     * text the same on any host.
     */
    private static String asmara(String pattern, Date when) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Africa/Asmara"));
        return format.format(when);
    }

    @Test
    public void theClockShowsAsmarasTimeAndTicksOnlyWhileShown() throws Exception {
        Date before = new Date();
        ActivityController<TimeEritrea> controller = Robolectric.buildActivity(TimeEritrea.class).setup();
        final TimeEritrea time = controller.get();
        final String shown = clock(time);
        Date after = new Date();
        Set<String> seconds = new HashSet<>();
        // Collects every Asmara time from one second before the build to one second after it, in
        // 500 ms steps, so the shown time matches even if the second changed while the activity
        // was built.
        for (long t = before.getTime() - 1000; t <= after.getTime() + 1000; t += 500) {
            seconds.add(asmara("h:mm:ss a", new Date(t)));
        }
        assertTrue(shown, seconds.contains(shown));
        String day = asmara("d", after);
        // Ordinal suffix of the day: 1, 21 and 31 take st, 2 and 22 take nd, 3 and 23 take rd, and
        // all others take th, so 11, 12 and 13 get th.
        String suffix = day.matches("1|21|31") ? "st" : day.matches("2|22") ? "nd" : day.matches("3|23") ? "rd" : "th";
        assertEquals("\n" + asmara("EEEE, MMMM d", after) + suffix + ", " + asmara("yyyy", after), text(time, R.id.time6));

        // The clock must change by itself while the activity is resumed.
        Web.waitFor(() -> !clock(time).equals(shown));

        // After the pause, 2.2 s go by without any change, so ticking stops while the clock is not
        // shown.
        controller.pause();
        String paused = clock(time);
        Web.runFor(2200);
        assertEquals(paused, clock(time));
    }

    @Test
    public void oneTickerRunsOnceShownAndKeysOtherThanBackLeaveItTicking() throws Exception {
        ActivityController<TimeEritrea> controller = Robolectric.buildActivity(TimeEritrea.class).create();
        // thread is the ticker thread that onCreate started; once start and resume have run, it
        // must end within 3 s, so only one ticker keeps running.
        Thread fromCreate = controller.get().thread;
        controller.start().resume();
        fromCreate.join(3000);
        assertFalse(fromCreate.isAlive());

        final TimeEritrea time = controller.get();
        // A volume key must not stop the clock; only Back is meant to end the screen.
        time.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        final String shown = clock(time);
        Web.waitFor(() -> !clock(time).equals(shown));
        controller.pause();
    }

    @Test
    public void weatherShowsTheServersReportForAddisAbaba() {
        final Weather weather = Robolectric.buildActivity(Weather.class).setup().get();
        // The report is fetched in the background, so the test waits until the temperature text is
        // filled.
        Web.waitFor(() -> text(weather, R.id.tempText).length() > 0);
        assertEquals("Addis Ababa Weather Report", text(weather, R.id.weather_title));
        assertEquals("Temperature feels like: 22\u00b0C", text(weather, R.id.tempText));
        assertEquals("Condition: Partly Cloudy", text(weather, R.id.conditionText));
        SimpleDateFormat today = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        today.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The date is expected in UTC with US month names.
        assertEquals("Date: " + today.format(new Date()), text(weather, R.id.dateText));
        assertEquals("Humidity: 48%", text(weather, R.id.humidityText));
        assertEquals("Wind: 11 km/h", text(weather, R.id.windText));
        assertEquals("Forecast in Degree Celsius (\u00b0C)", text(weather, R.id.forecast_title));
        // The seven forecast days are separated by blank lines; trim drops the outer newlines so
        // the split yields no empty entries.
        String[] days = text(weather, R.id.day1).trim().split("\n\n");
        assertEquals(7, days.length);
        assertTrue(days[0], days[0].endsWith(" - High: 24  Low: 11  Partly Cloudy"));
        assertNotNull(((ImageView) weather.findViewById(R.id.icon)).getDrawable());
    }

    @Test
    public void weatherForAPlaceTheServerDoesNotKnowIsNotAvailable() throws Exception {
        // The only row names another place, so the city that the screen asks for is missing from
        // the answer.
        Web.data(folder, "weather.tsv", "Asmara, Eritrea\tAsmara\tEritrea\t19\tSunny\t32\t35\t14\t23/8/Sunny/32\n");
        final Weather weather = Robolectric.buildActivity(Weather.class).setup().get();
        Web.waitFor(() -> text(weather, R.id.tempText).length() > 0);
        assertTrue(text(weather, R.id.tempText).startsWith("Sorry! Weather Data not Available"));
        assertEquals("", text(weather, R.id.conditionText));
        assertEquals("Source: Yahoo! Weather", text(weather, R.id.footer));
    }

    @Test
    public void anAnswerWithoutResultsOrAChannelIsNotAvailable() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        final Weather weather = Robolectric.buildActivity(Weather.class).setup().get(); // offline: no fetch of its own
        // Feeds each answer, from a local file URI, to the activity's own retrieve_weatherTask:
        // first an error document, then a query whose results hold no channel.
        for (String answer : new String[] {"<error><description>Query syntax error</description></error>",
            "<query><results><rate/></results></query>"}) {
            File file = folder.newFile();
            Files.write(file.toPath(), answer.getBytes("UTF-8"));
            ((TextView) weather.findViewById(R.id.tempText)).setText("");
            weather.new retrieve_weatherTask(weather).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, file.toURI().toString());
            Web.waitFor(() -> text(weather, R.id.tempText).startsWith("Sorry! Weather Data not Available"));
        }
    }

    @Test
    public void currencyShowsTheNakfaAgainstSixCurrencies() {
        final EritreaCurrency currency = Robolectric.buildActivity(EritreaCurrency.class).setup().get();
        Web.waitFor(() -> text(currency, R.id.usCurrency).length() > 0);
        String us = text(currency, R.id.usCurrency);
        // The rate has four decimals, then a newline and 11 spaces, then a time such as 3:07pm,
        // two spaces and a date such as 4/9/2026.
        assertTrue(us, us.matches("1\\.00 Eritrean Nakfa = \\$0\\.0667 US Dollar\n {11}at \\d{1,2}:\\d\\d[ap]m,  \\d{1,2}/\\d{1,2}/\\d{4}"));
        assertTrue(text(currency, R.id.euroCurrency).startsWith("1.00 Eritrean Nakfa = 0.0633 Euro"));
        assertTrue(text(currency, R.id.britishCurrency).startsWith("1.00 Eritrean Nakfa = \u00a30.0527 British Pound"));
        assertTrue(text(currency, R.id.canadaCurrency).startsWith("1.00 Eritrean Nakfa = C$0.0920 Canadian Dollar"));
        assertTrue(text(currency, R.id.japaneseCurrency).startsWith("1.00 Eritrean Nakfa = \u00a510.1600 Japanese Yen"));
        assertTrue(text(currency, R.id.chineseCurrency).startsWith("1.00 Eritrean Nakfa = \u00a50.4853 Chinese Yuan"));
    }

    @Test
    public void aPairTheServerLeavesOutStaysEmpty() throws Exception {
        // This table has no GBP row. The rates are per US dollar, so each nakfa rate divides by
        // ERN 15.0: USD 1 / 15 = 0.0667 and CNY 7.28 / 15 = 0.4853.
        Web.data(folder, "rates.tsv", "USD\t1\nERN\t15.0\nEUR\t0.95\nCAD\t1.38\nJPY\t152.4\nCNY\t7.28\n");
        final EritreaCurrency currency = Robolectric.buildActivity(EritreaCurrency.class).setup().get();
        Web.waitFor(() -> text(currency, R.id.usCurrency).length() > 0);
        // The pound's text stays empty while the other pairs are still filled.
        assertEquals("", text(currency, R.id.britishCurrency));
        assertTrue(text(currency, R.id.chineseCurrency).startsWith("1.00 Eritrean Nakfa = \u00a50.4853 Chinese Yuan"));
    }

    @Test
    public void aFailedRateFetchIsToldInAToast() throws Exception {
        Web.data(folder, "rates.tsv", "ERN\tnot a number\n"); // the stand-in answers 500
        final EritreaCurrency currency = Robolectric.buildActivity(EritreaCurrency.class).setup().get();
        // The toast shows the exception's toString, so the text must match exactly, including the
        // activity's urlCurrency.
        Web.waitFor(() -> ShadowToast.showedToast(
                "java.io.IOException: Server returned HTTP response code: 500 for URL: " + currency.urlCurrency));
    }

    @Test
    public void leavingTheRatesWhileTheyLoadClosesTheDialog() {
        // The activity is only created, so the loading dialog shown in onCreate is still open;
        // destroy must dismiss it so it does not outlive the activity.
        ActivityController<EritreaCurrency> controller = Robolectric.buildActivity(EritreaCurrency.class).create();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        controller.destroy();
        assertFalse(loading.isShowing());
    }
}
