/*
 * Shows a news list built from an RSS search feed. onCreate sets up ads only when
 * FirstSplashLayout.isDateIdentified is true, configures the toolbar and, if a network connection
 * is active, runs setListData. That task parses each feed item into a SpinnerModel and fills args
 * and argsTitle in step, so a list position maps to the same item's link and title; onPostExecute
 * then wraps the list in a CustomAdapter. Tapping a row opens WebView_Activity with that link and
 * title. Leaving through back, the back key or the exit menu item may first show a loaded
 * interstitial ad.
 */
package com.prirotia.weblinks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@SuppressWarnings("unused")
public class CustomSpinner extends AppCompatActivity {

	boolean closeMainActivity = false;
	/**
	 * Null until the first onPostExecute, and its null state decides there between creating the
	 * adapter and refreshing it.
	 */
	CustomAdapter adapter;
    ListView listView;
    ImageView image;
    Bitmap icon=null;
    Bitmap yahooLogoURL=null;
    String generatedLink;
	/**
	 * Filled on the background thread by doInBackground, and this same list object is returned as
	 * the task result and given to the adapter.
	 */
	public ArrayList<SpinnerModel> CustomListViewValuesArr = new ArrayList<SpinnerModel>();
	TextView output=null;
	SpinnerModel s;
    CustomSpinner activity = null;
    URL url;
    Element element;
    LinearLayout digitalLayout;
    Random randomGenerator;
    int randomInt;
    private static final String LOG_TAG = "SimpleAdSample";
    /**
     * args holds links and argsTitle holds titles; both are appended together only for kept items,
     * so index i in each matches row i of CustomListViewValuesArr.
     */
    List<String> args=new ArrayList<String>();
    String url1;
 	List<String> argsTitle=new ArrayList<String>();
  	String generateTitle;
    ProgressDialog mProgressDialog;
    private FrameLayout adContainerView;
  	private AdView adView;
  	String getTitle;
  	String getLink;
  	String getDate;
  	String getDescription;

  	String newsImage;
  	String getSource;
  	String getDescriptionReplaced;

    private AdView mAdView;
    /**
     * Stays null until onAdLoaded runs, and stays null for good when ads are not set up; every
     * show call checks it first.
     */
    private InterstitialAd mInterstitialAd;
    
	boolean interstitialAdLoaded = false;
	String imgUrl;

