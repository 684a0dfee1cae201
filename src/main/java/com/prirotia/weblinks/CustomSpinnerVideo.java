/*
 * Shows a scrollable list of videos from the YouTube Data API. The list comes either from a fixed
 * query, when the launching intent's "name" extra is "new", or from a user's search, and a tapped
 * video or the whole list opens in WebView_Activity. Each page is fetched by the setListData task
 * in two requests: a search request fills the parallel lists args, TitleArray, DescriptionArray,
 * ThumbnailArray, DateArray and ColorArray, then a videos request for durations and view counts
 * turns those entries into SpinnerModelVideo rows. listCounter links the two steps as the index of
 * the next entry to become a row; it grows across pages, so it must be reset with the lists
 * whenever a new list starts. EndlessScrollListener asks for the next page with nextPageToken near
 * the end of the list, and onPostExecute either builds the adapter for a new list or notifies the
 * existing one.
 */
package com.prirotia.weblinks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds both the list state and its loading work; the inner task and scroll listener read and
 * write this activity's fields directly rather than passing data around.
 */
public class CustomSpinnerVideo extends AppCompatActivity {

	String UserName;
	private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/youtube";
	String mEmail;
	static final int REQUEST_CODE_PICK_ACCOUNT = 1000;
	static final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1001;
	static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1001;
	ListView listView;
	Typeface font;
	Typeface font2;
	ImageView image;
	Bitmap icon = null;
	String getAuthor;
	String getDate;
	String favoritePlayFeedId;
	URL url;
	/**
	 * Static so it can be reached without a reference to this screen; message 0 finishes the
	 * screen that created it, and each back path sets it to null afterwards.
	 */
	public static Handler handler; // for the case of if activity changed to
									// other
	public static int listCounter = 0;
	ImageButton back;
	String url1;
	int countVideos = 0;
	/**
	 * Rows shown by the adapter, which is built on this very list: a new search replaces the list
	 * and nulls adapter rather than clearing it, while later pages add to it and only notify.
	 */
	public ArrayList<SpinnerModelVideo> CustomListViewValuesArr = new ArrayList<SpinnerModelVideo>();
	Random randomGenerator;
	int randomInt;
	CustomAdapterVideo adapter;
	SpinnerModelVideo spinnerModel;
	SpinnerModelVideo sched;
	CustomSpinnerVideo activity = null;
	List<String> bundleStringList = new ArrayList<String>();
	/**
	 * Video ids in row order, also read by item clicks and the play-all link; after each page it
	 * is trimmed to the same length as TitleArray, DescriptionArray, ThumbnailArray and DateArray.
	 */
	List<String> args = new ArrayList<String>();
	/**
	 * Colour the next search item gets; it cycles GREEN, YELLOW, RED, and being static it is set
	 * back to GREEN by each new search and by onDestroy.
	 */
	public static String colorName = "GREEN";
	int startIndex = 1;
	String getId;
	String feedId;
	String searchId;
	String getTitleText;
	String getThumbText;
	EditText search;
	ImageButton go;
	String getDescription;
	/**
	 * Set by a search; EndlessScrollListener then pages with searchId instead of feedId.
	 */
	boolean isSearchFlag = false;
	int searchedCountVideos = 0;
	int videosCountPerOneCycle = 0;
	Button playAll;

	List<String> list = new ArrayList<String>();
	/**
	 * Token from the latest search response; empty means there is no further page, which keeps
	 * EndlessScrollListener from asking for one.
	 */
	String nextPageToken = "";
	String previousPageToken = "";
	/**
	 * Page token sent with the next search request; empty asks for the first page.
	 */
	String PAGETOKEN = "";
	/**
	 * This page's ids joined by "%2C" (an encoded comma) for the videos request; reset before each
	 * page.
	 */
	String bundleVideoIds = "";
	String splitedData = "";
	String getDuration;
	String stringHour;
	String stringMinute;
	String stringSecond;
	String getCountview;
	ArrayAdapter<String> dataAdapter;
	/**
	 * One colour per search item read; unlike the other parallel lists it is not trimmed after a
	 * page.
	 */
	List<String> ColorArray = new ArrayList<String>();
	List<String> TitleArray = new ArrayList<String>();
	List<String> DescriptionArray = new ArrayList<String>();
	List<String> ThumbnailArray = new ArrayList<String>();
	List<String> DateArray = new ArrayList<String>();
	boolean interstitialAdLoaded = false;

