package com.prirotia.weblinks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class EritreaMapClickableActivity extends Activity implements View.OnTouchListener{

    int nxtImage = R.drawable.eritrean_colored_map;

    int zonImage = R.drawable.eritrean_colored_map;

    String title = "Click any zone number above to show details of it here" ;

    String details = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eritrea_map_clickable);

        if (savedInstanceState == null)
            toast("Touch the map to discover where the regions are.");

        final ImageView iv = (ImageView)findViewById(R.id.image);
        if (iv != null) {
            iv.setOnTouchListener(this);
        }

        TypeWriterTextView myText = (TypeWriterTextView)findViewById(R.id.detailtitle);
        myText.setText("");
        myText.setCharacterDelay(160);
        myText.displayTextWithAnimation(getString(R.string.instruction));

        Button exitButton = (Button)findViewById(R.id.exitButton);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition( R.anim.right_push_in, R.anim.right_push_out);
            }
        });

    }
    @Override
    public boolean onKeyDown( final int aKeyCode, final KeyEvent aEvent ){
        if ( aKeyCode == KeyEvent.KEYCODE_BACK ) {
            onBackPressed();
            overridePendingTransition( R.anim.right_push_in, R.anim.right_push_out);
            return true;
        }
        return super.onKeyDown(aKeyCode, aEvent);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        final int evX = (int) event.getX();
        final int evY = (int) event.getY();
        int nextImage = -1;

        ImageView imageView = (ImageView) v.findViewById(R.id.image);
        if (imageView == null) {
            return false;
        }

        // Get the current x,y position of the touch inside the image.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
        int x = evX - params.leftMargin;
        int y = evY - params.topMargin;

        int imageWidth = imageView.getWidth();
        int imageHeight = imageView.getHeight();

        int currentImage = R.drawable.eritrean_colored_map;


        // The hotspot colour is read at the raw touch position, so a touch off the image there
        // (left of it, above it or on its far edge) also brings back the plain map.
        if (imageWidth < x || evX < 0 || imageWidth <= evX) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.eritrean_colored_map));
            return false;
        }

        if (imageHeight < y || evY < 0 || imageHeight <= evY) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.eritrean_colored_map));
            return false;
        }

        // Obtain a reference to the currently displayed image, identified by the tag value.
        Integer tagInt = (Integer) imageView.getTag();

        if (tagInt == null)
            currentImage = R.drawable.eritrean_colored_map;
        else
            currentImage = tagInt;

        boolean handled = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Show the pressed map only while the plain map is displayed.
                if (currentImage == R.drawable.eritrean_colored_map)
                    nextImage = R.drawable.eritrean_map_colored_pressed;

                // A touch has occurred, so we've handled it.
                handled = true;

                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:

                // The hotspot color is looked up at the raw touch position.
                int touchColor = getHotspotColor(R.id.image_areas, evX, evY);

                // Compare the touchColor to the expected values. Switch to a different image, depending on what color was touched.
                // Note that we use a color-distance comparison method below, rather than cmopring against a single expected color value.
                // The reason is that JPG compression can produce slightly different colors than what you might expect.
                // If exactness is required, you should use PNG images.
                ColorToolEritreaMap ct = new ColorToolEritreaMap();
                int tolerance = 25;


                if (ct.closeMatch(Color.RED, touchColor, tolerance)){

                    nextImage = R.drawable.eri_zone1_red;
                    nxtImage = R.drawable.eri_zone1_red;
                    ImageView zoneImage = (ImageView)findViewById(R.id.zoneImage);
                    zoneImage.setImageDrawable(getResources().getDrawable(R.drawable.zoba1));
                    zonImage = R.drawable.zoba1;

                    Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.myanimation);

                    // Use a bounce interpolator
                    myAnim.setInterpolator(new BounceInterpolator());

                    // Animate the Image view
                    zoneImage.startAnimation(myAnim);

                    // Show the zone's title and details
                    TextView detailTitle = (TextView)findViewById(R.id.detailtitle);
                    detailTitle.setText(getText(R.string.anseba));
                    title = getString(R.string.anseba);
                    TextView zoneDetails = (TextView)findViewById(R.id.zoneDetails);
                    zoneDetails.setText(getText(R.string.zone_one));
                    details = getString(R.string.zone_one);

                } else if (ct.closeMatch(Color.YELLOW, touchColor, tolerance)) {
                    nextImage = R.drawable.eri_zone2_yellow;
                    nxtImage = R.drawable.eri_zone2_yellow;
                    ImageView zoneImage = (ImageView)findViewById(R.id.zoneImage);
                    zoneImage.setImageDrawable(getResources().getDrawable(R.drawable.zoba2));
                    zonImage = R.drawable.zoba2;

                    Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.myanimation);

                    // Use a bounce interpolator
                    myAnim.setInterpolator(new BounceInterpolator());

                    // Animate the Image view
                    zoneImage.startAnimation(myAnim);


                    // Show the zone's title and details
                    TextView detailTitle = (TextView)findViewById(R.id.detailtitle);
                    detailTitle.setText(getText(R.string.gashbarka));
                    title = getString(R.string.gashbarka);
                    TextView zoneDetails = (TextView)findViewById(R.id.zoneDetails);
                    zoneDetails.setText(getText(R.string.zone_two));
                    details = getString(R.string.zone_two);



                } else if (ct.closeMatch(Color.BLUE, touchColor, tolerance)) {
                    nextImage = R.drawable.eri_zone3_blue;
                    nxtImage = R.drawable.eri_zone3_blue;
                    ImageView zoneImage = (ImageView)findViewById(R.id.zoneImage);
                    zoneImage.setImageDrawable(getResources().getDrawable(R.drawable.zoba3));
                    zonImage = R.drawable.zoba3;

                    Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.myanimation);

                    // Use a bounce interpolator
                    myAnim.setInterpolator(new BounceInterpolator());


                    // Animate the Image view
                    zoneImage.startAnimation(myAnim);

                    // Show the zone's title and details
                    TextView detailTitle = (TextView)findViewById(R.id.detailtitle);
                    detailTitle.setText(getText(R.string.debub));
                    title = getString(R.string.debub);
                    TextView zoneDetails = (TextView)findViewById(R.id.zoneDetails);
                    zoneDetails.setText(getText(R.string.zone_three));
                    details = getString(R.string.zone_three);



                } else if (ct.closeMatch(Color.WHITE, touchColor, tolerance)) {
                    nextImage = R.drawable.eri_zone4_white;
                    nxtImage = R.drawable.eri_zone4_white;
                    ImageView zoneImage = (ImageView)findViewById(R.id.zoneImage);
                    zoneImage.setImageDrawable(getResources().getDrawable(R.drawable.zoba4));
                    zonImage = R.drawable.zoba4;

                    Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.myanimation);

                    // Use a bounce interpolator
                    myAnim.setInterpolator(new BounceInterpolator());

                    // Animate the Image view
                    zoneImage.startAnimation(myAnim);

                    // Show the zone's title and details
                    TextView detailTitle = (TextView)findViewById(R.id.detailtitle);
                    detailTitle.setText(getText(R.string.maekel));
                    title = getString(R.string.maekel);
                    TextView zoneDetails = (TextView)findViewById(R.id.zoneDetails);
                    zoneDetails.setText(getText(R.string.zone_four));
                    details = getString(R.string.zone_four);



                } else if (ct.closeMatch(Color.CYAN, touchColor, tolerance)) {
                    nextImage = R.drawable.eri_zone5_cyan;
                    nxtImage = R.drawable.eri_zone5_cyan;
                    ImageView zoneImage = (ImageView)findViewById(R.id.zoneImage);
                    zoneImage.setImageDrawable(getResources().getDrawable(R.drawable.zoba5));
                    zonImage = R.drawable.zoba5;

                    Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.myanimation);

                    // Use a bounce interpolator
                    myAnim.setInterpolator(new BounceInterpolator());


                    // Animate the Image view
                    zoneImage.startAnimation(myAnim);

                    // Show the zone's title and details
                    TextView detailTitle = (TextView)findViewById(R.id.detailtitle);
                    detailTitle.setText(getText(R.string.north_redsea));
                    title = getString(R.string.north_redsea);
                    TextView zoneDetails = (TextView)findViewById(R.id.zoneDetails);
                    zoneDetails.setText(getText(R.string.zone_five));
                    details = getString(R.string.zone_five);



                }else if (ct.closeMatch(Color.BLACK, touchColor, tolerance)) {
                    nextImage = R.drawable.eri_zone6_green;
                    nxtImage = R.drawable.eri_zone6_green;
                    ImageView zoneImage = (ImageView)findViewById(R.id.zoneImage);
                    zoneImage.setImageDrawable(getResources().getDrawable(R.drawable.zoba6));
                    zonImage = R.drawable.zoba6;


                    Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.myanimation);

                    // Use a bounce interpolator
                    myAnim.setInterpolator(new BounceInterpolator());


                    // Animate the Image view
                    zoneImage.startAnimation(myAnim);

                    // Show the zone's title and details
                    TextView detailTitle = (TextView)findViewById(R.id.detailtitle);
                    detailTitle.setText(getText(R.string.south_redsea));
                    title = getString(R.string.south_redsea);
                    TextView zoneDetails = (TextView)findViewById(R.id.zoneDetails);
                    zoneDetails.setText(getText(R.string.zone_six));
                    details = getString(R.string.zone_six);



                }
                else {

                    ImageView zoneImage = (ImageView)findViewById(R.id.zoneImage);
                    zoneImage.setImageDrawable(getResources().getDrawable(R.drawable.eritrean_colored_map));
                    zonImage = R.drawable.eritrean_colored_map;

                    TextView detailTitle = (TextView)findViewById(R.id.detailtitle);
                    detailTitle.setText("Click any zone number above to show details of it here");
                    title = "Click any zone number above to show details of it here";
                    TextView zoneDetails = (TextView)findViewById(R.id.zoneDetails);
                    zoneDetails.setText("");
                    details = "";
                    nextImage = R.drawable.eritrean_colored_map;
                }

                // If the current image is already the one that's to be displayed, go back to the plain map.
                if (currentImage == nextImage)
                    nextImage = R.drawable.eritrean_colored_map;

                // A touch has occurred, so we've handled it.
                handled = true;

                break;

            default:
                break;
        }

        // Swap images if the handled flag is set, to indicate that it should be handled, and other conditions are met.
        if (handled) {
            if (nextImage > 0) {
                // Set the ImageView to the new image, and set the current tag to indicate which image is set.
                imageView.setImageResource(nextImage);
                imageView.setTag(nextImage);
                nxtImage = nextImage;
            }
        }

        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    public int getHotspotColor (int hotspotId, int x, int y) {
        ImageView img = (ImageView) findViewById (hotspotId);
        if (img == null) {
            Log.d("ImageAreasActivity", "Hot spot image not found");
            return 0;
        } else {
            img.setDrawingCacheEnabled(true);
            Bitmap hotspots = Bitmap.createBitmap(img.getDrawingCache());
            if (hotspots == null) {
                Log.d("ImageAreasActivity", "Hot spot bitmap was not created");
                return 0;
            } else {
                img.setDrawingCacheEnabled(false);
                return hotspots.getPixel(x, y);
            }
        }
    }

    public void toast(String msg){
        Toast.makeText(getApplicationContext(), msg,
                Toast.LENGTH_LONG).show();
    }


    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putString("title", title);
        bundle.putString("details", details);
        bundle.putInt("nxtImage", nxtImage);
        bundle.putInt("zonImage", zonImage);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        title = bundle.getString("title");
        details = bundle.getString("details");
        nxtImage = bundle.getInt("nxtImage");
        zonImage = bundle.getInt("zonImage");

        ImageView iv = (ImageView)findViewById(R.id.image);
        iv.setImageResource(nxtImage);
        iv.setTag(nxtImage);

        ImageView zoneImage = (ImageView)findViewById(R.id.zoneImage);
        zoneImage.setImageResource(zonImage);

        TextView detailTitle = (TextView)findViewById(R.id.detailtitle);
        detailTitle.setText(title);
        TextView zoneDetails = (TextView)findViewById(R.id.zoneDetails);
        zoneDetails.setText(details);
    }

}