	Typeface font;
	Typeface font2;
	String displaySelectedTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		// load the fonts from the assets
		font = Typeface.createFromAsset(getAssets(),"Lobster_1.3.otf"); 
		font2 = Typeface.createFromAsset(getAssets(),"PTN57F.ttf");
        //SET CONTENT VIEW
        setContentView(R.layout.activity_custom_spinner);
		// When this flag is false, no ads are initialised or loaded, so mInterstitialAd and adView
		// stay null and the null checks in onResume, onPause, onDestroy and the back paths skip
		// all ad work.
		if(FirstSplashLayout.isDateIdentified) {


			// Initialize the Mobile Ads SDK.
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {
				}
			});

			// Get a reference to the id in the xml file.
			adContainerView = findViewById(R.id.ad_view_container);
        // Since we're loading the banner based on the adContainerView size,
        // we need to wait until this view is laid out before we can get the width.
			adContainerView.post(new Runnable() {
				@Override
				public void run() {
				loadBanner();
				}
			});

			AdRequest adRequest = new AdRequest.Builder().build();

			// The load is asynchronous, so a back press before onAdLoaded runs finishes the
			// activity without showing an ad.
			InterstitialAd.load(this, getString(R.string.google_interstitial), adRequest, new InterstitialAdLoadCallback() {
				@Override
				public void onAdLoaded(InterstitialAd interstitialAd) {
					// The mInterstitialAd reference will be null until an ad is loaded.
					mInterstitialAd = interstitialAd;

				}

				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError) {
					// Handle the error
					mInterstitialAd = null;
				}
			});
		}

        // SET ACTION BAR
        Toolbar mActionBarToolbar = (Toolbar)findViewById( R.id.MyToolbar);
		setSupportActionBar(mActionBarToolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			LayoutInflater inflator = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Replaces the default title with a custom view that shows the activity title in
			// white, 24 sp, in the Lobster font loaded above.
			View v = inflator.inflate(R.layout.titleview, null);
			((TextView) v.findViewById(R.id.title)).setText(getTitle());
			((TextView) v.findViewById(R.id.title)).setTextSize(24);
			((TextView) v.findViewById(R.id.title)).setTypeface(font);
			((TextView) v.findViewById(R.id.title)).setTextColor(Color.WHITE);
			actionBar.setCustomView(v);
		}

        activity = this;
        listView =  (ListView)findViewById(R.id.listview);

        // Without a connection the task never runs, no adapter is set and the list stays empty.
        if(isDeviceOnline()) {
    		new setListData().execute();
    	}

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes args and argsTitle directly, which is valid only because
				// they are filled in step with the adapter's list.
				String selectedLink = args.get(position);
				generateTitle = argsTitle.get(position);
				System.out.println(selectedLink);
				Intent in = new Intent(getApplicationContext(), WebView_Activity.class);
	    		in.putExtra("name", selectedLink);
	    		in.putExtra("anotherName", generateTitle);
	      		startActivity(in);
	      		//Slide Animation
	      		overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
				
			}
        });
    }
 // GO TO PREVIOUS ACTIVITY WHEN CLICK THE BACK KEY IN THE APPLICATION 
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			randomGenerator = new Random();
			// nextInt(100) returns 0 to 99, so values 0 through 90 (91 of 100) try to show the ad.
			// The activity finishes in either case, and returning true consumes the key.
			randomInt = randomGenerator.nextInt(100);
			if (randomInt <= 90) {
				if (mInterstitialAd != null) {
					mInterstitialAd.show(this);
				} else {
					Log.d("TAG", "The interstitial ad wasn't ready yet.");
				}
			}
			finish();
			overridePendingTransition(R.anim.right_push_in, R.anim.right_push_out);
			return(true);
		}
		return(super.onKeyDown(keyCode, event));
	}

	public void onBackPressed() {


		// Makes the same 91-in-100 draw as onKeyDown before handing over to the default back
		// handling.
		randomGenerator = new Random();
		randomInt = randomGenerator.nextInt(100);
		if (randomInt <= 90) {
			if (mInterstitialAd != null) {
				mInterstitialAd.show(this);
			} else {
				Log.d("TAG", "The interstitial ad wasn't ready yet.");
			}
		}
		super.onBackPressed();

	}
    /** Called when returning to the activity */
	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	/** Called when leaving the activity */
	@Override
	public void onPause() {
		// Pauses the banner before the superclass call, the reverse of the order used in onResume.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	/** Called before the activity is destroyed */
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		randomGenerator = null;
		super.onDestroy();
	}
	/**
	 * Returns true only when an active network exists and is connected; getActiveNetworkInfo
	 * returns null when there is no network.
	 */
	private boolean isDeviceOnline() {                                                                                      
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);                         
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();                                                               
		return (networkInfo != null && networkInfo.isConnected());                                                              
	}      
	
	/**
	 * Runs from the post callback in onCreate, after adContainerView has been laid out, so
	 * getAdSize can read its real width. Each call replaces the container's children with a new
	 * AdView.
	 */
	private void loadBanner() {
		// Create a new ad view.
	    adView = new AdView(this);
	    adView.setAdUnitId(getString(R.string.google_banner));

	    // Replace ad container with new ad view.
	    adContainerView.removeAllViews();
	    adContainerView.addView(adView);

	    // Calculate the adaptive ad size.
	    AdSize adSize = getAdSize();

	    // Set the adaptive ad size on the ad view.
	    adView.setAdSize(adSize);

	    // Start loading the ad in the background.
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	}
	
	private AdSize getAdSize() {
	    // Determine the container width to use for the ad width.
	    Display display = getWindowManager().getDefaultDisplay();
	    DisplayMetrics outMetrics = new DisplayMetrics();
	    display.getMetrics(outMetrics);

	    float density = outMetrics.density;

	    float adWidthPixels = adContainerView.getWidth();

	    // If the container hasn't been laid out yet, fall back to the screen width.
	    if (adWidthPixels == 0) {
	        adWidthPixels = outMetrics.widthPixels;
	    }

	    // Converts pixels to dp for the adaptive size; for example, a 1080 px container at density
	    // 2.75 gives 392.7, which the cast truncates to 392.
	    int adWidth = (int) (adWidthPixels / density);

	    // Get adaptive ad size and return for setting on the ad view.
	    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.erimain, menu);
		return true;
	}
	/**
	 * The home item runs the same path as onBackPressed. Other ids open screens through implicit
	 * intent actions, and exit finishes the activity after the 91-in-100 ad draw. Every path
	 * returns false.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i;
		if (item.getItemId()== android.R.id.home) 
		{
			
			onBackPressed();
			overridePendingTransition(R.anim.right_push_in, R.anim.right_push_out);
		}
		switch (item.getItemId()) {
		case R.id.timeEri:
			// Resolved by action string, so some activity must declare this action or
			// startActivity throws ActivityNotFoundException.
			i = new Intent("com.prirotia.weblinks.TIMEERITREA");
			startActivity(i);
			break;
		case R.id.currencyEri:
			i = new Intent("com.prirotia.weblinks.ERITREACURRENCY");
			startActivity(i);
			overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
			break;
		case R.id.eriWeather:
			i = new Intent("com.prirotia.weblinks.WEATHER");
			startActivity(i);
			overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
			break;
		case R.id.applist:
			i = new Intent("com.prirotia.weblinks.WEBVIEWFORAPPS");
			// The page address goes in the "name" extra, the same key that WebView_Activity
			// receives for a feed link.
			i.putExtra("name", "http://www.amazon.com/s/ref=nb_sb_noss?url=search-alias%3Dmobile-apps&field-keywords=Sample+Developer");
  				startActivity(i);
  				overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
			break;
		case R.id.myweb:
				i = new Intent("com.prirotia.weblinks.WEBVIEWFORAPPS");
				i.putExtra("name", "http://app-maker.example/");
  				startActivity(i);
  				overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
  				break;
		case R.id.exit:
			// Create random number 
			randomGenerator = new Random();
			randomInt = randomGenerator.nextInt(100);
			if (randomInt <= 90) {
				if (mInterstitialAd != null) {
					mInterstitialAd.show(this);
				} else {
					Log.d("TAG", "The interstitial ad wasn't ready yet.");
				}
			}
			finish();
			overridePendingTransition(R.anim.right_push_in, R.anim.right_push_out);
			break;
		case R.id.aboutUs:
			i = new Intent("com.prirotia.weblinks.ABOUTAPP");
			startActivity(i);
			break;
		}

		return false;
	}
	
	/**
	 * Each execute call makes one fetch. onPreExecute shows a progress dialog on the UI thread,
	 * doInBackground downloads and parses the feed off that thread, and onPostExecute binds the
	 * result back on the UI thread.
	 */
	private class setListData extends AsyncTask<Void, Void, ArrayList<SpinnerModel>> {


		@Override
		protected void onPreExecute() {
			Log.i("ImageLoadTask", "Loading image...");

			// Create a progressdialog
			mProgressDialog = new ProgressDialog(CustomSpinner.this, R.style.ProgressDialogTheme);
			// Set progressdialog title
			mProgressDialog.setTitle("Please Wait.... ");
			// Set progressdialog message
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		@Override
		protected ArrayList<SpinnerModel> doInBackground(Void... params) {

			try {
				url = new URL("https://news.google.com/rss/search?hl=en-US&gl=US&ceid=US:en&q=ethiopian+news");

				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// Refuse DOCTYPE declarations so the feed can't pull in external entities.
				try {
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException e) {
					// Feature not supported by this parser.
				}
				DocumentBuilder db = dbf.newDocumentBuilder();
				InputStream feed = url.openStream();
				Document doc = db.parse(new InputSource(feed));
				feed.close();
				doc.getDocumentElement().normalize();

				// Get all the item nodes
				NodeList items = doc.getElementsByTagName("item");
				// Lets just print the length of the item node list.
				System.out.println("This is the length of the node: " + items.getLength()); 

				for (int i = 0 ; i < items.getLength() ; i++) 
				{ 
					//get title
					element =  (Element) items.item(i);
					// Each field is read by resetting element to the item and taking its first
					// matching child. An item lacking a title, link, pubDate, description or
					// source throws NullPointerException, and the outer catch then ends parsing
					// while keeping the items already added.
					NodeList itemRec = element.getElementsByTagName("title");
					element = (Element) itemRec.item(0);
					getTitle = element.getTextContent();
					//get link
					
					element =  (Element) items.item(i);
					itemRec = element.getElementsByTagName("link");
					element = (Element) itemRec.item(0);
					getLink = element.getTextContent();
					generatedLink = getLink;
					//get date
					
					element =  (Element) items.item(i);
					itemRec = element.getElementsByTagName("pubDate");
					element = (Element) itemRec.item(0);
					getDate = element.getTextContent();
					// Drops the last 13 characters of the pubDate text and then trims it, so a
					// 29-character date keeps its first 16. A value shorter than 13 characters
					// throws StringIndexOutOfBoundsException, which ends the loop through the
					// catch.
					getDate = getDate.substring(0, getDate.length() - 13);
					getDate = getDate.trim();
					//get description
					
					element =  (Element) items.item(i);
					itemRec = element.getElementsByTagName("description");
					element = (Element) itemRec.item(0);
					getDescription = element.getTextContent();
					//get news image
					element = (Element) items.item(i);
					// Matched by the literal qualified name "media:content" because the factory is
					// left non-namespace-aware. When the element is present it must carry a url
					// attribute; when it is absent a fixed default image address is used.
					NodeList mediaContentList = element.getElementsByTagName("media:content");

					if (mediaContentList.getLength() > 0) {
						Node mediaContentNode = mediaContentList.item(0);
						NamedNodeMap attributes = mediaContentNode.getAttributes();
						Node urlNode = attributes.getNamedItem("url");
						newsImage = urlNode.getNodeValue();
					} else {
						newsImage = "https://flags.example/home/africa/defualtNewsImage.png";

					}

					//get source
					element = (Element) items.item(i);
					itemRec = element.getElementsByTagName("source");
					element = (Element) itemRec.item(0);
					getSource = element.getTextContent();
					// modify title
					String editedTitle[] = getTitle.split(" - ");
					String getDescriptionReplaced[] = getDescription.split("<font");

					// An item is kept only when splitting its description on "<font" yields
					// exactly two parts; other items never reach args, argsTitle or the list.
					if(getDescriptionReplaced.length == 2) {
						// Keeps the text before the first " - ", so "Headline - Outlet" becomes
						// "Headline".
						getTitle = editedTitle[0];
						getDescription = getDescriptionReplaced[0];
						// Rebuilds the description as HTML: the title in bold blue, two line
						// breaks, the text before "<font", then the source name in bold gray.
						getDescription = "<b><font color='#004080'>" + getTitle + "</font></b>" + "<br><br>" + getDescription + "  " + "<b><font color='gray'>" + getSource + "</font></b>";
						
						
						args.add(generatedLink);
						argsTitle.add(getTitle);

						SpinnerModel item = new SpinnerModel();
						item.setTitleName(getTitle);
						item.setDate(getDate);
						item.setImage(newsImage);
						item.setMoreNews(getDescription);
						CustomListViewValuesArr.add(item);
					}


				} 
			} catch(Exception e) {
				// Any failure stops the loop, and the method still returns the items collected
				// before it.
				System.out.println("XML Pasing Excpetion = " + e);

			}




			return CustomListViewValuesArr;
		}

		@Override
		protected void onPostExecute(ArrayList<SpinnerModel> result) {
			//CREATE ADAPTER FOR EACH LIST
			if(adapter==null){
				// On the first run this creates the adapter and dismisses the progress dialog; on
				// later runs only notifyDataSetChanged is called.
				Resources res =getResources();
				adapter = new CustomAdapter( activity, R.layout.spinner_rows, result,res);
				s=new SpinnerModel();
				// The adapter is passed through a fresh SpinnerModel and read back from it before
				// being set on the list.
				s.setAdapter(adapter);
				adapter = s.getAdapter();
				listView.setAdapter( adapter );
				mProgressDialog.dismiss();
			}
			else{
				adapter.notifyDataSetChanged();
			}
		}

	}
}
