/*
 * Runs a home screen that shows a randomly chosen header image, checks a server for a newer
 * version code and posts an update notification, shows an adaptive banner ad, and hosts two menu
 * fragments opened by buttons. onCreate loads the fonts into static fields that the nested
 * fragments read, starts ImageLoadTask and VersionCodeLoadTask on the thread pool, hides both
 * fragments and wires their toggle buttons. The flags isFirstFragmentOpen and isSecondFragmentOpen
 * are shared state. The two toggle listeners set them, and onKeyDown reads them to decide whether
 * Back closes a menu or leaves the screen. The connectivity receiver is registered in onResume and
 * unregistered in onPause, so those calls stay paired.
 */
package com.prirotia.weblinks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHideShow extends Activity {
	 HttpURLConnection conn = null;
	 URL urlForVersionCode;
	 BufferedReader rd; 
	 /**
	  * Holds the raw string that VersionCodeLoadTask returns; an empty string means no version was
	  * read.
	  */
	 String versionCode = "";
	 /**
	  * Endpoint queried by VersionCodeLoadTask; it is expected to return a JSON array of objects
	  * that each carry a version_code field.
	  */
	 String versionCodeUrl = "http://www.sampledroid.example/Sampledroid_Apps/app_version_code.php?id=9";
	 int myVersionCode;
	 String myVersionName = "";
	 JSONArray jArray;
	 JSONObject json;
	 private AdView mAdView;
	 ProgressDialog mProgressDialog;
	 ProgressDialog mProgressDialog2;
	 String imageUrl;
	 String musicUrl;
	 int randomInt;
	 ImageView image;
	 MediaPlayer ourSong;
	 Button exit;
	 TextView title;
	 Random randomGenerator;
	 Location location;
	 public static String localCountryCode = "";
	 public static String localCountryName = "";
	 FragmentHideShow activity;
	 
	static String lonStringGeo;
	static String latStringGeo;
	  double  latGeo; 
	  double lngGeo;
	  final int RQS_GooglePlayServices = 1001;
	  boolean closeMainActivity = false;
	  boolean music;
	  static Typeface font;
	  static Typeface font2;
	  ImageButton menuButton;
		private 		InterstitialAd	 mInterstitialAd;
	private static final String	LOG_TAG	= "SimpleAdSample";
    
		/**
		 * Created in onCreate, registered in onResume and unregistered in onPause; it is only
		 * registered while the activity is in the foreground.
		 */
		ConnectionReceiver connectionReceiver;
		private AdView adView;
		private FrameLayout adContainerView;
		
		/**
		 * Started in onCreate only when isDeviceOnline reports a connected network.
		 */
		VersionCodeLoadTask versionCodeLoad;
		ImageButton refresh;
		boolean interstitialAdLoaded = false;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		// The receiver must exist before onResume registers it, and onResume always runs after
		// onCreate.
		connectionReceiver = new ConnectionReceiver();
		
		// Window features must be requested before setContentView, or the framework throws an
		// AndroidRuntimeException.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		
		// Both typefaces are static because the nested fragments read FragmentHideShow.font2 when
		// they build their views, so the fonts are loaded before the layout is set.
		font = Typeface.createFromAsset(getAssets(), "Lobster_1.3.otf");
	    font2 = Typeface.createFromAsset(getAssets(), "PTN57F.ttf");
		
		setContentView(R.layout.fragment_hide_show);
	
		
		// The banner is only set up when this flag is true; otherwise adView stays null, and the
		// null checks in onResume, onPause and onDestroy skip the ad calls.
		if(FirstSplashLayout.isDateIdentified)
		{
      // Initialize Mobile Ads SDK
		MobileAds.initialize(
                FragmentHideShow.this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
		
		 // Find the ad container and load the banner once it is laid out.
        adContainerView = findViewById(R.id.ad_view_container);
       
        
        // Posting to the container defers loadBanner until after layout, so getAdSize can read a
        // real container width instead of zero.
        adContainerView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        loadBanner();
                    }
                });
		}
        
		 // The random value drawn here is replaced at the second draw below, which is the one the
		 // image choice uses.
		 randomGenerator = new Random(); // Construct a new Random number generator
	      randomInt = randomGenerator.nextInt(100);
		
		activity = this;
		   
		// A local TextView is used here; the field named title is not assigned.
		TextView title = (TextView) findViewById(R.id.title);
		title.setTypeface(FragmentHideShow.font);
		
		image = (ImageView) findViewById(R.id.imageView1);
		
	      randomGenerator = new Random(); // Construct a new Random number generator
	      randomInt = randomGenerator.nextInt(100);

	   // Pick the header image at random
		    if(randomInt <= 35){
		          
		          // nextInt(100) yields 0 to 99, so 0 to 35 (36 values) and 71 to 99 (29 values)
		          // both pick this first image, and 36 to 70 (35 values) picks the second; for
		          // example, 50 gives ethiobitmap3.
		          imageUrl = "https://flags.example/home/africa/ethiobitmap1.png";
		          
		    }else if(randomInt <= 70){
		    	
		    	  imageUrl = "https://flags.example/home/africa/ethiobitmap3.png";
				
		    }   else{
		    	imageUrl = "https://flags.example/home/africa/ethiobitmap1.png";
	          
			}
	    
	    
	     // Every branch above assigns imageUrl, so in practice only the connectivity check decides
	     // whether the image is fetched.
	     if(imageUrl != null && !imageUrl.equals("") && isDeviceOnline()){
	        // The activity is passed so the task can keep a weak reference and skip UI updates
	        // once the activity is gone or finishing.
	        new ImageLoadTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUrl);
	     }

	     // Ask the server for the latest version code; a higher one posts the update notification.
	     if(isDeviceOnline()){
	        versionCodeLoad = new VersionCodeLoadTask();
	        // The thread pool executor lets this task run alongside ImageLoadTask, instead of
	        // queuing behind it on the default serial executor.
	        versionCodeLoad.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, versionCodeUrl);
	     }
	      
	     exit = (Button) findViewById(R.id.exitButton);
	      exit.setOnClickListener(new View.OnClickListener() {
				
	      	@Override
				public void onClick(View v) {
					
					// onBackPressed finishes the activity, and the transition override after it
					// replaces the default exit animation.
					onBackPressed();
					overridePendingTransition(R.anim.right_push_in, R.anim.right_push_out);
				}
				
	      });   

		// Both fragments start hidden, which matches the initial false values of
		// isFirstFragmentOpen and isSecondFragmentOpen; each hide uses its own transaction and has
		// no custom animation.
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		       ft.hide(fm.findFragmentById(R.id.fragment1));
		       ft.commit();
		       
		       
		       FragmentTransaction ft2 = getFragmentManager().beginTransaction();
		       ft2.hide(fm.findFragmentById(R.id.fragment2));
		       ft2.commit();  
		       

		// The listeners receive the fragment instances now, so each click toggles the same
		// fragment object found here.
		addShowHideListener(R.id.frag1hide, fm.findFragmentById(R.id.fragment1));  
		
		 secondFragment_addShowHideListener(R.id.frag2hide, fm.findFragmentById(R.id.fragment2));  
			
	}
	
	
	@SuppressLint("InlinedApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back closes the left menu first, then the right one. Only when neither flag is set does
	    // it leave the screen, so one press closes at most one menu.
	    switch(keyCode)
	    {
	        case KeyEvent.KEYCODE_BACK:
	   		 
	   		 if(isFirstFragmentOpen)
	   		 {
	   			 FragmentManager fm = getFragmentManager();
    	   			FragmentTransaction ft = getFragmentManager().beginTransaction();
    	   			// Animations must be set before hide() for the transaction to use them; this
    	   			// pair matches the one used when the left menu is toggled by its button.
    	   			ft.setCustomAnimations(R.animator.fragment_right_in, R.animator.fragment_left_out);
    	   		    ft.hide(fm.findFragmentById(R.id.fragment1));
    	   		    ft.commit(); 
   			  
				      
					ImageButton frag1hide = (ImageButton) findViewById(R.id.frag1hide);		//Change Icon
					frag1hide.setImageResource(R.drawable.ic_drawer2);
					
					// Resetting the flag keeps it in step with the fragment's hidden state, which
					// addShowHideListener depends on.
					isFirstFragmentOpen = false;
	   		 }
	   		 
	   		else if(isSecondFragmentOpen)
	   		 {
	   			 FragmentManager fm = getFragmentManager();
    	   			FragmentTransaction ft = getFragmentManager().beginTransaction();
    	   			ft.setCustomAnimations(R.animator.fragment_push_down,
   			                R.animator.fragment_push_up);
    	   		    ft.hide(fm.findFragmentById(R.id.fragment2));
    	   		    ft.commit(); 
   			  
				      
					ImageButton frag2hide = (ImageButton) findViewById(R.id.frag2hide);		//Change Icon
					frag2hide.setImageResource(R.drawable.ic_drawer2);
					
					isSecondFragmentOpen = false;
	   		 }else{
	   			 
	   			 onBackPressed();
				 overridePendingTransition(R.anim.right_push_in, R.anim.right_push_out);  
	   			 
	   		 }
	       

	            // Returning true consumes the Back key, so the superclass does not run its own
	            // Back handling as well.
	            return true;

	        
	    }

	    // Keys other than Back fall through to the default handling.
	    return super.onKeyDown(keyCode, event);
	}

	
	@Override
	public void onBackPressed() {
		
		// Draws a fresh random value before the default Back behaviour finishes the activity.
		randomGenerator = new Random(); // Construct a new Random number generator
	      randomInt = randomGenerator.nextInt(100);
		
	
		super.onBackPressed();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
	      adView.resume();
	    }


		// Registering here and unregistering in onPause keeps the calls balanced; unregistering a
		// receiver that is not registered would throw IllegalArgumentException.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(connectionReceiver, intentFilter);
	}

	@Override
	protected void onPause() {
		if (adView != null) {
	        adView.pause();
	      }


		unregisterReceiver(connectionReceiver);
		
		// The dialog is shown by ImageLoadTask and dismissed here so it does not stay attached to
		// a window that is leaving the foreground.
		if (mProgressDialog!= null) {
			mProgressDialog.dismiss();
    	}
		super.onPause();
	}


	/** Called before the activity is destroyed. */
	  @Override
	  public void onDestroy() {
		  
		  // adView is null when the banner branch in onCreate was skipped, so it is checked before
		  // destroy().
		  if (adView != null) {
		      adView.destroy();
		    }
		
		randomGenerator = null;
		
		super.onDestroy();
	  }
	
	
	/**
	 * Performs a blocking HTTP fetch and decodes the body into a Bitmap, so it must run off the
	 * main thread, where Android would throw NetworkOnMainThreadException. It returns null on an
	 * IOException, and BitmapFactory also returns null when the bytes cannot be decoded.
	 */
	public static Bitmap getBitmapFromURL(String src) {
	    try {
	        java.net.URL url = new java.net.URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        
	        
	        Bitmap myBitmap = BitmapFactory.decodeStream(input);
	        input.close();
	        connection.disconnect();
	        return myBitmap;
	    } catch (IOException e) {
	        e.printStackTrace();
	        return null;
	    }
	}

	
	/**
	 * getActiveNetworkInfo returns null when there is no default network, so both null and
	 * not-connected count as offline; the call needs the ACCESS_NETWORK_STATE permission.
	 */
	private boolean isDeviceOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }
	

	/**
	 * Fetches the header image in the background while a progress dialog is shown, then sets and
	 * animates the image on the main thread.
	 */
	private class ImageLoadTask extends AsyncTask<String, String, Bitmap> {

		
		  /**
		   * onPostExecute checks this reference before touching views, so nothing is drawn once
		   * the activity has been collected or is finishing.
		   */
		  private final WeakReference<FragmentHideShow> mainActivityWeakRef;
		    
	        public ImageLoadTask(FragmentHideShow activityTry) {
	            mainActivityWeakRef
	                    = new WeakReference<FragmentHideShow>(activityTry);
	        }
	        
	        @Override
	        protected void onPreExecute() {
	            Log.i("ImageLoadTask", "Loading image...");
	            
	            // The dialog is stored in the outer field so that onPause can dismiss it if the
	            // task is still running.
	            mProgressDialog = new ProgressDialog(FragmentHideShow.this,
						R.style.ProgressDialogTheme);
				mProgressDialog.setTitle("Please Wait.... ");
				mProgressDialog.setMessage("Loading...");
				
				mProgressDialog.setIndeterminate(false);
				// Show progressdialog
				mProgressDialog.show();
	        }
	      
		@Override
		protected Bitmap doInBackground(String... args) {
			// args[0] is the single URL passed to executeOnExecutor in onCreate.
			Log.i("ImageLoadTask", "Attempting to load image URL: " + args[0]);
			try {
				
			   // getBitmapFromURL already handles IOException; this catch also turns any other
			   // exception into a null result.
			   Bitmap bitmap = FragmentHideShow.getBitmapFromURL(args[0]);
				return bitmap;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		
		 @Override
	        protected void onProgressUpdate(String... text) {
	        }

 @Override
 protected void onPostExecute(Bitmap result) {
	 
	 // get() is called twice; either call may return null once the activity is collected, and the
	 // first check covers the common case.
	 if(mainActivityWeakRef.get() != null && !mainActivityWeakRef.get().isFinishing()) {
	
		 image.setImageBitmap(result);
		 
		 // The animation is loaded from the application context, and the BounceInterpolator makes
		 // it overshoot and settle when it reaches the end.
		 Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.myanimation);
		 
		    BounceInterpolator interpolator= new BounceInterpolator();
		    animation.setInterpolator(interpolator);
		 
		 image.startAnimation(animation);
		 
		 // The dialog is dismissed only in this branch; if the activity is finishing, onPause has
		 // already dismissed it.
		 mProgressDialog.dismiss();
	 
	  }
 	}

	}
	

/**
 * Inflates an empty placeholder layout, passing false for attachToRoot because the fragment
 * manager adds the returned view to the container.
 */
public static class SpaceHolderFragment extends Fragment {
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.space_holder_fragment,
                    container, false);
            
            return rootView;
        }
    
}

