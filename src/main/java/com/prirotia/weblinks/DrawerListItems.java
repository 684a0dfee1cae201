/*
 * Shows a full-screen navigation menu of nine rows plus a close button, styling each row title
 * with a bundled font and wiring each row to an action. The first row, the close button and the
 * back key each finish this activity with the same left-push animation, so the menu slides away.
 * The other rows start an activity by class or by intent action and leave this menu on the back
 * stack beneath it. Each time it resumes, it checks that Google Play services are usable and
 * closes itself if the user cancels the repair dialog or the device cannot be repaired.
 */
package com.prirotia.weblinks;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class DrawerListItems extends Activity {

	ImageButton backButtonMenu;
	LinearLayout adLayout;
	public static String apiKey;
	Typeface font,font2;
	boolean adSpaceChanged = false;
	/**
	 * Request code passed to the Play services error dialog; the activity that dialog launches
	 * reports its result back under this code.
	 */
	final int RQS_GooglePlayServices = 1001;
	boolean closeMainActivity = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requesting a window feature must happen before setContentView below, or the framework
		// throws.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		// Both typefaces are read from the app's assets folder, so these file names must match the
		// bundled files exactly.
		font = Typeface.createFromAsset(getAssets(),"Lobster_1.3.otf"); 
		font2 = Typeface.createFromAsset(getAssets(),"PTN57F.ttf"); 
		setContentView(R.layout.drawer_list_items);
		backButtonMenu = (ImageButton)findViewById(R.id.drawer_menu);
		// Each row is a container, so its whole area takes the click, not just its title text.
		LinearLayout 
		raw1 = (LinearLayout) findViewById(R.id.raw1),
		raw2 = (LinearLayout) findViewById(R.id.raw2),
		raw3 = (LinearLayout) findViewById(R.id.raw3),
		raw4 = (LinearLayout) findViewById(R.id.raw4),
		raw5 = (LinearLayout) findViewById(R.id.raw5),
		raw6 = (LinearLayout) findViewById(R.id.raw6),
		raw7 = (LinearLayout) findViewById(R.id.raw7),
		raw8 = (LinearLayout) findViewById(R.id.raw8),
		raw9 = (LinearLayout) findViewById(R.id.raw9);

		//implementing custom font to menu on slide_out drawer
		TextView 
		homeTitle = (TextView) findViewById(R.id.home_title),
		linksTitle = (TextView) findViewById(R.id.links_title),
		newsTitle = (TextView) findViewById(R.id.news_title),
		timeTitle = (TextView) findViewById(R.id.time_title),
		weatherTitle = (TextView) findViewById(R.id.weather_title),
		puzzleTitle = (TextView) findViewById(R.id.puzzle_title),
		yosidroidTitle = (TextView) findViewById(R.id.yosidroid_title),
		amazonTitle = (TextView) findViewById(R.id.amazon_title),
		aboutappTitle = (TextView) findViewById(R.id.aboutapp_title);

		homeTitle.setTypeface(font2);
		linksTitle.setTypeface(font2);
		newsTitle.setTypeface(font2);
		timeTitle.setTypeface(font2);
		weatherTitle.setTypeface(font2);
		puzzleTitle.setTypeface(font2);
		yosidroidTitle.setTypeface(font2);
		amazonTitle.setTypeface(font2);
		aboutappTitle.setTypeface(font2);

		// The close button and raw1 behave identically: finish, then override the exit animation
		// so the menu slides out to the left.
		backButtonMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
				overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
			}
		});
		raw1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
				overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
			}
		});
		// Rows 2 to 6 start activities by explicit class from the application context; this menu
		// stays underneath, so returning from those screens shows the menu again.
		raw2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), Erimain.class);
				startActivity(i);
				overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
			}
		});
		raw3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {	
				Intent i = new Intent(getApplicationContext(), CustomSpinner.class);
				startActivity(i);
				overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
			}
		});
		raw4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), TimeEritrea.class);
				startActivity(i);
				overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
			}
		});
		raw5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), Weather.class);
				startActivity(i);
				overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
			}
		});
		raw6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), EritreaCurrency.class);
				startActivity(i);
				overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
			}
		});
		raw7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rows 7 and 8 use the same intent action and pass the page address in the "name"
				// extra, so whichever activity answers that action must read this key.
				Intent i = new Intent("com.prirotia.weblinks.WEBVIEWFORAPPS");
				i.putExtra("name", "http://weblinks-app.example/");
				startActivity(i);
				overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
			}
		});
		raw8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent("com.prirotia.weblinks.WEBVIEWFORAPPS");
				i.putExtra("name", "http://www.amazon.com/s/ref=nb_sb_noss?url=search-alias%3Dmobile-apps&field-keywords=Sampledev+Links");
				startActivity(i);
				overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
			}
		});
		raw9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Row 9 starts by action only and passes no extras.
				Intent i = new Intent("com.prirotia.weblinks.ABOUTAPP");
				startActivity(i);
				overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so the menu closes with the left-push animation instead of the
		// default one; every other key goes to the framework.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Check Google Play Service available
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		// This runs on every resume, not only the first, so coming back from the Play store or
		// settings checks again.
		if (resultCode != ConnectionResult.SUCCESS) {

			// Recoverable statuses get the platform's own dialog; cancelling it closes the menu
			// rather than leaving it open without services.
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				Dialog googlePlayServicesDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, RQS_GooglePlayServices);
				googlePlayServicesDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				});
				googlePlayServicesDialog.show();

			} else {
				// Unrecoverable status: a long toast, then this activity closes immediately.
				Toast.makeText(this, "This device is not supported.", Toast.LENGTH_LONG)
				.show();
				finish();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * True only when an active network exists and is connected; a null NetworkInfo, as when no
	 * network is active, yields false.
	 */
	private boolean isDeviceOnline() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnected());
	}

}
