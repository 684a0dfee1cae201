/*
 * Shows a live clock and date for the Africa/Asmara zone, with optional banner and interstitial
 * ads. onCreate sets up the toolbar, fonts and gradient text, draws the time once and starts a
 * background ticker; onResume interrupts that ticker and starts another bound to the Asmara zone.
 * Each ticker sleeps one second, then posts a runnable to mHandler that redraws through
 * getLocalTime on the UI thread while timeZone and disContinueThread allow it, and otherwise
 * interrupts the thread in the field. onPause blanks timeZone, sets the stop flag and interrupts,
 * so a ticker must be restarted by onResume. The back key, Up and the exit menu item may show the
 * interstitial before leaving.
 */
package com.prirotia.weblinks;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.TimeZone;

public class TimeEritrea extends AppCompatActivity {
    TextView titleTime;
    /**
     * time1 holds the caption, time2 to time5 the hour, minute, second and AM/PM parts, and time6
     * the date line, all filled by getLocalTime.
     */
    TextView time1;
    TextView time2;
    TextView time3;
    TextView time4;
    TextView time5;
    TextView time6;
    /**
     * Built during field initialisation on the thread that creates the activity, so runnables
     * posted here run on the UI thread, where the TextViews may be changed.
     */
    Handler mHandler = new Handler();
    /**
     * Read by every posted tick; onResume and onPause reassign it, so together with
     * disContinueThread it decides whether a tick redraws or stops the ticker.
     */
    String timeZone = "Africa/Addis_Ababa";
    /**
     * Holds the current ticker; a posted tick interrupts whichever thread this field references
     * when it runs, not necessarily the thread that posted it.
     */
    public Thread thread = null;
    Typeface font, font2;
    /**
     * Set by onPause and the back key so ticks still queued on mHandler stop redrawing; onResume
     * clears it.
     */
    boolean disContinueThread = false;
    boolean interstitialAdLoaded = false;
    /**
     * Replaced on every tick; only the latest posted runnable is kept here.
     */
    public Runnable r;
    private AdView mAdView;

    Random randomGenerator;
    int randomInt;

