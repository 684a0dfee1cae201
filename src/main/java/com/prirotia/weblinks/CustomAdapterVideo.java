/*
 * Builds one list row per SpinnerModelVideo item. getView hands each position to
 * getCustomViewSpinner, which inflates a fresh video_rows layout and fills its five text views
 * from the model, each painted with a vertical gradient shader. It also starts a Picasso load of
 * the thumbnail with rounded corners and picks a background drawable from the model's color name.
 * The row widgets and tempValues are instance fields shared across calls and overwritten on every
 * row, so they only ever refer to the most recently built row.
 */
package com.prirotia.weblinks;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class CustomAdapterVideo extends ArrayAdapter<String> {
	 
    private Activity activity;
    /**
     * Raw list also handed to ArrayAdapter; getCustomViewSpinner reads rows from it by index, so
     * its elements must be SpinnerModelVideo objects even though the adapter is typed for String.
     */
    private ArrayList data;
    public Resources res;
    SpinnerModelVideo tempValues=null;
    LayoutInflater inflater;
    TextView label;
    TextView description;
    TextView duration;
    TextView countview;
    TextView pubDateAuthor;
    ImageView thumbnail;
    Bitmap icon=null;
    String publishedTextContent;
    String ViewCountTextContent;
 
    /*************  CustomAdapterVideo Constructor *****************/
    public CustomAdapterVideo(CustomSpinnerVideo activitySpinner, int textViewResourceId, ArrayList objects, Resources resLocal
    		) {
        super(activitySpinner, textViewResourceId, objects);
 
        /********** Take passed values **********/
        activity = activitySpinner;
        // Kept for the index lookups in getCustomViewSpinner.
        data = objects;
        res = resLocal;
        /***********  Layout inflator to call external xml layout () **********************/
        inflater = ( LayoutInflater )activitySpinner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 
    }
 
    // This funtion called for each row ( Called data.size() times )
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is passed on but never used by getCustomViewSpinner, so every call inflates
        // a new row instead of recycling one.
        return getCustomViewSpinner(position, convertView, parent);
    }
 
	@SuppressWarnings("unused")
	private View getCustomViewSpinner(int position, View convertView, ViewGroup parent) {
 
        /********** Inflate video_rows.xml file for each row ************/
        View rowView = inflater.inflate(R.layout.video_rows, parent, false);

        /***** Get each Model object from Arraylist ********/
        // position indexes data directly. An item of another type throws ClassCastException here.
        tempValues = ( SpinnerModelVideo ) data.get( position );
 
        label       = ( TextView ) rowView.findViewById( R.id.videoTitle );
        description      = ( TextView ) rowView.findViewById( R.id.description);
        duration      = ( TextView ) rowView.findViewById( R.id.duration);
        countview      = ( TextView ) rowView.findViewById( R.id.countview);
        pubDateAuthor       = ( TextView ) rowView.findViewById( R.id.publish);
        thumbnail        = ( ImageView ) rowView.findViewById( R.id.image );
        
        final Shader textShader=new LinearGradient(5, 0, 5,100,
                new int[]{Color.LTGRAY,Color.BLACK,Color.BLUE,Color.MAGENTA},
                new float[]{0, 1,2, 3}, Shader.TileMode.CLAMP);

        // The gradient runs vertically from y 0 to y 100 at x 5, and CLAMP extends the edge colors
        // beyond that span, so taller text keeps the last color.
        final Shader textShader2=new LinearGradient(5, 0, 5,100,
                new int[]{Color.BLACK,Color.LTGRAY,Color.BLACK,Color.BLUE},
                new float[]{0, 1,2, 3}, Shader.TileMode.CLAMP);
        /************  Set Model values in Holder elements ***********/
 
        label.setText( tempValues.getTitleName());
        label.getPaint().setShader(textShader2);
        description.setText( tempValues.getDescription() );
        description.getPaint().setShader(textShader2);
        duration.setText(tempValues.getDuration());
        duration.getPaint().setShader(textShader2);
        // For example, a count of 1200 gives the text "1200 views".
        ViewCountTextContent = tempValues.getCountview() + " " + "views";
        countview.setText(ViewCountTextContent);
        countview.getPaint().setShader(textShader2);
        // Produces "Pub on: " followed by the model's date text unchanged.
        publishedTextContent = "Pub on" + ": " + tempValues.getDate();
        pubDateAuthor.setText(publishedTextContent);
        pubDateAuthor.getPaint().setShader(textShader2);
        // The image string is parsed as-is, with no check that it is a valid address.
        Uri uri = Uri.parse(tempValues.getImage());
        // Picasso applies this transformation to the downloaded bitmap before it is shown,
        // rounding the thumbnail's corners.
        RoundedCornersTransformation transformation
        = new RoundedCornersTransformation(15, 5);

// Picasso loads asynchronously, so the image appears in thumbnail after the row is returned.
Picasso
        			.with(activity)
        			.load(uri)
        			.transform(transformation)
        			.into(thumbnail);
        /******** Set the row background by its color name *******/
        String colorPick = tempValues.getColorName();
        // The comparison is case-sensitive, so "green" or any other name matches none of the three
        // branches and the row keeps the background from video_rows. A null color name throws
        // NullPointerException here.
        if(colorPick.equals("GREEN"))
        {
        	rowView.setBackgroundResource(R.drawable.greenbg);
        }
        else if(colorPick.equals("YELLOW"))
        {
        	rowView.setBackgroundResource(R.drawable.yellowbg);
        }
        else if(colorPick.equals("RED"))
        {
        	rowView.setBackgroundResource(R.drawable.redbg);
        }
        return rowView;
    }

}
