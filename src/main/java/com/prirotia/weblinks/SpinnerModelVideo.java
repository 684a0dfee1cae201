/*
 * Holds one video row's fields and an image URL, and loads that image as a half-resolution bitmap
 * with rounded corners. loadImage starts ImageLoadTask. Its background step calls
 * getBitmapFromURL, and its main-thread step stores the result and refreshes the
 * CustomAdapterVideo. All three stages first check that CustomSpinnerVideo.handler is non-null; if
 * it is null, they produce or keep nothing.
 */
package com.prirotia.weblinks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class SpinnerModelVideo {
	private String color;
	private String countview;
	private String titleName;
	private String description;
	private String duration;
	private String pubDate;
    private String pubAuthor;
    private Bitmap image;
    private String imageUrl;
    private CustomAdapterVideo cusAdpt;
	/**
	 * description, duration, countview and pubDate get no default and stay null until their
	 * setters run.
	 */
	public SpinnerModelVideo() {
		color="";
		titleName="";
		pubAuthor="";
        imageUrl="";
	}
	public void setColorName(String s){
		this.color=s;
	}
	public void setTitleName(String s){
		this.titleName=s;
	}
	public void setDescription(String s){
		this.description=s;
	}
	public void setDuration(String s){
		this.duration=s;
	}
	public void setCountview(String s){
		this.countview=s;
	}
	public void setDate(String s){
		this.pubDate=s;
	}
	public void setAuthor(String s){
		this.pubAuthor=s;
	}
	public void setImage(String s){
		this.imageUrl=s;
	}
	public void setAdapter(CustomAdapterVideo c){
		this.cusAdpt=c;
	}
	public String getColorName(){
		return color;	
	}
	public String getTitleName(){
		return titleName;
	}
	public String getDescription(){
		return description;
	}
	public String getDuration(){
		return duration;
	}
	public String getCountview(){
		return countview;
	}
	public String getDate(){
		return pubDate;
	}
	public String getAuthor(){
		return pubAuthor;
	}
	public String getImage(){
		return imageUrl;
	}
	public Bitmap getImageBitmap(){
		return image;
	}
	public CustomAdapterVideo getAdapter(){
		return cusAdpt;
	}
	public void loadImage(CustomAdapterVideo c) {
        this.cusAdpt = c;
        if(this.imageUrl != null&& !this.imageUrl.equals("")){
          new ImageLoadTask().execute(imageUrl);
        }
    }

    private class ImageLoadTask extends AsyncTask<String, String, Bitmap> {

        @Override
        protected void onPreExecute() {
            Log.i("ImageLoadTask", "Loading image...");
        }
        
        @Override
        protected Bitmap doInBackground(String... params) {
            Log.i("ImageLoadTask","Attempting to load image URL: " + params[0]);
            // With no handler, the task returns null without touching the network.
            if(CustomSpinnerVideo.handler!=null){
            try {
                return getBitmapFromURL(params[0]);
            } catch (Exception e) {
             e.printStackTrace();
            }
            }
            return null;
        }
        protected void onProgressUpdate(String... args) {
        	
        }

        protected void onPostExecute(Bitmap bitmap) {
        	// Checked again on the main thread. A null handler at this point discards even a
        	// loaded bitmap and skips the refresh.
        	if(CustomSpinnerVideo.handler!=null){
            if(bitmap != null){
                Log.i("ImageLoadTask", "Successfully loaded " + titleName + " image");
                image = bitmap;
                if(cusAdpt != null){
                    cusAdpt.notifyDataSetChanged();
                }
            }else{
                Log.e("ImageLoadTask", "Failed to load " + titleName + " image");
            }
            }
        }
    }
    public static Bitmap getBitmapFromURL(String src){
    	Bitmap bm = null;
    	if(CustomSpinnerVideo.handler!=null){
    try {
        URL url = new URL(src);
        URLConnection connection = url.openConnection();
        BitmapFactory.Options options=new BitmapFactory.Options();
        // A sample size of 2 halves each side, so a 640x480 image decodes to 320x240, a quarter of
        // the pixels.
        options.inSampleSize = 2;//rescale for memory
        InputStream input = connection.getInputStream();
        // If decoding yields null, the getWidth call below throws NullPointerException. This
        // method's IOException catch does not cover it, so doInBackground's catch makes the task
        // return null.
        Bitmap bitmap = BitmapFactory.decodeStream(input,null,options);
        input.close();
        // round the corners
        bm = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
      final int color=0xff424242;
      final Paint paint=new Paint();
      final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
      final RectF rectF = new RectF(rect);
      final float roundPx = 10;
      paint.setAntiAlias(true);
      // Clears the new ARGB_8888 canvas to fully transparent, so the corners outside the rounded
      // rectangle stay see-through.
      canvas.drawARGB(0, 0, 0, 0);
      paint.setColor(color);
      canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
      // SRC_IN keeps the source only where the destination is already drawn. The image therefore
      // shows only inside the gray rounded rectangle with a 10-pixel radius, and takes its alpha
      // from it.
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      canvas.drawBitmap(bitmap, rect, rect, paint);

    } catch (IOException e) {
        e.printStackTrace();
       }
       }
    // bm stays null when the handler is null or an IOException occurs.
    return bm;
   }
}