    private static final String LOG_TAG = "SimpleAdSample";
    private FrameLayout adContainerView;
    private AdView adView;
    /**
     * Stays null until the load callback succeeds, which is why every show site checks it first.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        font = Typeface.createFromAsset(getAssets(), "Lobster_1.3.otf");
        setContentView(R.layout.time);


        // Ad setup happens only when the static flag on FirstSplashLayout is true; otherwise
        // adView and mInterstitialAd stay null, and the lifecycle and back handlers skip them
        // through their null checks.
        if (FirstSplashLayout.isDateIdentified){
        MobileAds.initialize(this,  new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        adContainerView = findViewById(R.id.ad_view_container);
        // Post in the parent's message queue to make sure the parent
        // lays out its children before you call getWidth()
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads asynchronously; the outcome arrives later in the callback and is stored in
        // mInterstitialAd.
        InterstitialAd.load(this, getString(R.string.google_interstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd = null;
                    }
                });
        }

        Toolbar toolbar = findViewById(R.id.MyToolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar just above makes getSupportActionBar return the toolbar's bar; its
        // built-in title is hidden and replaced by the custom view below.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, then shows the activity title at size 24 in white using
            // the Lobster font.
            View v = inflater.inflate(R.layout.titleview, null);
            ((TextView)v.findViewById(R.id.title)).setText(getTitle());
            ((TextView)v.findViewById(R.id.title)).setTextSize(24);
            ((TextView)v.findViewById(R.id.title)).setTypeface(font);
            ((TextView)v.findViewById(R.id.title)).setTextColor(Color.WHITE);
            actionBar.setCustomView(v);
        }

        titleTime = (TextView) findViewById(R.id.titleTime);
        time1 = (TextView) findViewById(R.id.time1);
        time2 = (TextView) findViewById(R.id.time2);
        time3 = (TextView) findViewById(R.id.time3);
        time4 = (TextView) findViewById(R.id.time4);
        time5 = (TextView) findViewById(R.id.time5);
        time6 = (TextView) findViewById(R.id.time6);

        font = Typeface.createFromAsset(getAssets(), "Lobster_1.3.otf");
        font2 = Typeface.createFromAsset(getAssets(), "PTN57F.ttf");

        titleTime.setTypeface(font);
        time1.setTypeface(font2);
        time2.setTypeface(font2);
        time3.setTypeface(font2);
        time4.setTypeface(font2);
        time5.setTypeface(font2);
        time6.setTypeface(font2);

        // Each shader is a vertical gradient from y=0 to y=100 pixels; set on a TextView's paint
        // it colours the glyphs in place of the text colour. CLAMP holds the end colour past 100
        // pixels, while MIRROR in shader2 reflects the gradient.
        Shader shader = new LinearGradient(5, 0, 5, 100, new int[]{Color.BLACK, Color.WHITE, Color.BLACK}, new float[] {1, 1, 0}, Shader.TileMode.CLAMP);
        Shader shader1 = new LinearGradient(5, 0, 5, 100, new int[]{Color.YELLOW, Color.WHITE, Color.MAGENTA, Color.WHITE}, new float[] {0, 1, 2, 3}, Shader.TileMode.CLAMP);
        Shader shader2 = new LinearGradient(5, 0, 5, 100, new int[]{Color.YELLOW,Color.rgb(255,153,0), Color.MAGENTA, Color.BLACK}, new float[] {0, 1, 2, 3}, Shader.TileMode.MIRROR);
        titleTime.getPaint().setShader(shader);
        time1.getPaint().setShader(shader1);
        time2.getPaint().setShader(shader2);
        time3.getPaint().setShader(shader2);
        time4.getPaint().setShader(shader2);
        time5.getPaint().setShader(shader2);
        time6.getPaint().setShader(shader1);

        try{
            // Drawing once before the thread starts keeps the fields from being blank during the
            // first one-second sleep.
            getLocalTime(timeZone);
            thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    // An interrupt during sleep throws InterruptedException, which clears the
                    // flag; the catch sets it again, so this condition sees it and the loop ends.
                    while (!Thread.currentThread().isInterrupted()) {
                        try {
                            Thread.sleep(1000);
                            r = new Runnable() {
                                @Override
                                public void run() {
                                    // Compares references, not text: this passes only while
                                    // timeZone holds the same literal assigned in onResume. The
                                    // empty string set in onPause, or any other value, stops the
                                    // update and interrupts the thread held in the field.
                                    if (timeZone == "Africa/Asmara" && !disContinueThread){
                                        getLocalTime(timeZone);
                                    }else if (thread != null){
                                        thread.interrupt();
                                    }
                                }
                            };
                            // Hands the redraw to the UI thread; the worker itself never touches
                            // views.
                            mHandler.post(r);
                        } catch (Exception e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            });

            thread.start();
        }catch (Exception e){
            time2.setText("error");
        }
    }

    /**
     * Builds a fresh GregorianCalendar in the given zone on each call, so it reflects the current
     * instant, then writes the six views; it must run on the UI thread because it sets text.
     */
    public void getLocalTime(String timeZone) {
        TimeZone tz = TimeZone.getTimeZone(timeZone);
        Calendar localtime = new GregorianCalendar(tz);


        int dayOfWeek = localtime.get(Calendar.DAY_OF_WEEK);
        String day = "";
        // The final else covers Saturday, the only remaining DAY_OF_WEEK value.
        if (dayOfWeek == Calendar.SUNDAY){
            day = "Sunday";} else if (dayOfWeek == Calendar.MONDAY){
            day = "Monday";} else if (dayOfWeek == Calendar.TUESDAY){
            day = "Tuesday";} else if (dayOfWeek == Calendar.WEDNESDAY){
            day = "Wednesday";} else if (dayOfWeek == Calendar.THURSDAY){
            day = "Thursday";} else if (dayOfWeek == Calendar.FRIDAY){
            day = "Friday";} else {
            day = "Saturday";
        }

        int month = localtime.get(Calendar.MONTH);
        String actualMonth = "";
        if (month == Calendar.JANUARY){
            actualMonth = "January";} else if (month == Calendar.FEBRUARY){
            actualMonth = "February";} else if (month == Calendar.MARCH){
            actualMonth = "March";} else if (month == Calendar.APRIL){
            actualMonth = "April";} else if (month == Calendar.MAY){
            actualMonth = "May";} else if (month == Calendar.JUNE){
            actualMonth = "June";} else if (month == Calendar.JULY){
            actualMonth = "July";} else if (month == Calendar.AUGUST){
            actualMonth = "August";} else if (month == Calendar.SEPTEMBER){
            actualMonth = "September";} else if (month == Calendar.OCTOBER){
            actualMonth = "October";} else if (month == Calendar.NOVEMBER){
            actualMonth = "November";} else {
            actualMonth = "December";
        }

        int actualDate = localtime.get(Calendar.DAY_OF_MONTH);
        String actualDate2 = Integer.toString(actualDate);
        String suffix = "th";
        // Only the listed days change the suffix: 1, 21 and 31 give "st", 22 gives "nd", 23 gives
        // "rd", while 11, 12 and 13 fall through to "th".
        if (actualDate == 1 || actualDate == 21 || actualDate == 31){
            suffix = "st";}else if (actualDate == 2 || actualDate == 22){
            suffix = "nd";}else if (actualDate == 3 || actualDate == 23){
            suffix = "rd";
        }else{
            suffix = "th";
        }
        int Year = localtime.get(Calendar.YEAR);
        int hours = localtime.get(Calendar.HOUR_OF_DAY);
        String actualHours = "";
        // Converts to a 12-hour clock without padding: 0 becomes "12", 9 stays "9", 12 stays "12"
        // through the second branch, and 15 becomes "3".
        if (hours >= 13){
            hours-=12;
            actualHours = Integer.toString(hours);
        }else if (hours >=1){
            actualHours = Integer.toString(hours);
        }else{
            actualHours = Integer.toString(12);
        }
        int mint = localtime.get(Calendar.MINUTE);
        String actualMint = "";
        // Pads single digits so that 7 shows as "07"; seconds below use the same rule.
        if (mint < 10){
            actualMint = "0"+Integer.toString(mint);
        }else{
            actualMint = Integer.toString(mint);
        }

        int sec = localtime.get(Calendar.SECOND);
        String actualSec = "";
        if (sec < 10){
            actualSec = "0"+Integer.toString(sec);
        }else{
            actualSec = Integer.toString(sec);
        }

        int amValue = localtime.get(Calendar.AM_PM);
        String actualAmValue = "";
        if (amValue == Calendar.AM){
            actualAmValue="AM";
        }else{
            actualAmValue = "PM";
        }

        time1.setText("\n Addis Ababa Current Time \n");
        time2.setText(actualHours+":");
        time3.setText(actualMint+":");
        time4.setText(actualSec+" ");
        time5.setText(actualAmValue);
        // Starts with a newline, then day name, month name, day with suffix and year, for example
        // "Monday, March 3rd" followed by the year.
        String calender = "\n"+day+", "+actualMonth+" "+actualDate2+suffix+", "+Year;
        time6.setText(calender);
        // Logs the raw 24-hour fields without padding, so 9:05:07 appears as 9:5:7.
        String logTime = localtime.get(Calendar.HOUR_OF_DAY)
                + ":" + localtime.get(Calendar.MINUTE)
                + ":" + localtime.get(Calendar.SECOND);
        Log.v("log_tag", "Log is here Time is now: " + logTime);
    }

