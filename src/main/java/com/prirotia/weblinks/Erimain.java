/*
 * Lists web channels downloaded as a JSON array and opens the chosen one in a web view screen.
 * onCreate optionally sets up banner and interstitial ads, builds a toolbar with a custom title,
 * and starts JsonParsingLoadTask. That task shows a progress dialog, downloads and parses the
 * array on a pool thread, fills the parallel name and id lists and the row models, then attaches
 * the list adapter on the UI thread. Item clicks read the two lists by position, so they must stay
 * index-aligned with the rows. The back key, the back callback and the exit item each may show a
 * loaded interstitial before leaving.
 */
package com.prirotia.weblinks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ListView;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Erimain extends AppCompatActivity{
	ProgressDialog mProgressDialog;
	private InterstitialAd mInterstitialAd;
	boolean interstitialAdLoaded = false;
	JsonParsingLoadTask jsonParsingLoad;
	/**
	 * Source of the channel array; onCreate starts the download only when this string is
	 * non-empty.
	 */
	String serverURL="https://www.weblinks-app.example/WebServiceForRestfuAndSoapAndroid/ethiopian_weblinks.json";
	/**
	 * listChannelName and listChannelId are filled together per JSON element, so entry i of each
	 * belongs to the same channel and to row i of the list.
	 */
	List<String> listChannelName= new ArrayList<String>();
	List<String> listChannelId= new ArrayList<String>();
	Erimain activity = null;
	ListView listView;
	CustomAdapterEriMain adapter;
    private AdView mAdView;
	Random randomGenerator;
	int randomInt;
    Typeface font;
	private FrameLayout adContainerView;
	private AdView adView;

    /**
     * Row models handed to the adapter; the task appends to this list, so any further run would
     * add rows after the existing ones.
     */
    public ArrayList<SpinnerModelEriMain> CustomListViewValuesArr = new ArrayList<SpinnerModelEriMain>();
	SpinnerModelEriMain s;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		font = Typeface.createFromAsset(getAssets(),"Lobster_1.3.otf");setContentView(R.layout.activity_erimain);

		// Ads are set up only when this flag is true; otherwise adView and mInterstitialAd stay
		// null and the lifecycle and back handlers skip them.
		if (FirstSplashLayout.isDateIdentified == true){
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {}
			});

			adContainerView = findViewById(R.id.ad_view_container);
			// Since we're loading the banner based on the adContainerView size, we need
			// to wait until this view is laid out before we can get the width.
			adContainerView
					.post(
							new Runnable() {
								@Override
								public void run() {
									loadBanner();
								}
							});

			AdRequest adRequest = new AdRequest.Builder().build();
			// The interstitial loads asynchronously; until onAdLoaded runs, back and exit find
			// mInterstitialAd null and only log.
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
							mInterstitialAd = null;
						}
					});

		}

		//Toolbar setup
		Toolbar mToolbar = (Toolbar) findViewById(R.id.MyToolbar);
		setSupportActionBar(mToolbar);
		// On API 14 and above the plain toolbar title is replaced by an inflated view showing the
		// activity title in white Lobster text at 24 sp.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			final ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			LayoutInflater inflator = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflator.inflate(R.layout.titleview, null);
			((TextView) v.findViewById(R.id.title)).setText(getTitle());
			((TextView) v.findViewById(R.id.title)).setTextSize(24);
			((TextView) v.findViewById(R.id.title)).setTypeface(font); 
			((TextView) v.findViewById(R.id.title)).setTextColor(Color.WHITE); 
			actionBar.setCustomView(v);
		}	

		//Fetching channels from json
		if(serverURL!=null && !serverURL.equals("")){
			// The thread-pool executor runs this task alongside other AsyncTasks instead of
			// queuing it behind them on the serial executor.
			jsonParsingLoad=new JsonParsingLoadTask();
			jsonParsingLoad.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, serverURL);
		}

		activity = Erimain.this;
		listView = (ListView)findViewById(R.id.listview);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {

				Intent i = new Intent(getApplicationContext(), WebView_Activity.class);
				// position indexes straight into the parallel lists; clicks can only arrive once
				// the adapter is attached, which happens after the lists are filled.
				i.putExtra("name", listChannelId.get(position));
				i.putExtra("anotherName", listChannelName.get(position));
				startActivity(i);
				overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				randomGenerator = new Random();
				// nextInt(100) yields 0 to 99, so the test passes for 91 of the 100 values: about
				// a 91% chance to show an ad, if one is loaded.
				randomInt = randomGenerator.nextInt(100);
				if(randomInt <= 90){
					if (mInterstitialAd != null) {
						mInterstitialAd.show(Erimain.this);
					}
					else {
						Log.d("TAG", "The interstitial ad wasn't ready yet.");
					}
				}
				// finish runs whether or not an ad was shown; returning true marks the back key as
				// handled here.
				finish();
				overridePendingTransition(R.anim.right_push_in, R.anim.right_push_out);
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onBackPressed() {
		// Same 91-in-100 draw as the back key; onOptionsItemSelected also calls this for the
		// toolbar's home item.
		randomGenerator = new Random();
		randomInt = randomGenerator.nextInt(100);
		if(randomInt <= 90){
			if (mInterstitialAd != null) {
				mInterstitialAd.show(Erimain.this);
			}
			else {
				Log.d("TAG", "The interstitial ad wasn't ready yet.");
			}
		}
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
		// adView exists only after loadBanner has run, so each lifecycle hook checks it for null.
		if (adView != null) {
			adView.resume();
		}
	}
	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}

		super.onPause();
	}
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		randomGenerator = null;
		// the list task is stopped before it can add to or read the lists nulled below
		jsonParsingLoad.cancel(true);
		if(listChannelId != null || listChannelName !=null){
			listChannelId = null;
			listChannelName = null;
		}
		super.onDestroy();
	}

	
	/****** This Async Task parses json and puts in listView  ****/
	private class JsonParsingLoadTask extends
			AsyncTask<String, Void, ArrayList<SpinnerModelEriMain>>{

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the download starts; the dialog is dismissed in
			// onPostExecute when the adapter is first set.
			mProgressDialog = new ProgressDialog(Erimain.this, R.style.ProgressDialogTheme);
			mProgressDialog.setTitle("Please Wait.... ");
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false); 
			mProgressDialog.show();
		}

		@Override
		protected ArrayList<SpinnerModelEriMain> doInBackground(String... arg) {
			StringBuilder builder = new StringBuilder();
			URL url = null;
			URLConnection ur;
			
			try {
				// A malformed URL or a network failure is only logged and leaves builder empty, so
				// the JSON step below fails and the method returns the row list unchanged.
				url = new URL(arg[0]);
				ur = url.openConnection();
				// Enabling output and writing an empty body makes an HTTP connection send a POST
				// with no content before the response is read.
				ur.setDoOutput(true);
				OutputStreamWriter wr = new OutputStreamWriter(ur.getOutputStream());
				wr.flush();
				wr.close();
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						ur.getInputStream()));
				String line;
				while ((line = reader.readLine()) != null) {
					// Lines are rejoined with newlines; the JSON parser ignores this whitespace.
					builder.append(line + "\n");
				}
				reader.close();
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				// The body must be a top-level array such as
				// [{"channel_name":"A","channel_id":"x"}]; a JSON object or empty text throws
				// JSONException, which is caught below.
				JSONArray prirotiaWebLinks=new JSONArray(builder.toString()); // this is the json array in string
				 

				 // If element i is not an object, getJSONObject throws before anything is added
				 // for it, so the three lists stay aligned and keep the rows already added.
				 for(int i=0;i<prirotiaWebLinks.length();i++){
					 JSONObject ans=prirotiaWebLinks.getJSONObject(i);
					 // optString returns an empty string for a missing key, so an element without
					 // a name or id still produces a row.
					 String channelName=ans.optString("channel_name");
					 listChannelName.add(channelName);//just add in list so that we can retrieve while itemclick
					 listChannelId.add(ans.optString("channel_id"));//just add in list so that we can retrieve while itemclick
					 SpinnerModelEriMain model = new SpinnerModelEriMain();
					 model.setTitleName(channelName);
					 CustomListViewValuesArr.add(model);
					 
				 }

			} catch (JSONException e) {
				e.printStackTrace();
			}				

			return CustomListViewValuesArr;
		}
		@Override
		protected void onPostExecute(ArrayList<SpinnerModelEriMain> result) {

			// Prints each name with its id to standard output, one line per channel.
			for(int i=0;i<listChannelName.size();i++){
				System.out.println(listChannelName.get(i)+" : "+listChannelId.get(i));
			}    
			// First completion builds the adapter over the returned rows, passes it through a
			// SpinnerModelEriMain holder and reads it back, attaches it and closes the progress
			// dialog; a later completion only refreshes the existing adapter.
			if (adapter == null) {
				Resources res =getResources();
				adapter = new CustomAdapterEriMain( activity, R.layout.row_layout, result,res );
				s = new SpinnerModelEriMain();
				s.setAdapter(adapter);
				adapter = s.getAdapter();
				listView.setAdapter(adapter);
				mProgressDialog.dismiss();
			}
			else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Called from the post() runnable, so the container has already been laid out and reports its
	 * real width.
	 */
	private void loadBanner() {
		// Create the banner view.
		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.google_banner));
		// Clearing the container first keeps a single banner in it if this runs again.
		adContainerView.removeAllViews();
		adContainerView.addView(adView);

		AdSize adSize = getAdSize();
		// Set the adaptive ad size to the ad view.
		adView.setAdSize(adSize);

		// Start loading the ad in the background.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		// getWidth is in pixels, while the adaptive size call takes a width in dp.
		float adWidthPixels = adContainerView.getWidth();

		// If the ad hasn't been laid out, default to the full screen width.
		if (adWidthPixels == 0) {
			adWidthPixels = outMetrics.widthPixels;
		}

		// Pixels divided by density, truncated, gives dp: a 1080-pixel width at density 2.625
		// gives 411 dp.
		int adWidth = (int) (adWidthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
				this, adWidth);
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
		// The toolbar's up arrow goes through onBackPressed, so it gets the same ad draw and then
		// closes this screen.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			overridePendingTransition(R.anim.right_push_in, R.anim.right_push_out);
		}
		// The up arrow's id matches none of these cases, so the switch leaves it alone.
		switch (item.getItemId()) {
			case R.id.myweb:
				Intent i = new Intent("com.prirotia.weblinks.WEBVIEWFORAPPS");
				i.putExtra("name", "http://weblinks-app.example/");
				startActivity(i);
				overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
				break;
			case R.id.aboutUs:
				Intent j = new Intent("com.prirotia.weblinks.ABOUTAPP");
				startActivity(j);
				break;
			case R.id.exit:
				// Exit repeats the back-key sequence: a 91-in-100 ad draw, then finish with the
				// right-push animation.
				randomGenerator = new Random();
				randomInt = randomGenerator.nextInt(100);
				if(randomInt <= 90){
					if (mInterstitialAd != null) {
						mInterstitialAd.show(Erimain.this);
					}
					else {
						Log.d("TAG", "The interstitial ad wasn't ready yet.");
					}
				}
				finish();
				overridePendingTransition(R.anim.right_push_in, R.anim.right_push_out);
				break;
			case R.id.eriWeather:
				Intent k = new Intent("com.prirotia.weblinks.WEATHER");
				startActivity(k);
				overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
				break;
			case R.id.currencyEri:
				Intent l = new Intent("com.prirotia.weblinks.ERITREACURRENCY");
				startActivity(l);
				overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
				break;
			case R.id.applist:
				Intent m = new Intent("com.prirotia.weblinks.WEBVIEWFORAPPS");
				m.putExtra("name", "http://www.amazon.com/s/ref=nb_sb_noss?url=search-alias%3Dmobile-apps&field-keywords=Sampledev+Links");
				startActivity(m);
				overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
				break;
			case R.id.timeEri:
				Intent n = new Intent("com.prirotia.weblinks.TIMEERITREA");
				startActivity(n);
				break;
		}
		// Returns false for every item, including the ones handled above.
		return false;
	}
}