/**
 * Downloads the version-code JSON in the background, then compares the version_code it reads with
 * the installed versionCode and posts an update notification when the server's number is higher.
 */
private class VersionCodeLoadTask extends AsyncTask<String, String, String> {
	
	 @Override
        protected void onPreExecute() {
            Log.i("VersionCodeLoadTask", "Loading version code...");
        }
	
	@Override
	protected String doInBackground(String... url) {
		Log.i("VersionCodeLoadTask", "Attempting to load Version code URL: " + url[0]);
		
		// Stays empty when the download or the JSON parse fails, and onPostExecute treats an empty
		// result as no update information.
		String versionCodeString = "";
		StringBuilder jsonData = new StringBuilder();
	
	        try {
	        	// The URL, connection and reader are kept in activity fields, not in locals.
	        	urlForVersionCode = new URL(url[0]);
	            conn = (HttpURLConnection) urlForVersionCode.openConnection();
	            conn.setRequestMethod("GET");
	
	            rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	
	            String line;
	
	          
	            // Lines are joined without separators, which is harmless for JSON because line
	            // breaks between tokens are insignificant.
	            while ((line = rd.readLine()) != null) {
	                jsonData.append(line);
	            }
	
	            rd.close();
	        } catch (MalformedURLException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	        
	      try{  
	        // If the download failed, jsonData is empty and the JSONArray constructor throws
	        // JSONException, which leaves versionCodeString as "".
	        jArray = new JSONArray(jsonData.toString());
	    
	        // The last entry's version_code wins
	        for(int i=0; i < jArray.length(); i++)
	        {
	        	
	        	json = jArray.getJSONObject(i);
	        	// For example, [{"version_code":"12"},{"version_code":"14"}] leaves "14". An
	        	// element with no version_code throws JSONException, which ends the loop with the
	        	// last value read so far.
	        	versionCodeString = json.getString("version_code");
	        	
	        }
	          
	      }catch(JSONException e){
	    	  e.printStackTrace();
	      }
	      
	        return versionCodeString;
	}
	
	
	 @Override
     protected void onProgressUpdate(String... text) {
     }
		
	 
	 @Override
     protected void onPostExecute(String result) {
		 
	
			// Runs on the main thread, so it can reach the PackageManager and post the
			// notification directly.
			versionCode = result;
			// A failed download or parse gives "", which holds no version to compare.
			if (versionCode.equals("")) {
				return;
			}
			
			
			 // Integer.parseInt requires a decimal integer string; for example, "14" gives 14.
			 int versionCodeCloud = Integer.parseInt(versionCode);
		     
		     Context ct = getApplicationContext();
		  	  PackageManager pm = ct.getPackageManager();
		  	  String packageName = ct.getPackageName();
		  	  
		  	  try {
		  		  // If the package lookup fails, myVersionCode keeps its previous value, which is
		  		  // 0 for a fresh activity.
		  		  myVersionName = pm.getPackageInfo(packageName, 0).versionName;
		  		  myVersionCode = pm.getPackageInfo(packageName, 0).versionCode;
		  		  
		  	  } catch (PackageManager.NameNotFoundException e) {
		  	      e.printStackTrace();
		  	  }
		     
		     // The comparison is strict: with 14 on the server and 12 installed a notification is
		     // posted, while equal codes post nothing.
		     if(versionCodeCloud > myVersionCode){
		     	
		     	  NotificationManager mgr =
		     		        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		     		    // The implicit action is resolved to whichever activity declares this
		     		    // action in the manifest, and that activity opens when the user taps the
		     		    // notification.
		     		    Intent		notifyIntent = new Intent("com.prirotia.weblinks.NOTIFYMESSAGE");
		     		    
		     		    
		     		    // Request code 1 with no flags; an identical request code and intent let
		     		    // the system reuse an existing PendingIntent.
		     		    PendingIntent pendingIntent = PendingIntent.getActivity(FragmentHideShow.this, 1, notifyIntent, 0);
		       			           
				           Notification.Builder builder = new Notification.Builder(FragmentHideShow.this);
				           // Auto-cancel removes the notification once it is tapped, and
				           // setOngoing(false) lets the user swipe it away.
				           builder.setAutoCancel(true);
				           builder.setTicker("New Update for Prirotia Links app");
				           builder.setContentTitle("New Update for Prirotia Links app");
				           builder.setContentText("Tap here to update this app");
				           builder.setSmallIcon(R.drawable.prirotia_link_icon);
				           builder.setContentIntent(pendingIntent);
				           builder.setOngoing(false); 
				           
				           // A fixed id of 11 means a later check replaces the same notification,
				           // so repeated launches do not stack copies.
				           mgr.notify(11, builder.build());
		           
		           }	
		     
		     // Writes the server and installed codes to standard output, which appears in logcat.
		     System.out.println(versionCodeCloud);
		  	 System.out.println(versionCodeCloud);
		  	 System.out.println("Below is version Code");
		  	 System.out.println(myVersionCode);
		  	 System.out.println(myVersionCode);
	         
	}
}

/**
 * Right-side menu with two rows: one restarts this activity without animation and the other
 * finishes it.
 */
@SuppressLint("ValidFragment")
public static class SecondFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
       
