/*
 * Shows a dialog with no title bar, one text and one button, holding either fixed playing
 * instructions or a win message with an elapsed time. The caller passes the Activity, whose assets
 * supply the fonts, and the text choice. onCreate builds the view from both.
 */
package com.prirotia.weblinks;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class SharedPrefDialog extends Dialog implements android.view.View.OnClickListener {
	Activity activity;
    TextView declareWin;
    Button button;
    String outputTime;
    Typeface font,font2,font3;
    /**
     * onCreate dereferences activity and outputTime, and only the two-argument constructor sets
     * them.
     */
    public SharedPrefDialog(){
    	super(null);
    }
	public SharedPrefDialog(Activity a,String s) {
		super(a);
	   this.activity=a;
	   this.outputTime=s;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  // This must come before setContentView, because the framework rejects window feature
		  // requests once content is set.
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
		  setContentView(R.layout.activity_shared_pref_dialog);
		  font = Typeface.createFromAsset(activity.getAssets(), "Lobster_1.3.otf");
		  font2=Typeface.createFromAsset(activity.getAssets(), "PTN57F.ttf");
		  font3=Typeface.createFromAsset(activity.getAssets(), "Condensed-Italic.ttf");
		  declareWin=(TextView)findViewById(R.id.declarWin);
		  declareWin.setTypeface(font2);
          button = (Button) findViewById(R.id.button);
          button.setOnClickListener(this);
            // The exact string "manual" selects the instructions at a smaller text size. Any other
            // value is shown as the elapsed time under the win heading.
            if(outputTime.equals("manual"))
            {
      		 declareWin.setTextSize(18);
      		 declareWin.setText("The puzzle as simple as it is in order to start playing the puzzle, you need to click START PUZZLE button first. As you could see, there are twelve sliced images in twelve boxes. Drag and drop each sliced images into the boxes below, and make an Ethiopian colorful map. Make sure all respective images are in their correct position in order to make a correctly positioned colorful map. Note that when you play the puzzle, it has a count down time that shows you how long it took you to draw that map correctly. Happy Puzzle, and enjoy it!! ");
      	      
      		}
            else{
            	declareWin.setText("Congra! You Won. \n Your time is " + "\n" + outputTime);
            }
	}
	@Override
	public void onClick(View v) {
        // Closes the dialog; the button is the one view wired to this listener.
        dismiss();
	}        
}
