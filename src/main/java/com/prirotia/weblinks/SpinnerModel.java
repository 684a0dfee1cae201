/*
 * Holds one list row's title, date, extra text and image URL, and fetches the image
 * asynchronously. loadImage records the adapter and starts a background download; the result is
 * stored in the model, then notifyDataSetChanged lets the adapter redraw using getImageBitmap. The
 * URL must be set through setImage before loadImage is called. Until the download succeeds,
 * getImageBitmap returns null.
 */
package com.prirotia.weblinks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

public class SpinnerModel {
	private String titleName;
	private String date;
    private String MoreNews;
    private Bitmap image;
    private String imageUrl;
    private CustomAdapter cusAdpt;
	/**
	 * MoreNews and image start as null, unlike the three strings cleared here.
	 */
	public SpinnerModel() {
		titleName="";
		date="";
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
	public void setAdapter(CustomAdapter c){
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
	public CustomAdapter getAdapter(){
		return cusAdpt;
	}
	public void loadImage(CustomAdapter c) {
        this.cusAdpt = c;
        // A null or empty URL starts no task, so the bitmap stays null.
        if(this.imageUrl != null&& !this.imageUrl.equals("")){
          new ImageLoadTask().execute(imageUrl);
        }
    }

    /**
     * The class is inner rather than static, so its callbacks read titleName and cusAdpt and write
     * image on the owning model.
     */
    private class ImageLoadTask extends AsyncTask<String, String, Bitmap> {

        @Override
        protected void onPreExecute() {
            Log.i("ImageLoadTask", "Loading image...");
        }
        
        @Override
        protected Bitmap doInBackground(String... params) {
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

        /**
         * Runs on the main thread. A null result only logs, leaving any earlier bitmap and the
         * adapter untouched.
         */
        protected void onPostExecute(Bitmap bitmap) {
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
    /**
     * Returns null when the URL is malformed, the connection or read fails, or the bytes cannot be
     * decoded as an image.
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