    	final View rootView = inflater.inflate(R.layout.right_side_menu_drawer,
                container, false);
    	
    	
    	LinearLayout row1 = (LinearLayout) rootView.findViewById(R.id.right_raw1);
    	LinearLayout row2 = (LinearLayout) rootView.findViewById(R.id.right_raw2);
    	
    	TextView rawTitle1 = (TextView)rootView.findViewById(R.id.refresh_title);
        TextView rawTitle2 = (TextView)rootView.findViewById(R.id.exit_title);
        
        // Reads the static font set by the activity's onCreate, so the activity must create its
        // fonts before this view is built.
        rawTitle1.setTypeface(FragmentHideShow.font2);
        rawTitle2.setTypeface(FragmentHideShow.font2);
    	
        
	  		 row1.setOnClickListener(new View.OnClickListener() {
	  				@Override
	  				public void onClick(View v) {
	  					
	  					 // Restart the activity
	  					 new Handler().post(new Runnable() {
	     				        @Override
	     				        public void run() {
		     					// Reusing the activity's own launch intent restarts it with the
		     					// same component and extras; CLEAR_TOP and NEW_TASK bring it up as
		     					// a fresh instance.
		     					Intent i = getActivity().getIntent();
		     					i.addFlags
		     					(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		     					
		     					// The zero transitions on both sides of finish() suppress the exit
		     					// animation, so the restart looks like an in-place reload.
		     					getActivity().overridePendingTransition(0, 0);
		     						
		     					getActivity().finish();
		     					getActivity().overridePendingTransition(0, 0);
		     						// startActivity still works after finish() because the
		     						// activity is destroyed later, after this runnable has
		     						// returned.
		     						startActivity(i);
	  					 	}
	  				 });
	  					 
	  				 }

	  	        }); 
	  		    		            
        
	  		 
	  		 row2.setOnClickListener(new View.OnClickListener() {

	  			@Override
	  			public void onClick(View v) {
	  			   
	  			   new Handler().post(new Runnable() {
                       @Override
                       public void run() {
                    	   
                    	   // The flags are added to the launch intent, but only finish() runs, so
                    	   // this row closes the activity without starting anything.
                    	   Intent exit_intent = getActivity().getIntent();
                    	   exit_intent.addFlags
     					(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
     					
                    	   getActivity().overridePendingTransition(0, 0);
                    	   getActivity().finish(); 

                       }
                   });
	  			    
	  			}

	  		             
	  		 });    
	  		    
    return rootView;
    }
}


/**
 * Left-side menu whose rows each open another screen, an external map search, a share chooser or a
 * store review dialog.
 */
@SuppressLint("ValidFragment")
public static class FirstFragment extends Fragment {

