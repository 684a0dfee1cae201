/*
 * Spinner adapter for the Erimain screen that shows each SpinnerModelEriMain item as a row_layout
 * row with its title in a gradient-shaded font. A new row is inflated on every call, and rows
 * alternate between two background drawables by position.
 */
package com.prirotia.weblinks;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomAdapterEriMain extends ArrayAdapter<String> {
    private Activity activity;
    private ArrayList data;
    TextView label;
    Typeface font, font2;
    public Resources res;
    SpinnerModelEriMain tempValues=null;
    LayoutInflater inflater;

    /**
     * Items must be SpinnerModelEriMain instances because each row casts its item to that type.
     */
    public CustomAdapterEriMain(Erimain activitySpinner, int textViewResourceId, ArrayList objects, Resources resLocal) {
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
        View rowView = inflater.inflate(R.layout.row_layout, parent, false);
        // Even positions such as 0 and 2 get the first background, odd ones such as 1 and 3 the
        // second.
        if (position % 2 == 0) {
            rowView.setBackgroundResource(R.drawable.spinner_alternate_color1);
        } else {
            rowView.setBackgroundResource(R.drawable.spinner_alternate_color2);
        }
        tempValues = (SpinnerModelEriMain)data.get(position);
        label=(TextView)rowView.findViewById(R.id.title);

        // The typeface is loaded from assets again for every row built.
        font2=Typeface.createFromAsset(activity.getAssets(),"PTN57F.ttf");
        int colorSelected = Color.rgb(80, 42, 42);
        // Same vertical clamped shader shape as in CustomAdapter, but it ends in black rather than
        // red and white.
        LinearGradient linearGradient = new LinearGradient(5,0,5,100,new int[]{colorSelected,Color.RED,Color.BLACK,Color.BLACK},new float[]{0,1,2,3}, Shader.TileMode.CLAMP);

        label.setText(tempValues.getTitleName());
        label.getPaint().setShader(linearGradient);
        label.setTypeface(font2);
        return rowView;
    }
}