    @Override
    public void onResume(){
        super.onResume();

        if (adView != null) {
            adView.resume();
        }

        // the ticker that onCreate started stops before this one takes its place
        if (thread != null) {
            // Interrupting before dropping the reference stops the old ticker; its queued ticks
            // then see the new thread in the field.
            thread.interrupt();
        }
        thread=null;
        // Assigned as a literal so the reference check in the posted ticks passes while this value
        // stays in place.
        timeZone = "Africa/Asmara";
        try {
            // Cleared before the first draw and the new ticker so ticks are not rejected after an
            // earlier onPause or back key.
            disContinueThread =false;
            getLocalTime(timeZone);
            thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    while (!Thread.currentThread().isInterrupted()) {
                        try {
                            Thread.sleep(1000);
                            r = new Runnable() {
                                @Override
                                public void run() {
                                    if (timeZone == "Africa/Asmara" && !disContinueThread){
                                        getLocalTime(timeZone);
                                    }else if (thread != null){
                                        thread.interrupt();
                                    }
                                }
                            };
                            mHandler.post(r);
                        } catch (Exception e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            });

            // As in onCreate, the catch only covers the first draw and thread start.
            thread.start();
        }catch (Exception e){
            time2.setText("error");
        }
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        // The zone is blanked and the flag set so any tick already queued on mHandler interrupts
        // instead of redrawing after the pause.
        timeZone="";
        if (thread != null){
            thread.interrupt();}
        disContinueThread =true;
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Stops pending redraws before the activity finishes.
            disContinueThread =true;

            randomGenerator = new Random();
            // nextInt(100) returns 0 to 99; the test accepts 91 of those 100 values, so the
            // interstitial is offered about 91% of the time when loaded.
            randomInt = randomGenerator.nextInt(100);
            if (randomInt <= 90){
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(this);
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }}