    TextView mTextView;

	  @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {

	        final View rootView = inflater.inflate(R.layout.left_side_menu_drawer,
	                container, false);
	        
	        
	        LinearLayout row2 = (LinearLayout) rootView.findViewById(R.id.raw2);
		    LinearLayout row3 = (LinearLayout) rootView.findViewById(R.id.raw3);
		    LinearLayout row4 = (LinearLayout) rootView.findViewById(R.id.raw4);
		    LinearLayout row5 = (LinearLayout) rootView.findViewById(R.id.raw5);
		    LinearLayout row6 = (LinearLayout) rootView.findViewById(R.id.raw6);
		    
		    LinearLayout row6_1 = (LinearLayout) rootView.findViewById(R.id.raw6_1);
		    
		    LinearLayout row007 = (LinearLayout) rootView.findViewById(R.id.raw007);
		    LinearLayout row017 = (LinearLayout) rootView.findViewById(R.id.raw017);
		    
		    LinearLayout row7 = (LinearLayout) rootView.findViewById(R.id.raw7);
		    LinearLayout row8 = (LinearLayout) rootView.findViewById(R.id.raw8);
		    LinearLayout row9 = (LinearLayout) rootView.findViewById(R.id.raw9);
		    LinearLayout row10 = (LinearLayout) rootView.findViewById(R.id.raw10);
		    LinearLayout row11 = (LinearLayout) rootView.findViewById(R.id.raw11);
		    LinearLayout row12 = (LinearLayout) rootView.findViewById(R.id.raw12);
		    
		    
		    // With these two rows gone their click listeners below stay set but cannot be tapped.
		    row7.setVisibility(View.GONE);
		    row8.setVisibility(View.GONE);
		    
		    
		    TextView rawTitle2 = (TextView)rootView.findViewById(R.id.links_title);
	        TextView rawTitle3 = (TextView)rootView.findViewById(R.id.news_title);
	        TextView rawTitle4 = (TextView)rootView.findViewById(R.id.time_title);
	        TextView rawTitle5 = (TextView)rootView.findViewById(R.id.weather_title);
	        TextView rawTitle6 = (TextView)rootView.findViewById(R.id.puzzle_title);
	        TextView rawTitle6_1 = (TextView)rootView.findViewById(R.id.zone_map_title);
	        TextView rawTitle007 = (TextView)rootView.findViewById(R.id.video_title);
	        TextView rawTitle017 = (TextView)rootView.findViewById(R.id.restaurants_title);
	        TextView rawTitle7 = (TextView)rootView.findViewById(R.id.yosidroid_title);
	        TextView rawTitle8 = (TextView)rootView.findViewById(R.id.amazon_title);
	        TextView rawTitle9 = (TextView)rootView.findViewById(R.id.aboutapp_title);
	        TextView rawTitle10 = (TextView)rootView.findViewById(R.id.shareapp_title);
	        TextView rawTitle11 = (TextView)rootView.findViewById(R.id.googleapplist_title);
	        TextView rawTitle12 = (TextView)rootView.findViewById(R.id.rate_title);
	        
	        // Every title uses the static font2 from the activity, which has to be loaded before
	        // this view is inflated.
	        rawTitle2.setTypeface(FragmentHideShow.font2);
	        rawTitle3.setTypeface(FragmentHideShow.font2);
	        rawTitle4.setTypeface(FragmentHideShow.font2);
	        rawTitle5.setTypeface(FragmentHideShow.font2);
	        rawTitle6.setTypeface(FragmentHideShow.font2);
	        rawTitle6_1.setTypeface(FragmentHideShow.font2);
	        rawTitle007.setTypeface(FragmentHideShow.font2);
	        rawTitle017.setTypeface(FragmentHideShow.font2);
	        rawTitle7.setTypeface(FragmentHideShow.font2);
	        rawTitle8.setTypeface(FragmentHideShow.font2);
	        rawTitle9.setTypeface(FragmentHideShow.font2);
	        rawTitle10.setTypeface(FragmentHideShow.font2);
	        rawTitle11.setTypeface(FragmentHideShow.font2);
	        rawTitle12.setTypeface(FragmentHideShow.font2);
	        

		 // Each navigation row follows the same pattern: start an explicit intent, then replace
		 // the default transition with the left push animations.
		 row2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					Intent erimain_intent = new Intent(getActivity(), Erimain.class);
					startActivity(erimain_intent);
					 getActivity().overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
					
				}
	            });
		
		 row3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					Intent news_intent = new Intent(getActivity(), CustomSpinner.class);
					startActivity(news_intent);
					 getActivity().overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
					
				}
	            });
		 
		 row4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					Intent time_intent = new Intent(getActivity(), TimeEritrea.class);
					startActivity(time_intent);
					 getActivity().overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
					
				}
	            });
		 
		 
		 row5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					Intent weather_intent = new Intent(getActivity(), Weather.class);
					startActivity(weather_intent);
					 getActivity().overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
					
				}
	            });
		 
		 
		 row6.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					Intent puzzle_intent = new Intent(getActivity(), SwapImageDrawMap.class);
					startActivity(puzzle_intent);
					 getActivity().overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
					
				}
	            });
		 
		 
		 row6_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					Intent eritrea_map_clickable_intent = new Intent(getActivity(), EritreaMapClickableActivity.class);
					startActivity(eritrea_map_clickable_intent);
					 getActivity().overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
					
				}
	            });
		 
		 
		 row007.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					Intent video_intent = new Intent(getActivity(), CustomSpinnerVideo.class);
					// The "name" extra with the value "new" is passed to CustomSpinnerVideo, which
					// reads it on start.
					video_intent.putExtra("name", "new");
					startActivity(video_intent);
					 getActivity().overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
					
				}
	            });
		 
		 
		 row017.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
						// A geo URI at 0,0 with a q parameter asks the map app to run a text
						// search around the user's current area.
						Uri gmmIntentUri = Uri.parse("geo:0,0?q=ethiopian+cuisine");
		                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
		                // setPackage restricts the intent to Google Maps, and resolveActivity
		                // returns null when Maps is not installed, so the click then does nothing.
		                mapIntent.setPackage("com.google.android.apps.maps");
		                if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
		                    startActivity(mapIntent);
		                    getActivity().overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
		                }
					
				}
	            });
		 
		 
		 
		 row7.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Both web rows use the same action and pass the page to load in the "name"
					// extra.
					Intent yosidroid_intent = new Intent("com.prirotia.weblinks.WEBVIEWFORAPPS");
					yosidroid_intent.putExtra("name", "http://apps.example/");
					startActivity(yosidroid_intent);
					 getActivity().overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
					
				}
	            });
		 
		 row8.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					Intent amazon_intent = new Intent("com.prirotia.weblinks.WEBVIEWFORAPPS");
					amazon_intent.putExtra("name", "http://www.amazon.com/s/ref=nb_sb_noss?url=search-alias%3Dmobile-apps&field-keywords=Example+Links");
					startActivity(amazon_intent);
					 getActivity().overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
					
				}
	            });
		 
		 row9.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					Intent about_app_intent = new Intent("com.prirotia.weblinks.ABOUTAPP");
					startActivity(about_app_intent);
					 getActivity().overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
					
				}
	            });
		 
		 row10.setOnClickListener(new View.OnClickListener() {

	  			@Override
	  			public void onClick(View v) {
					 
		            // Builds a plain-text share with a subject and store link; the chooser lets
		            // the user pick the sending app.
		            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		            intent.setType("text/plain");
		            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Download the app from the link below");
		            intent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.prirotia.weblink");
		            startActivityForResult(Intent.createChooser(intent, "Select one of the following Applications to share this App"), 1);
					// Pops the fragment back stack after the chooser is started; when the stack is
					// empty this does nothing.
					getFragmentManager().popBackStack();

		 } 
		 });
		 
		 
		 row11.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					Intent yosidroid_app_list_intent = new Intent("com.prirotia.weblinks.DEVELOPERAPPLIST");
					startActivity(yosidroid_app_list_intent);
					 getActivity().overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
					
				}
	            });
		 
		 row12.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// getInstallerPackageName returns null for sideloaded installs; the
					// constant-first equals calls accept null, so that case reaches the "unknown"
					// branch.
					String installer = getActivity().getPackageManager().getInstallerPackageName("com.prirotia.weblinks");        	
		        	if ("com.android.vending".equals(installer)){
		        		showDialogForReview(getActivity(), "google", "Do you like this app?\n\nPlease take a moment to rate this app in Google Play Store.");
		        	}else if ("com.sec.android.app.samsungapps".equals(installer)){
		        		showDialogForReview(getActivity(), "samsung", "Do you like this app?\n\nPlease take a moment to rate this app in Galaxy App Store.");
		            }else{
		            	showDialogForReview(getActivity(), "unknown", "App store identification unknown.\nYou don't have any app that can open this link");
		            }
					
				}
	            });
		 
	        return rootView;
	    }
	  
	  // Review dialog for the store that installed the app
	    public void showDialogForReview(Context ctx, String appStoreId, String message){
	    	
	    	String url = "";
	    	if ("google".equals(appStoreId)){
				url = "market://details?id=" + getActivity().getPackageName();
	    	}else if ("samsung".equals(appStoreId)){
			  	url = "https://apps.samsung.com/appquery/AppRating.as?appId=" + getActivity().getPackageName();
	    	}else if (!"unknown".equals(appStoreId)){
				message = "";
	    	}
	    	
	    	
	    	
	    	final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
	    	
	    	LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View alertLayout = factory.inflate(R.layout.custom_dialog_review, null);
	    	TextView alertMessageTextView = (TextView)alertLayout.findViewById(R.id.txt_review_message);
			alertMessageTextView.setText(message);
			// The anonymous click listener needs an effectively final copy, because url is
			// reassigned above.
			final String finalUrl = url;
	    	alert.setView(alertLayout)
	    	.setPositiveButton("Rate It Now", new DialogInterface.OnClickListener() {
	    	    public void onClick(DialogInterface dialog, int whichButton) {
	    	    	// An empty URL skips the launch, so the positive button only dismisses the
	    	    	// dialog.
	    	    	if (!finalUrl.isEmpty()){
		        		Intent intent = new Intent(Intent.ACTION_VIEW);
		        		intent.setData(Uri.parse(finalUrl));
		        		startActivity(intent);
	    	    	}
	    	    	dialog.dismiss();	
	    	    }
	    	    })
	    	.setNegativeButton("Later", new DialogInterface.OnClickListener() {
	    	    public void onClick(DialogInterface dialog, int whichButton) {
			    	dialog.dismiss();
	    	    }
	    	});
	    	
	    	// getButton returns the buttons only after show() has created them, so all button
	    	// styling comes after this call.
	    	AlertDialog dialog = alert.create();
	    	dialog.show();
	    	dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(18);
	    	dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(18);
	    	dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.GREEN);
	    	dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.RED);
	    	dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundResource(R.drawable.alert_dialog_bg);
	    	dialog.getButton(AlertDialog.BUTTON_POSITIVE).setPadding(20, 0, 20, 0);
	    	dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setPadding(20, 0, 20, 0);
	    	// Touching outside no longer closes the dialog, so only the buttons dismiss it.
	    	dialog.setCanceledOnTouchOutside(false);

	    	// For an unknown store there is no link to open, so only a Close button is left.
	    	if ("unknown".equals(appStoreId)){
	    		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);
	    		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText("Close");
	    	}
	    }
	  
}

