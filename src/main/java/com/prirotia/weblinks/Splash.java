/*
 * Runs a start screen that shows the app title in custom fonts and downloads one image on the
 * thread pool behind a progress dialog, then bounces the image into view. It offers menu, refresh
 * and exit buttons, plus an options menu that opens other screens by intent action. Each resume
 * checks Google Play services and finishes the activity when they are missing and not recoverable.
 * An EXIT extra in the starting intent makes the activity close before any of this is set up.
 */
package com.prirotia.weblinks;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class Splash extends Activity {
    /**
     * Set to this in onCreate and handed to ImageLoadTask, which holds it only weakly.
     */
    Splash activity;
    String imageUrl;
    String musicUrl;
    ProgressDialog mProgressDialog;
    ProgressDialog mProgressDialog2;
    ImageView image;
    MediaPlayer ourSong;
    boolean adSpaceChanged = false;
    boolean music;
    /**
     * Request code passed to the Play services error dialog.
     */
    final int RQS_GooglePlayServices = 1001;
    private static final String LOG_TAG = "SimpleAdSample";
    ImageButton refresh,menuButton;
    Button exit;
    Random randomGenerator;
    TextView title;
    Typeface font,font2;
    public static String apiKey;
    int randomInt;
    LinearLayout adLayout;
    /**
     * Set only on the EXIT path, just before finishing.
     */
    boolean closeMainActivity = false;
    boolean interstitialAdLoaded = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);	   
	   // Window features must be requested before setContentView below, or the framework throws.
	   getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
	   font=Typeface.createFromAsset(getAssets(), "Lobster_1.3.otf");
	   font2=Typeface.createFromAsset(getAssets(), "PTN57F.ttf");
	   // finish() does not end onCreate, so with the EXIT extra it returns before the views are
	   // set up and the download starts.
	   if(getIntent().getBooleanExtra("EXIT", false)) {
			closeMainActivity = true;
			finish();
			return;
		}
	   setContentView(R.layout.splash);
	   activity=this;
	   title=(TextView)findViewById(R.id.title);
	   // The title comes from the app_name string resource, shown at 20 sp in the first font.
	   title.setText(R.string.app_name);
	   title.setTextSize(20);
 	   title.setTypeface(font);
 	   menuButton=(ImageButton)findViewById(R.id.bMenu);
       menuButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
 	    	   // Opens the drawer list screen with a right-push transition. This activity stays in
 	    	   // the back stack.
 	    	   Intent menuIntent=new Intent(getApplicationContext(),DrawerListItems.class);
 	    	   startActivity(menuIntent);
 	    	   overridePendingTransition(R.anim.right_push_in, R.anim.right_push_out);
 	       }
 		});
 	   
 	   refresh=(ImageButton)findViewById(R.id.refresh);
 	   refresh.setOnClickListener(new View.OnClickListener() {	   	 
 		  public void onClick(View v) {
 			// Finishing and then starting the same Intent replaces this instance with a new one,
 			// which repeats the whole onCreate, including the image download.
 			finish();
 	    	Intent intent = getIntent();
 	    	startActivity(intent); 	    		    
 		 }
 	   });
 	  exit=(Button)findViewById(R.id.exitButton);
     exit.setOnClickListener(new View.OnClickListener(){
  	   public void onClick(View v){
  		// The random value is stored only in this instance, which is finishing, so no later
  		// instance sees it.
  		randomGenerator=new Random();
  		randomInt= randomGenerator.nextInt(100);
  		finish();
  	  }
     });
 	   image=(ImageView)findViewById(R.id.imageView1);
	   // randomInt keeps its default 0 in a new instance because nothing in onCreate assigns it,
	   // so the first branch runs.
	   if(randomInt<=35){
		   imageUrl="https://images.example/flags/africa/ethiobitmap2.png";
		      }
		      else if(randomInt<=70){
		      imageUrl="https://images.example/flags/africa/ethiobitmap2.png";	      
		      }
		      else{
		      imageUrl="https://images.example/flags/africa/ethiobitmap2.png";
		      }
	   if(imageUrl != null&& !imageUrl.equals("")){
          // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queueing
          // on the default serial executor.
          new ImageLoadTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUrl);
       }
	 }
	 @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back is consumed here: the activity finishes, and returning true stops the default
	    // handling. Other keys go to the superclass.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    randomGenerator=new Random();
	    randomInt= randomGenerator.nextInt(100);
	    	finish();
	    	return true;
	    }
	    return super.onKeyDown(keyCode, event);
	  }
		
	 @Override
	    public void onResume() {
	        super.onResume();

	         // Check device for Play Services APK.
	         int errorCode = GooglePlayServicesUtil
	        .isGooglePlayServicesAvailable(this);
	         // A recoverable error shows the Play services dialog, and cancelling it finishes the
	         // activity. Any other error shows a toast and finishes at once.
	         if (errorCode != ConnectionResult.SUCCESS) {
	              if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
	                     Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
	                              errorCode, this, RQS_GooglePlayServices);

	                     dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

	                          public void onCancel(DialogInterface dialog) {
	                               finish();
	                          }
	                     });
	                     dialog.show();
	              } else {
	                     Toast.makeText(this, "This device is not supported.",
	                               Toast.LENGTH_LONG).show();
	                     finish();
	              }
	          
	         }
	         
	 }

	 @Override
	 protected void onPause() {
	        super.onPause();
	 }	

	        // Perform any final cleanup before an activity is destroyed.
	 @Override
	 public void onDestroy() {
	        super.onDestroy();
	        randomGenerator=null;
	        // Without this, a dialog still showing when the activity is destroyed would be
	        // reported as a leaked window.
	        if (mProgressDialog != null) {
	            mProgressDialog.dismiss();
	        }
	 }    
		
	private class ImageLoadTask extends AsyncTask<String, String, Bitmap> {
        /**
         * Checked in onPostExecute, so the image, animation and dialog are touched only while the
         * activity exists and is not finishing.
         */
        private final WeakReference<Splash> mainActivityWeakRef;
		
		public ImageLoadTask (Splash activity){
		  mainActivityWeakRef = new WeakReference<Splash>(activity);
		}
		
        @Override
        protected void onPreExecute() {
            Log.i("ImageLoadTask", "Loading image...");
            // The dialog is dismissed in onPostExecute while the activity is alive and not
            // finishing, else in onDestroy.
            mProgressDialog = new ProgressDialog(Splash.this,R.style.ProgressDialogTheme);
          	mProgressDialog.setTitle("Please Wait.... ");
          	mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }
        @Override
        protected Bitmap doInBackground(String... params) {
            // params[0] is the URL chosen in onCreate.
            Log.i("ImageLoadTask","Attempting to load image URL: " + params[0]);
            try {
                return getBitmapFromURL(params[0]);
            } catch (Exception e) {
             e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(String... args) {
        }

        @Override              
        protected void onPostExecute(Bitmap bitmap) {
	     	if (mainActivityWeakRef.get() != null
				&& !mainActivityWeakRef.get().isFinishing()) {
	            // A null bitmap from a failed download clears the image, yet the bounce animation
	            // and the dismissal still run.
	            image.setImageBitmap(bitmap);
	            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.myanimation);
			    animation.setInterpolator(new BounceInterpolator());
			    image.startAnimation(animation);
			    mProgressDialog.dismiss();
				}
        }
    }
  
    /**
     * Opens an HTTP connection, decodes the response body and closes it. An IOException is printed
     * and gives null, and a body that is not an image also gives null from decodeStream.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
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
     * True only when an active network exists and reports itself connected; a null active network
     * means offline.
     */
    private boolean isDeviceOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		  super.onCreateOptionsMenu(menu);
		MenuInflater inflater=getMenuInflater();
	    // Returning true makes the inflated items appear.
	    inflater.inflate(R.menu.erimain, menu);
	 
		return true;
	}
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		// Every case starts its screen by an implicit action string, except exit, which finishes
		// with a push transition. The method returns false for all items.
		switch(item.getItemId())
		 {
		 case R.id.timeEri:
      	  Intent timeIntent=new Intent("com.prirotia.weblinks.TIMEERITREA");
      	  startActivity(timeIntent);
        break;
		 case R.id.exit:
	      finish();
	      overridePendingTransition(R.anim.right_push_in, R.anim.right_push_out);
	      break;
		 case R.id.eriWeather:
			 Intent weatherIntent=new Intent("com.prirotia.weblinks.WEATHER");
			 startActivity(weatherIntent);
			 overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
		   break;
		 case R.id.currencyEri:
			 Intent currencyIntent = new Intent("com.prirotia.weblinks.ERITREACURRENCY");
			 startActivity(currencyIntent);
		     overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
	        break;
	       case R.id.aboutUs:
	       Intent aboutIntent=new Intent("com.prirotia.weblinks.ABOUTAPP");
	       startActivity(aboutIntent);
	      break;
		 case R.id.applist:
       	  Intent app=new Intent("com.prirotia.weblinks.WEBVIEWFORAPPS");
          // The name extra carries the address that the web view screen loads.
          app.putExtra("name", "http://www.amazon.com/s/ref=nb_sb_noss?url=search-alias%3Dmobile-apps&field-keywords=Example+Links");
          startActivity(app);
          overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
     	 break;
		 case R.id.myweb:
       	  Intent web=new Intent("com.prirotia.weblinks.WEBVIEWFORAPPS");
          web.putExtra("name", "http://apps.example/");
          startActivity(web);
          overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
     	 break;
		 default:
   		 break;
       }
		return false;
	}
}