            // Finishes whether or not the ad was shown; the slide animation is set right after
            // finish.
            finish();
            overridePendingTransition(R.anim.right_push_in, R.anim.right_push_out);
            // Returning true marks the back key as handled by this method.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed(){
        randomGenerator = new Random();
        randomInt = randomGenerator.nextInt(100);
        // Same 91-in-100 draw as in onKeyDown.
        if (randomInt <= 90){
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }}
        // The superclass call then finishes the activity.
        super.onBackPressed();

    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        randomGenerator = null;
        super.onDestroy();
    }

    //This method here below is pulling ADMOB banner to load
    private void loadBanner() {
        // Create a new ad view.
        adView = new AdView(this);
        // The unit ID comes from a string resource; removeAllViews leaves exactly one banner in
        // the container even if this runs again.
        adView.setAdUnitId(getString(R.string.google_banner));
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        // Get ad size based on the width of the container
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    // Determine the screen width (less decorations) to use for the ad width.
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        // Measured in pixels; it reads zero before the container has been laid out.
        float adWidth = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidth == 0) {
            adWidth = outMetrics.widthPixels;
        }

        int adWidthPixels = (int) adWidth;
        // Converts pixels to dp by dividing by density and truncating, for example 1080 pixels at
        // density 2.75 give 392 dp.
        int adWidthDPI = (int) (adWidthPixels/density);
        // The SDK picks the banner height for that width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidthDPI);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.erimain, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After handling Up, control still reaches the switch below.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            overridePendingTransition(R.anim.right_push_in, R.anim.right_push_out);
        }
        switch (item.getItemId()) {
            case R.id.aboutUs:
                // Each screen is started by an action string that the manifest must map to an
                // activity.
                Intent aboutIntent = new Intent("com.prirotia.weblinks.ABOUTAPP");
                startActivity(aboutIntent);
                break;

            case R.id.exit:
                randomGenerator = new Random();
                randomInt = randomGenerator.nextInt(100);
                // Same 91-in-100 draw as the back paths, followed by finishing this screen.
                if (randomInt <= 90){
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(this);
                    } else {
                        Log.d("TAG", "The interstitial ad wasn't ready yet.");
                    }}
                finish();
                overridePendingTransition(R.anim.right_push_in, R.anim.right_push_out);
                break;

            case R.id.timeEri:
                Intent timeIntent = new Intent("com.prirotia.weblinks.TIMEERITREA");
                startActivity(timeIntent);
                break;

            case R.id.eriWeather:
                Intent weather = new Intent("com.prirotia.weblinks.WEATHER");
                startActivity(weather);
                overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
                break;

            case R.id.currencyEri:
                Intent currency = new Intent("com.prirotia.weblinks.ERITREACURRENCY");
                startActivity(currency);
                overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
                break;

            case R.id.myweb:
                Intent myWebLink = new Intent("com.prirotia.weblinks.WEBVIEWFORAPPS");
                // The page to open travels in the extra named "name", which the receiving screen
                // reads.
                myWebLink.putExtra("name","http://developer-site.example/");
                startActivity(myWebLink);
                overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
                break;

            case R.id.applist:
                Intent myAppList = new Intent("com.prirotia.weblinks.WEBVIEWFORAPPS");
                myAppList.putExtra("name","http://www.amazon.com/s/ref=nb_sb_noss?url=search-alias%3Dmobile-apps&field-keywords=Example+Developer");
                startActivity(myAppList);
                overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
                break;
        }

        // Returns false on every path, including the items handled above.
        return false;
    }
}