/**
 * Wires the left menu's toggle button. A click first closes the right menu if it is visible, then
 * shows or hides the given fragment, updates the icon and keeps isFirstFragmentOpen in step. At
 * most one menu is therefore open at a time.
 */
void addShowHideListener(int buttonId, final Fragment fragment) {
	
	
    final ImageButton imgButton1 = (ImageButton) findViewById(buttonId);
    imgButton1.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
        	FragmentManager fm = getFragmentManager();
        	// Close the other drawer first
        	if(fm.findFragmentById(R.id.fragment2).isVisible()){
        		FragmentTransaction ft = getFragmentManager().beginTransaction();
 			  ft.hide(fm.findFragmentById(R.id.fragment2));
 			  ft.commit(); 
		      
				ImageButton frag2hide = (ImageButton) findViewById(R.id.frag2hide);		//Change Icon
				frag2hide.setImageResource(R.drawable.ic_drawer2);
				isSecondFragmentOpen = false;
        	}

				   FragmentTransaction ft = getFragmentManager().beginTransaction();
				   
					ft.setCustomAnimations(R.animator.fragment_right_in,
			                R.animator.fragment_left_out);
				   
				   // isHidden picks the direction: a hidden fragment is shown and the flag set, a
				   // visible one is hidden and the flag cleared.
				   if(fragment.isHidden())
				   {
					   ft.show(fragment);
					      
						imgButton1.setImageResource(R.drawable.drawer_menu_icon);		//Change Icon
						isFirstFragmentOpen = true;
				   }else{
					   ft.hide(fragment);
					      
						imgButton1.setImageResource(R.drawable.ic_drawer2);		//Change Icon
						
						isFirstFragmentOpen = false;
				   }
				   // The same transaction carries the animation and the show or hide, so
				   // committing once applies both.
				   ft.commit(); 
        	   
        }
             
    });           
}