	public static String apiKey;

	/**
	 * Dialog of the latest task: onPreExecute replaces it, onPostExecute and onDestroy dismiss it.
	 */
	ProgressDialog mProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// create the font for video title rows
		font = Typeface.createFromAsset(getAssets(), "Lobster_1.3.otf");
		font2 = Typeface.createFromAsset(getAssets(), "PTN57F.ttf");

		setContentView(R.layout.video_custom_spinner);

		// This tells the app to use the toolbar as an actionbar
		Toolbar topToolBar = (Toolbar) findViewById(R.id.MyToolbar);
		setSupportActionBar(topToolBar);
		// feedId, read from the "name" extra, decides both the title and which query the first
		// page uses.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.titleview, null);

			// Set the title from the requested feed
			feedId = getIntent().getStringExtra("name");
			favoritePlayFeedId = feedId;
			// Only the "new" feed gets its own title text; any other feed keeps the text the
			// titleview layout holds.
			if (feedId.equals("new"))
				((TextView) v.findViewById(R.id.title))
						.setText("New Prirotia Tube");

			((TextView) v.findViewById(R.id.title)).setTextSize(22);

			// assign the view to the actionbar
			((TextView) v.findViewById(R.id.title)).setTypeface(font);
			((TextView) v.findViewById(R.id.title)).setTextColor(Color.WHITE);
			actionBar.setCustomView(v);
		}

		// Message 0 from the back paths finishes this screen through the main thread's queue.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					// close this activity
					CustomSpinnerVideo.this.finish();
				}
			}

		};

		search = (EditText) findViewById(R.id.search);
		go = (ImageButton) findViewById(R.id.bGo);
		back = (ImageButton) findViewById(R.id.bBack);
		playAll = (Button) findViewById(R.id.playall);

		activity = this;
		listView = (ListView) findViewById(R.id.listview);

		// The "Favorite" feed loads no page here; any other feed id starts loading its first page
		// at once.
		if (!feedId.equals("Favorite")) {
			// call for the first time to fill the list
			new setListData(activity).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, feedId);
		}

		// When the user wants to search for videos
		search.setOnKeyListener(new OnKeyListener() {
			// Only an Enter key-down starts a search and is consumed with true; any other key
			// returns false so normal handling goes on.
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {

					InputMethodManager imm = (InputMethodManager) CustomSpinnerVideo.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(search.getApplicationWindowToken(), 0);

					// A blank or whitespace-only query shows a toast instead of searching.
					if (!search.getText().toString().trim().equals("")
							&& !search.getText().toString().equals(" ")
							&& search.getText().toString() != null) {

						// Starts a new list: rows, parallel lists, colour cycle and counters all
						// go back to their start, because listCounter indexes these lists from
						// zero.
						CustomListViewValuesArr = new ArrayList<SpinnerModelVideo>();
						args = new ArrayList<String>();
						TitleArray = new ArrayList<String>();
						DescriptionArray = new ArrayList<String>();
						ThumbnailArray= new ArrayList<String>();
						DateArray = new ArrayList<String>();
						bundleVideoIds = "";
						isSearchFlag = true;
						startIndex = 1;
						listCounter = 0;
						ColorArray = new ArrayList<String>();
						colorName = "GREEN";

						searchedCountVideos = 0;
						startIndex = 1;
						// Words are split on single spaces, each encoded and joined with "+", so
						// "cats and dogs" gives "cats+and+dogs"; doubled spaces leave empty words,
						// so "a  b" gives "a++b".
						String[] searchWords = search.getText().toString().split(" ");
						if (searchWords.length >= 1) {
							StringBuilder builder = new StringBuilder();
							for (int i = 0; i < searchWords.length; i++) {
								if (i == 0)
									builder.append(Uri.encode(searchWords[i].trim()));
								else
									builder.append("+" + Uri.encode(searchWords[i].trim()));
							}

							searchId = builder.toString();
						}
						// With adapter null, onPostExecute binds a fresh adapter to the new row
						// list instead of notifying the old one.
						adapter = null;
						// The search's first page is asked for without a token.
						PAGETOKEN = "";
						bundleVideoIds = "";
						if (listCounter != 0)
							listCounter = 0;
						// call the thread
						new setListData(activity).executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, searchId);

					} else {
						Toast toast = Toast
								.makeText(
										CustomSpinnerVideo.this.getApplicationContext(),
										"Sorry! The search box is empty. Please insert a key word to search ",
										Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					return true;
				}
				return false;
			}
		});
		
		// Same search as the Enter key, started by the button; listCounter is reset further down.
		go.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
					InputMethodManager imm = (InputMethodManager) CustomSpinnerVideo.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(search.getWindowToken(), 0);

					if (!search.getText().toString().trim().equals("")
							&& !search.getText().toString().equals(" ")
							&& search.getText().toString() != null) {

						CustomListViewValuesArr = new ArrayList<SpinnerModelVideo>();
						args = new ArrayList<String>();
						TitleArray = new ArrayList<String>();
						DescriptionArray = new ArrayList<String>();
						ThumbnailArray= new ArrayList<String>();
						DateArray = new ArrayList<String>();
						bundleVideoIds = "";
						isSearchFlag = true;
						startIndex = 1;
						ColorArray = new ArrayList<String>();
						colorName = "GREEN";

						searchedCountVideos = 0;
						startIndex = 1;
						String[] searchWords = search.getText().toString().split(" ");
						if (searchWords.length >= 1) {
							StringBuilder builder = new StringBuilder();
							for (int i = 0; i < searchWords.length; i++) {
								if (i == 0)
									builder.append(Uri.encode(searchWords[i].trim()));
								else
									builder.append("+" + Uri.encode(searchWords[i].trim()));
							}

							searchId = builder.toString();
						}
						adapter = null;
						PAGETOKEN = "";
						bundleVideoIds = "";
						if (listCounter != 0)
							listCounter = 0;
						// call the thread
						new setListData(activity).executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, searchId);

					} else {
						Toast toast = Toast
								.makeText(
										CustomSpinnerVideo.this.getApplicationContext(),
										"Sorry! The search box is empty. Please insert a key word to search ",
										Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				
			}
		});

		// The handler is nulled here before onBackPressed runs, so onBackPressed skips its own
		// handler step and only does the default back action.
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Use the Handler to properly change the activity

				if (handler != null) {
					handler.sendEmptyMessage(0);
					handler.removeCallbacksAndMessages(null);
					handler = null;
				}
				onBackPressed();
				CustomSpinnerVideo.this.overridePendingTransition(
						R.anim.right_push_in, R.anim.right_push_out);
			}
		});
		
		playAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole list plays as one queue of its video ids.
				Intent in = new Intent(getApplicationContext(), WebView_Activity.class);
				// args is joined with commas, so ids a, b and c give video_ids=a,b,c.
				in.putExtra("name", "https://www.youtube.com/watch_videos?video_ids=" + TextUtils.join(",", args));
				startActivity(in);
				overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
			}
		});

		// Click event for single list row
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// args and TitleArray hold the rows' video ids and titles in row order.
				Intent in = new Intent(getApplicationContext(), WebView_Activity.class);
				in.putExtra("name", "https://www.youtube.com/watch?v=" + args.get(position));
				in.putExtra("anotherName", TitleArray.get(position));
				startActivity(in);
				overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
			}
		});

		// Scroll Listener to scroll down
		listView.setOnScrollListener(new EndlessScrollListener());
	}

	/**
	 * The Back key finishes the screen directly; returning true consumes the key so the default
	 * back handling does not also run.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			randomGenerator = new Random();
			randomInt = randomGenerator.nextInt(100);
			// the static handler lets go of this screen, as on the Back button
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
				handler = null;
			}

			finish();
			CustomSpinnerVideo.this.overridePendingTransition(
					R.anim.right_push_in, R.anim.right_push_out);

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shared by the Back button and the toolbar's home arrow; it lets go of the static handler
	 * before the default back action.
	 */
	public void onBackPressed() {

		randomGenerator = new Random();
		randomInt = randomGenerator.nextInt(100);

		if (handler != null) {
			handler.sendEmptyMessage(0);
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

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

	/**
	 * listCounter and colorName are static and outlive this screen, so they are reset here for the
	 * next instance along with the instance lists.
	 */
	@Override
	public void onDestroy() {

		randomGenerator = null;
		if (listCounter != 0)
			listCounter = 0;

		CustomListViewValuesArr.clear();
		args.clear();
		TitleArray.clear();
		DescriptionArray.clear();
		ThumbnailArray.clear();
		DateArray.clear();
		bundleVideoIds = "";
		randomGenerator = null;
		ColorArray.clear();
		colorName = "GREEN";
		// a page still loading left its dialog up: onPostExecute skips a finishing screen
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		super.onDestroy();

	}

	// Background task that fills the list with video info
	private class setListData extends
			AsyncTask<String, Void, ArrayList<SpinnerModelVideo>> {

		/**
		 * Weak so that a pending task does not keep a closed screen alive; it is read only to
		 * check whether the screen is finishing.
		 */
		private final WeakReference<CustomSpinnerVideo> mainActivityWeakRef;

		public setListData(CustomSpinnerVideo context) {
			mainActivityWeakRef = new WeakReference<CustomSpinnerVideo>(context);
		}

		/**
		 * listCounter 0 means the first page of a list, anything else a further page, which picks
		 * the dialog message.
		 */
		protected void onPreExecute() {
			Log.i("ImageLoadTask", "Loading image...");

			if (mainActivityWeakRef.get() != null
					&& !mainActivityWeakRef.get().isFinishing()) {

				// Show Progress Dialog
				mProgressDialog = new ProgressDialog(CustomSpinnerVideo.this,R.style.ProgressDialogTheme);
				mProgressDialog.setTitle("Please Wait.... ");
				if (listCounter == 0)
					mProgressDialog.setMessage("Loading...");
				else
					mProgressDialog.setMessage("Loading More...");

				mProgressDialog.setIndeterminate(false);

				mProgressDialog.show();
			}
		}

		@Override
		protected ArrayList<SpinnerModelVideo> doInBackground(String... params) {
			// Counts only the rows made by this page.
			videosCountPerOneCycle = 0;

			try {
				// decides which url to be used
				if (params[0].equals("new")){
					url1 = "https://www.googleapis.com/youtube/v3/search?videoEmbeddable=any&videoType=any&videoDefinition=any&order=date&part=snippet&videoDimension=any&" +
							  "q=Ethiopia&videoCaption=any&pageToken=" + PAGETOKEN + "&videoLicense=any&videoSyndicated=any&type=video&videoDuration=any&maxResults=50&key=YOUR_API_KEY";
				}else if (params[0].equals(searchId)){
					url1 = "https://www.googleapis.com/youtube/v3/search?videoEmbeddable=any&videoType=any&videoDefinition=any&order=date&part=snippet&videoDimension=any&" +
							  "q=" + searchId + "&videoCaption=any&pageToken=" + PAGETOKEN + "&videoLicense=any&videoSyndicated=any&type=video&videoDuration=any&maxResults=50&key=YOUR_API_KEY";
				}
					JSONObject json = readJsonFromUrl(url1);
					// optString, unlike getString, does not throw when the key is absent, as
					// happens on the last page (no next one) and on the first (no previous one).
					nextPageToken = json.optString("nextPageToken");
					System.out.println("nextPageToken videos are: "+nextPageToken);
					previousPageToken = json.optString("prevPageToken");
					System.out.println("previousPageToken videos are: "+previousPageToken);
					JSONArray data = json.getJSONArray("items");
					int numVideos = data.length();
					System.out.println("num videos are: " + numVideos);
					JSONObject obj;
				
					for (int i = 0; i < data.length(); i++) {
						obj = data.getJSONObject(i);						
						
						getId = obj.getJSONObject("id").getString(
								"videoId");
						System.out.println("getId videos are: "+getId);
						
						getDate = obj.getJSONObject("snippet").getString("publishedAt");
						// The date part of publishedAt is reordered from year-month-day to
						// day-month-year, YYYY-MM-DD becoming DD-MM-YYYY.
						String[] tempStringDate = getDate.split("T")[0].trim().split("-");
						getDate = tempStringDate[2]+"-"+tempStringDate[1]+"-"+tempStringDate[0];
						System.out.println("getDate videos are: "+getDate);
						
						getTitleText = obj.getJSONObject("snippet").getString(
								"title");
						System.out.println("getTitleText videos are: "+getTitleText);
						
						getDescription = obj.getJSONObject("snippet").getString(
								"description");
						System.out.println("getDescription videos are: "+getDescription);
						
						// The "high" thumbnail is required; an item without it throws and ends the
						// page's loop at the catch below.
						getThumbText = obj.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("high").getString("url");
						System.out.println("getThumbText videos are: "+getThumbText);
						
						// Each id is followed by "%2C", so the ids come out as "a%2Cb%2C" before
						// the trim below.
						bundleVideoIds += getId + "%2C";
						System.out.println(bundleVideoIds);
						
						args.add(getId);
						System.out.println(getId);
						// Colours go GREEN, YELLOW, RED per item and carry on across pages, since
						// colorName is not reset between them.
						if (colorName.equals("GREEN")) {
							ColorArray.add("GREEN");
							colorName = "YELLOW";
						} else if (colorName.equals("YELLOW")) {
							ColorArray.add("YELLOW");
							colorName = "RED";
						} else if (colorName.equals("RED")) {
							ColorArray.add("RED");
							colorName = "GREEN";
						}
						TitleArray.add(getTitleText);
						DescriptionArray.add(getDescription);
						ThumbnailArray.add(getThumbText);
						DateArray.add(getDate);
				
					}//for loop end here
					
					// drop the trailing "%2C"
					if(bundleVideoIds!=null && bundleVideoIds.length()!=0){
						// Dropping the last three characters turns "a%2Cb%2C" into "a%2Cb".
						bundleVideoIds = bundleVideoIds.substring(0, bundleVideoIds.length()-3);
					}
					System.out.println(bundleVideoIds);
					
					// Second request: durations and view counts for this page's ids, in one call.
					json = readJsonFromUrl("https://www.googleapis.com/youtube/v3/videos?part=contentDetails%2Cstatistics&id="+bundleVideoIds+"&key=YOUR_API_KEY");
					data = json.getJSONArray("items");
					int numVideos2 = data.length();
					System.out.println("num videos are: " + numVideos2);
					
					for (int i = 0; i < data.length(); i++) {
					obj = data.getJSONObject(i);
					// A video that the lookup leaves out (removed or private) gets no row: its
					// entries are dropped so that each row keeps its own title and id.
					while (!obj.getString("id").equals(args.get(listCounter))) {
						for (List<String> entries : Arrays.asList(args, TitleArray, DescriptionArray, ThumbnailArray, DateArray)) {
							entries.remove(listCounter);
						}
					}
					
					getCountview = obj.getJSONObject("statistics").getString(
							"viewCount");
				
					getDuration =  obj.getJSONObject("contentDetails").getString("duration");
					
					System.out.println(getDuration);
					// strip the leading "PT" and the trailing "S"; a duration without seconds
					// ("10M", "1H") gets "0" seconds instead, so that "10M" becomes "10M0"
					getDuration = getDuration.substring(2);
					getDuration = getDuration.endsWith("S") ? getDuration.substring(0, getDuration.length()-1) : getDuration + "0";
					System.out.println(getDuration);
					
					// "PT1H2M3S" is "1H2M3" by now; splitting on "M" gives ["1H2", "3"], and "1H2"
					// split on "H" gives hour 1 and minute 2, so second is 3.
					String[] minuteParts = getDuration.split("M");
				
					if (minuteParts.length == 2) {
						stringSecond = minuteParts[1].trim();
						splitedData = minuteParts[0].trim();
						String[] hourParts = splitedData.split("H");
						if (hourParts.length == 2) {
							stringMinute = hourParts[1].trim(); 
							stringHour = hourParts[0].trim(); 
							
						} else if (hourParts.length == 1) {
							stringMinute = minuteParts[0].trim(); 
							stringHour = "0";
						}
						
					} else if (minuteParts.length == 1 ) {
						splitedData = minuteParts[0].trim();
						String[] hourParts = splitedData.split("H");
						if (hourParts.length == 2) {
							stringSecond = hourParts[1].trim();
							stringMinute = "0";
							stringHour = hourParts[0].trim();
							
						} else if (hourParts.length == 1){
							stringSecond = minuteParts[0].trim();
							stringMinute = "0";
							stringHour = "0";
						}						
					} 
					int numberSecond = Integer.parseInt(stringSecond);
					int numberMinute = Integer.parseInt(stringMinute);
					int numberHour = Integer.parseInt(stringHour);
					
					// Seconds are padded to two digits, 3 becoming "03".
					if (numberSecond == 0)
						stringSecond = "00";
					else if (numberSecond < 10)
						stringSecond = "0" + String.valueOf(numberSecond);
					else{
						stringSecond = String.valueOf(numberSecond);
					}

					// Minutes carry their own colons. With hours they are padded to two digits,
					// and when zero, ":00:" also supplies the colon after the hour, which is why
					// the hour part below drops its colon in that case. With no hours, zero
					// minutes show as "0:".
					if (numberMinute == 0){
						
						if(numberHour>0)						
							stringMinute = ":00:";
						else
							stringMinute = "0:";
					}else if (numberMinute > 0 && numberMinute < 10){
						if(numberHour==0)
							stringMinute = String.valueOf(numberMinute) + ":";	
						else
							stringMinute = "0" + String.valueOf(numberMinute) + ":";						
					}else if (numberMinute >= 10){
						stringMinute = String.valueOf(numberMinute) + ":";
						}
					else{
						if(numberHour>0)
							stringMinute = "0" + numberMinute + ":";
						
					}

					// Traced through: PT1H2M3S gives "1:02:03", PT1H5S "1:00:05", PT10M "10:00"
					// and PT45S "0:45".
					if (numberHour == 0){
						stringHour = "";						
					}
					else if (numberMinute==0){
						stringHour = String.valueOf(numberHour);						
					}
					else{
						stringHour = String.valueOf(numberHour) + ":";					
					}

					getDuration = stringHour + stringMinute + stringSecond;

					System.out.println(getDuration);
		
					// Create one object of Sched.
					sched = new SpinnerModelVideo();
		
					// listCounter counts every row added since the last reset and indexes the
					// parallel lists, which grow across pages. This relies on the videos response
					// listing the ids in the same order as the search items.
					sched.setColorName(ColorArray.get(listCounter));
					sched.setTitleName(TitleArray.get(listCounter));
					sched.setImage(ThumbnailArray.get(listCounter));
					sched.setDescription(DescriptionArray.get(listCounter));
					sched.setDate(DateArray.get(listCounter));
					sched.setDuration(getDuration);
					sched.setCountview(getCountview);
					
					// countVideos and searchedCountVideos are only printed, in onPostExecute.
					CustomListViewValuesArr.add(sched);
					countVideos += 1;
					searchedCountVideos += 1;
					videosCountPerOneCycle += 1;
					listCounter += 1;		
					}
			} catch (final Exception e) {
				System.out
						.println("Error is the following = " + e);
			}
			// A page that failed part way keeps only the entries that became rows, so that the
			// next page's rows, read from listCounter on, get their own. The colours only run in
			// turn, so they all stay.
			for (List<String> entries : Arrays.asList(args, TitleArray, DescriptionArray, ThumbnailArray, DateArray)) {
				entries.subList(listCounter, entries.size()).clear();
			}
			// The field itself is returned, so onPostExecute gets the same list the adapter holds
			// or will be built on.
			return CustomListViewValuesArr;
		}

		@Override
		protected void onPostExecute(ArrayList<SpinnerModelVideo> CustomListViewValuesArr) {
			// Once Custom List view done the dismiss the progress bar

			if (mainActivityWeakRef.get() != null
					&& !mainActivityWeakRef.get().isFinishing()) {	
				
			
			// adapter is null on a list's first page, either because a search nulled it or because
			// none was built yet.
			if (adapter == null) {
				System.out.println("Total videos are: " + countVideos);
				System.out.println("Total videos are: " + searchedCountVideos);
				System.out.println("Total videos are: " + videosCountPerOneCycle);
				
				Resources res = getResources();

				adapter = new CustomAdapterVideo(activity,
						R.layout.spinner_rows, CustomListViewValuesArr,
						res);

				spinnerModel = new SpinnerModelVideo();
				spinnerModel.setAdapter(adapter);
				adapter = spinnerModel.getAdapter();

				listView.setAdapter(adapter);
				// A new list pages from its own start, not from the previous list's count.
				listView.setOnScrollListener(new EndlessScrollListener());
				mProgressDialog.dismiss();
				// Keeps the keyboard hidden once results are shown.
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				
			} else {
				// A further page added rows to the list the adapter already holds, so notifying is
				// enough.
				adapter.notifyDataSetChanged();
				mProgressDialog.dismiss();
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			}
			} 
		}

	}	

	/**
	 * Reads the whole response as UTF-8 text and parses it as one JSON object; the stream is
	 * closed even when reading or parsing throws, and IOException or JSONException go to the
	 * caller.
	 */
	public static JSONObject readJsonFromUrl(String url) throws IOException,
			JSONException {
		InputStream is = new URL(url).openStream();
		try {
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					is, Charset.forName("UTF-8")));
			String jsonText = readAll(rd);
			JSONObject json = new JSONObject(jsonText);
			return json;
		} finally {
			is.close();
		}
	}

	/**
	 * Copies the reader one char at a time until read returns -1 at end of stream.
	 */
	private static String readAll(Reader rd) throws IOException {
		StringBuilder sb = new StringBuilder();
		int cp;
		while ((cp = rd.read()) != -1) {
			sb.append((char) cp);
		}
		return sb.toString();
	}
		
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.custom_spinner, menu);
		return true;
	}
	
	/**
	 * The home arrow matches no case of the switch, so it only goes back; every path returns
	 * false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			overridePendingTransition(R.anim.right_push_in,
					R.anim.right_push_out);
		}
		switch (item.getItemId()) {
		case R.id.myweb:
			// Web pages open through the WEBVIEWFORAPPS action with the address in the "name"
			// extra.
			Intent myWebIntent = new Intent("com.prirotia.weblinks.WEBVIEWFORAPPS");
			myWebIntent.putExtra("name", "http://appmaker.example/");
			startActivity(myWebIntent);
			overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
			break;
		case R.id.applist:
			Intent i2 = new Intent("com.prirotia.weblinks.WEBVIEWFORAPPS");
			i2.putExtra("name", "http://www.amazon.com/s/ref=nb_sb_noss?url=search-alias%3Dmobile-apps&field-keywords=Example+Apps");
			startActivity(i2);
			overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
			break;
		case R.id.currencyEri:
			startActivity(new Intent("com.prirotia.weblinks.ERITREACURRENCY"));
			
			overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
			break;
		case R.id.timeEri:
			startActivity(new Intent("com.prirotia.weblinks.TIMEERITREA"));
			break;
		case R.id.eriWeather:
			startActivity(new Intent("com.prirotia.weblinks.WEATHER"));
			overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
			break;
		case R.id.aboutUs:
			startActivity(new Intent("com.prirotia.weblinks.ABOUTAPP"));
			break;
		// Exit finishes only this screen, with the backward slide.
		case R.id.exit:
			randomGenerator = new Random();
			randomInt = randomGenerator.nextInt(100);
			finish();
			CustomSpinnerVideo.this.overridePendingTransition(R.anim.right_push_in, R.anim.right_push_out);

			break;
		}
		return false;
	}

	// Loads the next page when the user scrolls near the bottom of the list
	public class EndlessScrollListener implements OnScrollListener {

		/**
		 * How near the end, in rows, the last visible row must be to ask for the next page.
		 */
		private int visibleThreshold = 5;
		private int currentPage = 0;
		/**
		 * Row count when the latest page arrived; a larger count means the awaited page has come
		 * in.
		 */
		private int previousTotal = 0;
		/**
		 * True while a page is awaited; it starts true so that nothing is asked for until the
		 * first rows appear.
		 */
		private boolean loading = true;

		public EndlessScrollListener() {
		}

		public EndlessScrollListener(int visibleThreshold) {
			this.visibleThreshold = visibleThreshold;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (loading) {
				if (totalItemCount > previousTotal) {
					loading = false;
					previousTotal = totalItemCount;
					currentPage++;
				}
			}
			// This fires when the last visible row is within visibleThreshold of the end. With 50
			// rows, 8 visible and the first at 37, 42 <= 42, so the next page is requested.
			// Only a response that named a next page leaves a token to ask for it with, and
			// a new list's first page (adapter still null) is shown before its next is asked for.
			if (!loading && !nextPageToken.equals("") && adapter != null
					&& (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

				// The saved token becomes the request's page token; the task then appends to the
				// current lists from listCounter on.
				PAGETOKEN= nextPageToken;
				bundleVideoIds = "";
				
				System.out.println("num videos are: "+PAGETOKEN);
				
				if(!isSearchFlag){
					new setListData(activity).executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, feedId);
				}
				else{
					new setListData(activity).executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, searchId);
				}
				// Set right after starting so that further scroll events do not start a second
				// task for the same page.
				loading = true;
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

	}

}
