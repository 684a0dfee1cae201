/*
 * Builds every spinner row from a SpinnerModel: a date in a gradient-shaded font, an HTML
 * more-news text, and one image loaded three times by Picasso, once plain and twice blurred
 * through BlurTransform for the left and right sides. A new row is inflated on each call without
 * reusing convertView, and the view fields are overwritten each time, so they only ever point at
 * the latest row built.
 */
package com.prirotia.weblinks;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomAdapter extends ArrayAdapter<String> {
    private Activity activity;
    private ArrayList data;
    TextView date,  moreNews;
    Typeface font2;
    RelativeLayout parentLayout;
    public Resources res;
    SpinnerModel tempValues=null;
    LayoutInflater inflater;
    ImageView newsImage, imgLeftBlur,imgRightBlur;
     Bitmap icon=null;


    /**
     * Items must be SpinnerModel instances because rows cast each one; the spinner activity
     * supplies the assets, inflater and Picasso context.
     */
    public CustomAdapter(CustomSpinner activitySpinner, int textViewResourceId, ArrayList objects, Resources resLocal) {
        super(activitySpinner, textViewResourceId, objects);
        this.activity = activitySpinner;
        this.data= objects;
        this.res = resLocal;
        inflater = ( LayoutInflater )activitySpinner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position,View convertView, ViewGroup parent) {
        return  getCustomViewSpinner(position, convertView, parent);
    }

    private View getCustomViewSpinner(int position, View convertView, ViewGroup parent){
        View rowView = inflater.inflate(R.layout.spinner_rows, parent, false);
        tempValues = (SpinnerModel)data.get(position);
        date=(TextView)rowView.findViewById(R.id.date);
        moreNews=(TextView)rowView.findViewById(R.id.more);
        newsImage=(ImageView)rowView.findViewById(R.id.image);
        imgLeftBlur=(ImageView)rowView.findViewById(R.id.imageleftblare);
        imgRightBlur=(ImageView)rowView.findViewById(R.id.imagerightblare);
        parentLayout=(RelativeLayout)rowView.findViewById(R.id.parentRelativelayout);

        font2=Typeface.createFromAsset(activity.getAssets(),"PTN57F.ttf");
        int colorSelected = Color.rgb(80, 42, 42);
        // Vertical shader (x fixed at 5) over y 0 to 100; CLAMP keeps the end colors past that
        // range.
        LinearGradient linearGradient = new LinearGradient(5,0,5,100,new int[]{colorSelected,Color.RED,Color.RED,Color.WHITE},new float[]{0,1,2,3}, Shader.TileMode.CLAMP);
        date.setText(tempValues.getDate());
        date.getPaint().setShader(linearGradient);
        date.setTypeface(font2);

        // The flags overload of Html.fromHtml exists only from Android N, so older versions use
        // the single-argument form.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            moreNews.setText(Html.fromHtml(tempValues.getMoreNews(), Html.FROM_HTML_MODE_COMPACT));
       } else {
            moreNews.setText(Html.fromHtml(tempValues.getMoreNews()));
        }
        Uri myUri = Uri.parse(tempValues.getImage());
        Picasso.with(activity).load(myUri).into(newsImage);
        // Each blurred load gets its own BlurTransform, which creates its own RenderScript
        // context.
        Picasso.with(activity).load(myUri).transform(new BlurTransform(activity)).into(imgLeftBlur);
        Picasso.with(activity).load(myUri).transform(new BlurTransform(activity)).into(imgRightBlur);
        return rowView;
    }
}
