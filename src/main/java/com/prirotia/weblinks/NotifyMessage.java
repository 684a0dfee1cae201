/*
 * Shows an update prompt: a custom action bar title in an asset font, a message, an image
 * downloaded in the background, and a button that opens an APK link through ACTION_VIEW.
 * ImageLoadTask runs getBitmapIconFromURL on a worker thread and hands the bitmap to img on the UI
 * thread.
 */
package com.prirotia.weblinks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NotifyMessage extends Activity {

	TextView txt;
	ImageView img;
	Button downloadButton;
	Typeface font;
	Typeface font2;
	private ImageLoadTask TopImageLoad;
	private String imageUrl = "";


	NotifyMessage activity = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);


		// Window features must be requested before setContentView at 794, or the framework throws.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

		font = Typeface.createFromAsset(getAssets(),"Lobster_1.3.otf");


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

			getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

			getActionBar().setDisplayShowCustomEnabled(true);

			getActionBar().setDisplayShowTitleEnabled(false);

			LayoutInflater inflator = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Inflated without a parent, then installed at 788 as the action bar's custom view
			// once custom display is on and the default title is hidden.
			View v = inflator.inflate(R.layout.titleview, null);

			// if you need to customize anything else about the text, do it
			// here.

			TextView title = (TextView) v.findViewById(R.id.title);


			// The custom title shows the activity's own title text in the Lobster font at size 26.
			title.setText(getTitle());
			title.setTextSize(26);
			title.setTypeface(font);

			getActionBar().setCustomView(v);

		}

		
		
		setContentView(R.layout.update_layout);


		txt = (TextView) findViewById(R.id.updatetv);
		img = (ImageView) findViewById(R.id.updateImage);
		downloadButton = (Button) findViewById(R.id.updateButton);

		font2 = Typeface.createFromAsset(NotifyMessage.this.getAssets(), "PTN57F.ttf");

		txt.setTypeface(font2);
		txt.setTextSize(23);
		txt.setText("Please Click Update Button Below");
		

		imageUrl = "http://www.sampledroid.example/Sampledroid_Apps/inventory_images/13.png";
		
		if(!imageUrl.equals("")){
			activity = NotifyMessage.this;
			TopImageLoad = new ImageLoadTask();
			// THREAD_POOL_EXECUTOR lets the download run in parallel with other AsyncTasks rather
			// than queue behind them on the serial default executor.
			TopImageLoad.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUrl);
		}

		downloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String url = "https://www.sampledroid.example/Sampledroid_Apps/My_Apk_Files/13.apk";
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				overridePendingTransition( R.anim.right_push_in, R.anim.right_push_out);
			}

		});

	}

	/**
	 * Opens the connection, decodes the response stream into a bitmap and scales it to exactly 200
	 * by 200 with filtering, ignoring the aspect ratio; an IOException is logged and yields null.
	 */
	public static Bitmap getBitmapIconFromURL(String stringURL) {
		try {
			URL url = new URL(stringURL);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap myBitmap = BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();
			myBitmap = Bitmap.createScaledBitmap(myBitmap, 200, 200, true);
			return myBitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}  
	}

	private class ImageLoadTask extends AsyncTask<String, String, Bitmap> {

		@Override
		protected void onPreExecute() {
			Log.i("ImageLoadTask", "Loading image...");
		}

		// PARAM TYPES, PROGRESS, RETURN TYPE
		@Override
		protected Bitmap doInBackground(String... params) {

			Log.i("ImageLoadTask", "Attempting to load image URL: " + params[0]);
			try {
				// Any exception from the download is caught below, and null is returned in its
				// place.
				return getBitmapIconFromURL(params[0]);
			}
			catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... text) {

		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {

			// Runs on the UI thread, so img can be touched here; on a failed download the bitmap
			// passed in is null.
			img.setImageBitmap(bitmap);

		}
	}

}