/**
 * Mirror of addShowHideListener for the right menu: it closes the left menu if visible and uses
 * vertical push animations. It also sets the up icon when the fragment opens and keeps
 * isSecondFragmentOpen in step.
 */
void secondFragment_addShowHideListener(int buttonId, final Fragment fragment) {
	
	
    final ImageButton imgButton2 = (ImageButton) findViewById(buttonId);
    imgButton2.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
        	FragmentManager fm = getFragmentManager();
        	// Close the other drawer first
        	if(fm.findFragmentById(R.id.fragment1).isVisible()){
        		FragmentTransaction ft = getFragmentManager().beginTransaction();
 			  ft.hide(fm.findFragmentById(R.id.fragment1));
 			  ft.commit(); 
		      
				ImageButton frag1hide = (ImageButton) findViewById(R.id.frag1hide);		//Change Icon
				frag1hide.setImageResource(R.drawable.ic_drawer2);
				isFirstFragmentOpen = false;
        	}
        	   
				   FragmentTransaction ft = getFragmentManager().beginTransaction();
				   
				   ft.setCustomAnimations(R.animator.fragment_push_down,
				                R.animator.fragment_push_up);
				   
				   // The choice between show and hide comes from the fragment's hidden state, not
				   // from the flag; the flag is only written here, never read.
				   if(fragment.isHidden())
				   {
					   ft.show(fragment);
					      
						imgButton2.setImageResource(R.drawable.drawer_menu_up_icon);		//Change Icon
						isSecondFragmentOpen = true;
				   }else{
					   ft.hide(fragment);
					      
						imgButton2.setImageResource(R.drawable.ic_drawer2);		//Change Icon
						
						isSecondFragmentOpen = false;
				   }
				   ft.commit(); 
        	   
        }
             
    });           
}


    /**
     * These flags are declared here but set by the two toggle listeners and read by onKeyDown;
     * both start false because onCreate hides both fragments.
     */
    boolean isFirstFragmentOpen = false;
	boolean isSecondFragmentOpen = false;

	  /**
	   * Called once from the Runnable posted in onCreate, after the container has been laid out.
	   * It creates the AdView, puts it in the container, sets the adaptive size and starts the
	   * request.
	   */
	  private void loadBanner() {
	    // Create a new ad view.
	    adView = new AdView(this);
	    // The ad unit id comes from a string resource, so it can be changed without touching this
	    // code.
	    adView.setAdUnitId(getString(R.string.google_banner));

	    // Replace ad container with new ad view.
	    adContainerView.removeAllViews();
	    // removeAllViews before addView leaves exactly one banner in the container, even if this
	    // method runs again.
	    adContainerView.addView(adView);

	    // Calculate the adaptive size of the ad view.
	    AdSize adSize = getAdSize();

	    // Set the adaptive ad size to the ad view.
	    adView.setAdSize(adSize);

	    // Start loading the ad in the background.
	    AdRequest adRequest = new AdRequest.Builder().build();
	    // loadAd returns at once; the ad loads in the background and draws into the container when
	    // ready.
	    adView.loadAd(adRequest);
	  }

	  /**
	   * Determine the adaptive ad size based on the ad view's width.
	   */
	  private AdSize getAdSize() {
	    // Determine the screen width (less decorations) to use for the ad width.
	    Display display = getWindowManager().getDefaultDisplay();
	    DisplayMetrics outMetrics = new DisplayMetrics();
	    display.getMetrics(outMetrics);

	    // Dividing a pixel width by the density gives density-independent pixels, which is the
	    // unit the adaptive banner size expects. For example, 1080 px at density 2.75 gives an ad
	    // width of 392.
	    float density = outMetrics.density;
	    // Falls back to the screen width below when the container reports zero, which happens
	    // before it has been laid out.
	    float adWidthPixels = adContainerView.getWidth();

	    // If the ad hasn't been laid out, default to the full screen width.
	    if (adWidthPixels == 0) {
	      adWidthPixels = outMetrics.widthPixels;
	    }

	    // The cast truncates toward zero, so a fractional width drops its decimals instead of
	    // rounding up.
	    int adWidth = (int) (adWidthPixels / density);

	    // Get adaptive banner for the orientation.
	    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	  }
}
