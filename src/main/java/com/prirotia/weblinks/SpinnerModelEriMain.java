/*
 * Keeps the text fields of one row plus an image URL, and turns that URL into a Bitmap off the
 * main thread. loadImage stores the CustomAdapterEriMain and starts ImageLoadTask. When a bitmap
 * arrives it is kept in image and the adapter is told its data changed. Callers read
 * getImageBitmap during binding and get null until then.
 */
package com.prirotia.weblinks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

public class SpinnerModelEriMain {
	private String titleName;
	private String date;
    private String MoreNews;
    private Bitmap image;
    private String imageUrl;
    private CustomAdapterEriMain cusAdpt;
	public SpinnerModelEriMain() {
		titleName="";
		date="";
        // Only the title, date and URL get empty defaults, so MoreNews reads as null if
        // setMoreNews was never called.
        imageUrl="";
	}
	public void setTitleName(String s){
		this.titleName=s;
	}
	public void setDate(String s){
		this.date=s;
	}
	public void setMoreNews(String s){
		this.MoreNews=s;
	}
	public void setImage(String s){
		this.imageUrl=s;
	}
	public void setAdapter(CustomAdapterEriMain c){
		this.cusAdpt=c;
	}
	public String getTitleName(){
		return titleName;
	}
	public String getDate(){
		return date;
	}
	public String getMoreNews(){
		return MoreNews;
	}
	public String getImage(){
		return imageUrl;
	}
	public Bitmap getImageBitmap(){
		return image;
	}
	public CustomAdapterEriMain getAdapter(){
		return cusAdpt;
	}
	public void loadImage(CustomAdapterEriMain c) {
        // The adapter is kept even when no download starts, so getAdapter reflects the last
        // loadImage call.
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
            // params[0] is the single URL passed to execute in loadImage.
            Log.i("ImageLoadTask","Attempting to load image URL: " + params[0]);
            try {
                return getBitmapFromURL(params[0]);
            } catch (Exception e) {
             e.printStackTrace();
            }
            return null;
        }
        protected void onProgressUpdate(String... args) {
        	
        }

        protected void onPostExecute(Bitmap bitmap) {
            if(bitmap != null){
                Log.i("ImageLoadTask", "Successfully loaded " + titleName + " image");
                // Assigned on the main thread before the refresh, so the redraw that
                // notifyDataSetChanged triggers sees the new bitmap.
                image = bitmap;
                if(cusAdpt != null){
                    cusAdpt.notifyDataSetChanged();
                }
            }else{
                Log.e("ImageLoadTask", "Failed to load " + titleName + " image");
            }
        }
    }
    /**
     * Static and independent of any model. Every failure is printed and yields null rather than an
     * exception.
     */
    public static Bitmap getBitmapFromURL(String src){
        Bitmap bm = null;
        try {
            URL url = new URL(src);
            InputStream in = url.openStream();
            bm = BitmapFactory.decodeStream(in);
            in.close();

        } catch (Exception e) {
            e.printStackTrace();
           }
        return bm;
    }
}
