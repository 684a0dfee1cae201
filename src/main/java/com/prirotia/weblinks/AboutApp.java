/*
 * Shows an about screen whose action-bar title is a custom view in one bundled font and whose body
 * text view uses a second font, plus an options menu that opens other screens by intent action
 * strings. The back key, the home arrow and the menu's exit item all leave with a right-push
 * transition, while items that open another screen mostly use a left-push one. onCreate has to set
 * the content view and install the toolbar as the support action bar before the title view and
 * body text are looked up and styled.
 */
package com.prirotia.weblinks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Random;

public class AboutApp extends AppCompatActivity {
    final int RQS_GooglePlayServices = 1001;
    private static final String LOG_TAG = "SimpleAdSample";
    boolean interstitialAdLoaded = false;
    Random randomGenerator;
    int randomInt;
    Typeface font, font2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded first because the custom title view built below uses it.
        font=Typeface.createFromAsset(getAssets(),"Lobster_1.3.otf");
        setContentView(R.layout.about);
        Toolbar toolbar = (Toolbar) findViewById(R.id.MyToolbar);
        // Must come before getSupportActionBar so that call returns the bar backed by this
        // toolbar.
        setSupportActionBar(toolbar);
       // From ICE_CREAM_SANDWICH on, the built-in title is hidden and the inflated titleview is
       // shown in its place, carrying the activity title in 24sp white text in the first font.
       if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ActionBar actionBar=getSupportActionBar();
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent because setCustomView below attaches it to the action bar.
            View v = inflator.inflate(R.layout.titleview, null);
            // assign the view to the actionbar
            ((TextView) v.findViewById(R.id.title)).setText(getTitle());
            ((TextView) v.findViewById(R.id.title)).setTextSize(24);
            ((TextView) v.findViewById(R.id.title)).setTypeface(font);
            ((TextView) v.findViewById(R.id.title)).setTextColor(Color.WHITE);
            actionBar.setCustomView(v);
        }
        font2=Typeface.createFromAsset(getAssets(),"PTN57F.ttf");
        TextView tv1=(TextView)findViewById(R.id.textView1);
        tv1.setTypeface(font2);
    }
    /**
     * Back is handled here so the right-push transition can follow onBackPressed; returning true
     * consumes the key so the default back handling does not run a second time.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            // Must follow the call that closes the screen so it applies to that closing
            // transition.
            overridePendingTransition(R.anim.right_push_in, R.anim.right_push_out);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    public void onBackPressed() {
        randomGenerator = new Random();
        randomInt = randomGenerator.nextInt(100);
        super.onBackPressed();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        randomGenerator = null;
    }

    /**
     * Returning true lets the inflated menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.erimain, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow is handled in this first switch; the second switch still runs for it but
        // none of its menu ids match.
        switch(item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                overridePendingTransition(R.anim.right_push_in, R.anim.right_push_out);
                break;
        }
        switch (item.getItemId()) {
            case R.id.aboutUs:
                // Each item starts its screen by an implicit action string, so the manifest's
                // intent filters decide which activity opens.
                Intent aboutIntent = new Intent("com.prirotia.weblinks.ABOUTAPP");
                startActivity(aboutIntent);
                break;
            case R.id.myweb:
                Intent i=new Intent("com.prirotia.weblinks.WEBVIEWFORAPPS");
                // The target screen receives its page address under the extra key "name".
                i.putExtra("name","http://developer-site.example/");
                startActivity(i);
                overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
                break;
            case R.id.applist:
                // Same target screen as myweb, given a store search page address instead.
                Intent i1=new Intent("com.prirotia.weblinks.WEBVIEWFORAPPS");
                i1.putExtra("name","http://www.amazon.com/s/ref=nb_sb_noss?url=search-alias%3Dmobile-apps&field-keywords=Sample+Publisher");
                startActivity(i1);
                overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
                break;
            case R.id.currencyEri:
                Intent i2=new Intent("com.prirotia.weblinks.ERITREACURRENCY");
                startActivity(i2);
                overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
                break;

            case R.id.eriWeather:
                Intent i3=new Intent("com.prirotia.weblinks.WEATHER");
                startActivity(i3);
                overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
                break;
            case R.id.timeEri:
                // No transition override here, so the default animation is used.
                Intent i4=new Intent("com.prirotia.weblinks.TIMEERITREA");
                startActivity(i4);
                break;
            case R.id.exit:
                // Closes only this activity, not the rest of the task.
                finish();
                overridePendingTransition(R.anim.right_push_in, R.anim.right_push_out);
                break;
        }

        return false;
    }

}
