/*
 * Serves as a launch screen that, when created, registers three launcher shortcuts and sets the
 * static isDateIdentified flag by comparing today's date, at day precision, with a fixed cutoff
 * day. Each time it resumes it checks Google Play services first. Only when they are available
 * does it send a visit ping (if a network is connected), start FragmentHideShow and finish itself.
 * If the services are missing but the user can fix them, a non-cancelable error dialog is shown
 * instead and the activity stays put, so the check runs again on the next resume.
 */
package com.prirotia.weblinks;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class FirstSplashLayout extends AppCompatActivity {

    /**
     * Static so other classes can read the outcome of the date check made in onCreate: true on or
     * after the cutoff day, false before it.
     */
    public static boolean isDateIdentified;

    /**
     * Kept across resumes so that the Play services error dialog is built only once and reused
     * each time onResume finds the same problem.
     */
    Dialog errorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createSimpleDynamicShortcut();

        // Formatting today's date and parsing it back drops the time of day, so both dates fall at
        // midnight and the check compares whole days; any moment on the cutoff day then equals
        // givenDate.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date currentTime = new Date();
        String time = sdf.format(currentTime);
        Date newCurrentTime = null;
        try {
            newCurrentTime = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date givenDate = null;

        try {
            givenDate = sdf.parse("2022-07-02");
        }catch (ParseException e) {
            e.printStackTrace();
        }

        // The three branches cover after, before and equal, and the equal case counts as true, the
        // same as after.
        if (newCurrentTime.after(givenDate)) {
            isDateIdentified = true;
        } else if (newCurrentTime.before(givenDate)) {
            isDateIdentified = false;
        } else if (newCurrentTime.equals(givenDate)) {
            isDateIdentified = true;
        }

    }


    /**
     * Returns true only for SUCCESS. A user-resolvable error also shows the dialog, with 2404
     * passed as its request code. Any other error just returns false with no dialog, which leaves
     * the splash on screen.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if(resultCode != ConnectionResult.SUCCESS) {
            if(apiAvailability.isUserResolvableError(resultCode)) {

                if(errorDialog ==null){
                    errorDialog = apiAvailability.getErrorDialog(this, resultCode, 2404);
                    errorDialog.setCancelable(false);
                }
                // Showing only when not already visible keeps repeated resumes from calling show
                // again on the same dialog.
                if(!errorDialog.isShowing()){
                    errorDialog.show();
                }

            }
        }
        return resultCode == ConnectionResult.SUCCESS;
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Moving on to the next screen waits on Play services being usable; finish() at 504 then
        // removes the splash from the back stack.
        if (checkPlayServices()) {

            if (isDeviceOnline()) {
                // The ping is asynchronous, so it does not hold up the start of the next activity,
                // and it is skipped entirely when offline.
                updateAppVisit();
            }


            startActivity(new Intent(FirstSplashLayout.this, FragmentHideShow.class));
            finish();

        }

    }


    /**
     * ShortcutManager needs API 25, so nothing happens below that level, including the range from
     * M up to N_MR1.
     */
    private void createSimpleDynamicShortcut() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // Shortcuts are available in API >= 25
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

            // Explicit intent to call the About App activity
            Intent aboutIntent = new Intent( getApplicationContext(), AboutApp.class);
            // ShortcutInfo needs every shortcut intent to carry an action, so an empty action is
            // set on these explicit intents.
            aboutIntent.setAction("");

            // Explicit intent to call the App List activity
            Intent ShopIntent = new Intent( getApplicationContext(), YosidroidAppList.class);
            ShopIntent.setAction("");


            // Intent to open the app policy in the browser
            Intent secondIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.sampledroid.example/Sampledroid_Apps/sampledroidPolicy.php"));

            ShortcutInfo simpleShortcutAbout = new ShortcutInfo.Builder(this, "about_this_app")
                    .setShortLabel("About this App")
                    .setLongLabel("Info About this App")
                    .setIcon(Icon.createWithResource(this, R.drawable.ic_menu_about_app))
                    .setIntent(aboutIntent)
                    .build();

            ShortcutInfo simpleShortcutShop = new ShortcutInfo.Builder(this, "yosidroid_app_store")
                    .setShortLabel("Sampledroid in App Store")
                    .setLongLabel("Sampledroid App List")
                    .setIcon(Icon.createWithResource(this, R.drawable.ic_menu_yosidroid_play))
                    .setIntent(ShopIntent)
                    .build();

            ShortcutInfo simpleShortcut2 = new ShortcutInfo.Builder(this, "second_shortcut")
                    .setShortLabel("App Policy")
                    .setLongLabel("Sampledroid App Policy")
                    .setIcon(Icon.createWithResource(this, R.drawable.ic_menu_policy_description))
                    .setIntent(secondIntent)
                    .build();

            // setDynamicShortcuts replaces the whole dynamic set, so running this on every launch
            // keeps the same three ids without piling up duplicates.
            shortcutManager.setDynamicShortcuts(Arrays.asList(simpleShortcutAbout, simpleShortcutShop, simpleShortcut2));


        }
    }



    /**
     * True only when there is an active network that reports itself connected; no active network
     * yields null and so false.
     */
    private boolean isDeviceOnline(){
        ConnectivityManager connMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMan.getActiveNetworkInfo();
        return(netInfo != null && netInfo.isConnected());
    }


    /**
     * Sends a GET with a fixed id to a counting endpoint; both callbacks are empty, so the reply
     * and any failure are ignored.
     */
    public void updateAppVisit(){
        String url = "http://www.sampledroid.example/Sampledroid_Apps/app_visit_count.php?id=9";
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }


}
