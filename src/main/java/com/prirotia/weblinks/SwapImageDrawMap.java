/*
 * Runs a twelve-piece image puzzle: a background task downloads twelve slices, reshuffleViews
 * deals them at random into twelve image views, and the player drags pieces between drop boxes
 * while a timer shows elapsed time. Each piece carries a name tag, and count tracks how many
 * pieces sit in a box whose tag matches their own; reshuffleViews and the ACTION_DROP handler
 * update it. The pieces stay disabled until Start is pressed, which also starts the clock. Pause
 * and Resume stop and restart the clock and carry the time already played. When an
 * ACTION_DRAG_ENDED event finds count at 12, the game stops and shows the final time.
 */
package com.prirotia.weblinks;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class SwapImageDrawMap extends AppCompatActivity
{
    Button startButton, pauseButton, resumeButton, manualButton, exitButton, shuffleButton, resetButton;
    TextView title, subTitle, countDownTime;
    /**
     * All three hold System.nanoTime values or differences of them, in nanoseconds; remainingTime
     * sums the time played before each pause.
     */
    long endTime, remainingTime, outputTime;
    long startTime;
    Timer timer;
    /**
     * TimerCountDown adds remainingTime to the current stretch only while isResume is true.
     */
    boolean isPause, isResume;
    /**
     * Sample IDs returned by SoundPool.load, passed to sounds.play later.
     */
    private int touch, drop;
    /**
     * count is the number of pieces whose tag equals their parent box's tag, and 12 means the
     * puzzle is solved; randomInt holds the back-key roll.
     */
    int count=0, randomInt;
    String displayTime = "", displayMinutes, displayHours;
    String displaySeconds = "" ;
    Typeface font, font2, font3;
    Toast toast;
    RelativeLayout shuffledImagesContainer, instructorView;
    LinearLayout ll1, ll2, ll3, ll4, ll5, ll6, ll7, ll8, ll9, ll10, ll11, ll12;
    ProgressBar progressBar;
    ImageView img1, img2, img3, img4, img5, img6, img7, img8, img9, img10, img11, img12, drop_arrow;
    Random randomGenerator;
    // array of bitmaps
    ArrayList<Bitmap> bitmapArray = new ArrayList<Bitmap>();
    /**
     * One pool with up to 10 streams, shared by every button, touch and drop sound and released in
     * onDestroy.
     */
    private SoundPool sounds;
    private AdView mAdView;
    /**
     * Stays null until the ad callback delivers an ad, so onKeyDown checks it before showing.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Builds the screen, starts the image download, wires every button, and registers a touch
     * listener on each piece and a drag listener on each of the 24 drop boxes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        font = Typeface.createFromAsset(this.getAssets(), "Lobster_1.3.otf");
        font2 = Typeface.createFromAsset(this.getAssets(), "PTN57F.ttf");
        font3 = Typeface.createFromAsset(this.getAssets(), "Condensed-Italic.ttf");
        // The layout must be set before any findViewById below, and before ImageLoadTask, whose
        // onPreExecute looks up the wrapper.
        setContentView(R.layout.draw_map);

        // Ads are initialised and an interstitial requested only when the static flag on
        // FirstSplashLayout is set; otherwise mInterstitialAd stays null.
        if (FirstSplashLayout.isDateIdentified) {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this,getString(R.string.google_interstitial), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error
                            mInterstitialAd = null;
                        }
                    });
        }
        // Load images in background
        new ImageLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        startButton = (Button)findViewById(R.id.startButton);
        pauseButton = (Button)findViewById(R.id.pauseButton);
        resumeButton = (Button)findViewById(R.id.resumeButton);
        shuffleButton = (Button)findViewById(R.id.reshufleButton);
        resetButton = (Button)findViewById(R.id.resetButton);
        manualButton = (Button)findViewById(R.id.manualButton);
        exitButton = (Button)findViewById(R.id.exitButton);

        startButton.setTypeface(font2);
        pauseButton.setTypeface(font2);
        resumeButton.setTypeface(font2);
        shuffleButton.setTypeface(font2);
        resetButton.setTypeface(font2);
        manualButton.setTypeface(font2);
        exitButton.setTypeface(font2);

        // Only Start is usable at first; Pause and Resume stay off until a game is running.
        startButton.setEnabled(true);
        pauseButton.setEnabled(false);
        resumeButton.setEnabled(false);

        shuffledImagesContainer = (RelativeLayout) findViewById(R.id.wrapper);
        instructorView = (RelativeLayout) findViewById(R.id.instructorView);

        title = (TextView)findViewById(R.id.title);
        subTitle = (TextView)findViewById(R.id.subtitle);
        countDownTime = (TextView)findViewById(R.id.count_down_time);

        title.setTypeface(font2);
        subTitle.setTypeface(font2);
        countDownTime.setTypeface(font2);

        drop_arrow = (ImageView) findViewById(R.id.drop_arrow);

        Animation animBlink = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.blinking_animation);

        drop_arrow.startAnimation(animBlink);

        img1 = (ImageView) findViewById(R.id.image1);
        img2 = (ImageView) findViewById(R.id.image2);
        img3 = (ImageView) findViewById(R.id.image3);
        img4 = (ImageView) findViewById(R.id.image4);
        img5 = (ImageView) findViewById(R.id.image5);
        img6 = (ImageView) findViewById(R.id.image6);
        img7 = (ImageView) findViewById(R.id.image7);
        img8 = (ImageView) findViewById(R.id.image8);
        img9 = (ImageView) findViewById(R.id.image9);
        img10 = (ImageView) findViewById(R.id.image10);
        img11 = (ImageView) findViewById(R.id.image11);
        img12 = (ImageView) findViewById(R.id.image12);

        // load the sound
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sounds = new SoundPool.Builder()
                    .setMaxStreams(10)
                    .build();
        } else
            sounds = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);

        // load works asynchronously and returns an ID at once; the IDs are kept in touch and drop
        // for play calls.
        touch = sounds.load(getApplicationContext(), R.raw.touch, 1);
        drop = sounds.load(getApplicationContext(), R.raw.drop, 1);

        // A disabled view does not pass touches to its OnTouchListener, so no piece can be dragged
        // until Start enables the container again.
        setViewAndChildrenEnabled(shuffledImagesContainer, false);
        Animation animBlinking = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.blinking_animation);

        startButton.startAnimation(animBlinking);

        // Start resets the clock base, starts the once-a-second display task, unlocks the pieces
        // and stops the button's blinking.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                pauseButton.setEnabled(true);
                resumeButton.setEnabled(true);
                sounds.play(touch, 1.0f, 1.0f, 0, 0, 1.5f);
                // The clock base for TimerCountDown; remainingTime is left as it is here.
                startTime = System.nanoTime();

                // a second Start replaces the running timer instead of leaving it counting
                if (timer != null) {
                    timer.cancel();
                }
                // Delay 0 and period 1000 ms, so the display updates at once and then about every
                // second on the Timer's own thread.
                timer = new Timer();
                timer.schedule(new TimerCountDown(), 0, 1000);
                setViewAndChildrenEnabled(shuffledImagesContainer, true);
                startButton.clearAnimation();
                instructorView.setVisibility(View.VISIBLE);
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sounds.play(touch, 1.0f, 1.0f, 0, 0, 1.5f);
                pauseButton.setVisibility(View.INVISIBLE);
                resumeButton.setVisibility(View.VISIBLE);
                isPause = true;
                isResume = false;
                endTime = System.nanoTime();
                // Banks the stretch just played. For example, 40 s played, a pause, then 25 s
                // played and a second pause gives remainingTime of 65 s in nanoseconds.
                remainingTime += endTime - startTime;
                if (timer != null)
                {
                    // A cancelled Timer cannot be scheduled again, so Resume builds a new one.
                    timer.cancel();
                    timer.purge();
                }
            }
        });

        resumeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sounds.play(touch, 1.0f, 1.0f, 0, 0, 1.5f);
                pauseButton.setVisibility(View.VISIBLE);
                resumeButton.setVisibility(View.INVISIBLE);
                isPause = false;
                isResume = true;
                startTime = System.nanoTime();
                // The old Timer was cancelled by Pause, so a fresh one is required; the new
                // startTime plus isResume makes the display continue from remainingTime.
                timer = new Timer();
                timer.schedule(new TimerCountDown(), 0, 1000);
            }

        });

        shuffleButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // reshuffleViews recounts the pieces already in place from scratch, so the old
                // total must be cleared first or it would be added to.
                count = 0;
                sounds.play(touch, 1.0f, 1.0f, 0, 0, 1.5f);
                reshuffleViews();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sounds.play(touch, 1.0f, 1.0f, 0, 0, 1.5f);
                // recreate rebuilds the activity, so every field resets and the images are
                // downloaded again; older systems restart it through its own intent instead.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                    recreate();
                else {
                    Intent intent = getIntent();
                    // CLEAR_TOP and NEW_TASK with no animation, together with the zero transitions
                    // around finish and startActivity, make the restart look instant.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION
                                    | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    finish();
                    overridePendingTransition(0, 0);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
            }
        });

        manualButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sounds.play(touch, 1.0f, 1.0f, 0, 0, 1.5f);
                // Opens SharedPrefDialog with the string "manual"; the win handler opens the same
                // dialog with the final time instead.
                new SharedPrefDialog(SwapImageDrawMap.this, "manual").show();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sounds.play(touch, 1.0f, 1.0f, 0, 0, 1.5f);
                finish();
                overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
            }
        });
        ll1 = (LinearLayout)findViewById(R.id.drawlayout1);
        ll2 = (LinearLayout)findViewById(R.id.drawlayout2);
        ll3 = (LinearLayout)findViewById(R.id.drawlayout3);
        ll4 = (LinearLayout)findViewById(R.id.drawlayout4);
        ll5 = (LinearLayout)findViewById(R.id.drawlayout5);
        ll6 = (LinearLayout)findViewById(R.id.drawlayout6);
        ll7 = (LinearLayout)findViewById(R.id.drawlayout7);
        ll8 = (LinearLayout)findViewById(R.id.drawlayout8);
        ll9 = (LinearLayout)findViewById(R.id.drawlayout9);
        ll10 = (LinearLayout)findViewById(R.id.drawlayout10);
        ll11 = (LinearLayout)findViewById(R.id.drawlayout11);
        ll12 = (LinearLayout)findViewById(R.id.drawlayout12);

        // Each of the twelve pieces starts a drag on finger down; see MyTouchListener.
        findViewById(R.id.image1).setOnTouchListener(new MyTouchListener());
        findViewById(R.id.image2).setOnTouchListener(new MyTouchListener());
        findViewById(R.id.image3).setOnTouchListener(new MyTouchListener());
        findViewById(R.id.image4).setOnTouchListener(new MyTouchListener());
        findViewById(R.id.image5).setOnTouchListener(new MyTouchListener());
        findViewById(R.id.image6).setOnTouchListener(new MyTouchListener());
        findViewById(R.id.image7).setOnTouchListener(new MyTouchListener());
        findViewById(R.id.image8).setOnTouchListener(new MyTouchListener());
        findViewById(R.id.image9).setOnTouchListener(new MyTouchListener());
        findViewById(R.id.image10).setOnTouchListener(new MyTouchListener());
        findViewById(R.id.image11).setOnTouchListener(new MyTouchListener());
        findViewById(R.id.image12).setOnTouchListener(new MyTouchListener());

        // The twelve drawlayout boxes and the twelve ll boxes all accept drops and share the same
        // swap and counting logic.
        findViewById(R.id.drawlayout1).setOnDragListener(new MyDragListener());
        findViewById(R.id.drawlayout2).setOnDragListener(new MyDragListener());
        findViewById(R.id.drawlayout3).setOnDragListener(new MyDragListener());
        findViewById(R.id.drawlayout4).setOnDragListener(new MyDragListener());
        findViewById(R.id.drawlayout5).setOnDragListener(new MyDragListener());
        findViewById(R.id.drawlayout6).setOnDragListener(new MyDragListener());
        findViewById(R.id.drawlayout7).setOnDragListener(new MyDragListener());
        findViewById(R.id.drawlayout8).setOnDragListener(new MyDragListener());
        findViewById(R.id.drawlayout9).setOnDragListener(new MyDragListener());
        findViewById(R.id.drawlayout10).setOnDragListener(new MyDragListener());
        findViewById(R.id.drawlayout11).setOnDragListener(new MyDragListener());
        findViewById(R.id.drawlayout12).setOnDragListener(new MyDragListener());

        findViewById(R.id.ll1).setOnDragListener(new MyDragListener());
        findViewById(R.id.ll2).setOnDragListener(new MyDragListener());
        findViewById(R.id.ll3).setOnDragListener(new MyDragListener());
        findViewById(R.id.ll4).setOnDragListener(new MyDragListener());
        findViewById(R.id.ll5).setOnDragListener(new MyDragListener());
        findViewById(R.id.ll6).setOnDragListener(new MyDragListener());
        findViewById(R.id.ll7).setOnDragListener(new MyDragListener());
        findViewById(R.id.ll8).setOnDragListener(new MyDragListener());
        findViewById(R.id.ll9).setOnDragListener(new MyDragListener());
        findViewById(R.id.ll10).setOnDragListener(new MyDragListener());
        findViewById(R.id.ll11).setOnDragListener(new MyDragListener());
        findViewById(R.id.ll12).setOnDragListener(new MyDragListener());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed here: the activity always finishes with a slide transition, and
        // sometimes an interstitial is shown first.
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            randomGenerator = new Random();
            randomInt = randomGenerator.nextInt(100);
            // nextInt(100) gives 0 to 99, so 91 of the 100 values try to show the ad.
            if (randomInt <= 90) {
                if (mInterstitialAd != null)
                {
                    mInterstitialAd.show(this);
                }
                else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            }
                // Runs whether or not an ad was shown, so the interstitial appears over a
                // finishing activity.
                finish();
                overridePendingTransition(R.anim.right_push_in, R.anim.right_push_out);
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // Stops the once-a-second task so it no longer posts text updates after the screen is
        // gone.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }

        randomGenerator = null;
        // Frees the loaded samples; the pool cannot be played after this.
        sounds.release();

        super.onDestroy();
    }

    /**
     * Makes a piece appear to slide from the drop point to its new place. The offsets measure from
     * the view's centre, found from its top-left corner and half its size, and the animation moves
     * them to zero.
     */
    private void animateDragToStart(View view, float dragPointX, float dragPointY)
    {
        float deltaY = dragPointY - view.getTop();
        float deltaX = dragPointX - view.getLeft();

        // Example: a drop at x 150 on a view with left 100 and width 80 starts the slide at 150 -
        // 100 - 40 = 10 px, then eases into place over 500 ms with speed increasing.
        final Animation animation = new TranslateAnimation((deltaX -
                view.getWidth() / 2), 0.0f, (deltaY - view.getHeight() / 2), 0.0f);

        animation.setDuration(500);
        animation.setInterpolator(new AccelerateInterpolator());
        view.startAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }

        /**
         * Walks the view tree depth-first and sets the same enabled state on the view and on every
         * descendant, since disabling a parent alone does not disable its children.
         */
        private static void setViewAndChildrenEnabled(View view, boolean enabled)
    {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                setViewAndChildrenEnabled(child, enabled);
            }
        }
    }

    /**
     * Deals the downloaded slices into the twelve image views in random order and recounts the
     * pieces that happen to land in their matching box. It expects bitmapArray to hold at least
     * twelve entries, since get(i) throws on a shorter list.
     */
    private void reshuffleViews()
    {
        Bitmap bitmapImage[] = new Bitmap[12];
        String imageNames[] = {"ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX", "SEVEN",
                                "EIGHT", "NINE", "TEN", "ELEVEN", "TWELVE"};
        // Convert ArrayList into Array
        for (int i = 0; i < 12; i++) {
            // Index i holds slice i+1, so bitmapImage[i] and imageNames[i] begin as a matched
            // pair, such as index 0 and "ONE".
            bitmapImage[i] = bitmapArray.get(i);
        }
        // shuffle bitmap array
        Random random = new Random();
        Bitmap temp;
        String temp2;
        // Fisher–Yates shuffle from the end: each step swaps position k with a random index from 0
        // to k. Bitmaps and names are swapped with the same index, so each bitmap keeps its name.
        for (int k = bitmapImage.length - 1; k > 0 ; k--)
        {
            int randomIndex = random.nextInt(k + 1);
            temp = bitmapImage[randomIndex];
            temp2 = imageNames[randomIndex];
            bitmapImage[randomIndex] = bitmapImage[k];
            imageNames[randomIndex] = imageNames[k];
            bitmapImage[k] = temp;
            imageNames[k] = temp2;
        }
        ImageView [] allViews = {img1, img2, img3, img4, img5, img6, img7, img8, img9, img10,
                                    img11, img12};

        // Each image view gets a bitmap and its matching name as its tag; the drop handler
        // compares that tag with the tag of the box it sits in.
        for (int i = 0; i < allViews.length; i++)
        {
            allViews[i].setImageBitmap(bitmapImage[i]);
            allViews[i].setTag(imageNames[i]);

            // Entries can be null when a download failed, so sizing is skipped for them. The
            // bitmap's pixel size is treated as sp, so with a scaled density of 2 a 100 px wide
            // slice gets a 200 px minimum width.
            if (bitmapImage[i] != null)
            {
                // Scale the pixel size as sp
                int w1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, bitmapImage[i].getWidth(),
                        getResources().getDisplayMetrics());
                int h1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, bitmapImage[i].getHeight(),
                        getResources().getDisplayMetrics());
                allViews[i].setMinimumWidth(w1);
                allViews[i].setMinimumHeight(h1);
            }

            // The pieces stay in their current boxes; only the images and tags change. Any that
            // now match their box's tag are added to count, and untagged boxes are skipped.
            String viewParentTag = (String) ((ViewGroup)allViews[i].getParent()).getTag();
            String viewTag = (String) allViews[i].getTag();
            if (viewParentTag != null) {
                if (viewTag.equals(viewParentTag)) {
                    count++;
                    System.out.println("***************************");
                    System.out.println(count);
                    System.out.println("***************************");
                }
            }
        }
    }

    /**
     * Downloads the twelve slices off the main thread while the window ignores touches and shows a
     * spinner, then deals them out on the main thread.
     */
    private class ImageLoadTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            // Runs on the calling thread inside executeOnExecutor, so it runs during onCreate
            // after setContentView and can already find the wrapper.
            Log.i("ImageLoadTask", "Loading image...");
            // disable user interaction
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // display a ProgressBar in the center of the screen
            RelativeLayout rL = (RelativeLayout) findViewById(R.id.wrapper);
            // A 100 by 100 px spinner centred in the wrapper; onPostExecute hides it rather than
            // removing it.
            progressBar = new ProgressBar(
                    SwapImageDrawMap.this, null, android.R.attr.progressBarStyleLarge);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            rL.addView(progressBar, params);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            Bitmap bitmap = null;
            // Downloads run one after another, slice1 to slice12, and are appended in that order,
            // which reshuffleViews relies on to pair index i with the (i+1)th name.
            for (int i = 1; i <= 12; i++) {
                try {
                    bitmap = getBitmapFromURL("http://images.example/EthiopianMapImages/slice" + i +".png");
                    // getBitmapFromURL returns null instead of throwing on an IOException, so a
                    // failed slice still takes its place in the list as a null.
                    bitmapArray.add(bitmap);
                    Log.i("ImageLoadTask", "Successful image loading");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception that does reach here stops the loop, leaving fewer than twelve
                    // entries.
                    break;
                }
            }
            return null;
        }

        protected void onProgressUpdate(Void... unused) {
        }

        @Override
        protected void onPostExecute(Void unused)
        {
            // disable the ProgressBar and enable user interaction
            reshuffleViews();
            // Runs on the main thread after onCreate has finished, so all twelve image views are
            // assigned before reshuffleViews uses them. The touch block set in onPreExecute is
            // lifted after the deal.
            progressBar.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Does a blocking HTTP GET and decodes the body as an image, so it must not run on the main
     * thread.
     */
    public static Bitmap getBitmapFromURL(String src)
    {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream returns null if the body is not an image it can decode, so a null
            // result can come from here as well as from the catch.
            Bitmap slice = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return slice;
        } catch (IOException e) {
            e.printStackTrace();
            // Every IOException, from a bad URL to a failed read, gives null, which callers must
            // allow for.
            return null;
        }
    }

    /**
     * Runs about once a second on the Timer thread: it works out total play time and posts the
     * formatted text to the screen.
     */
    class TimerCountDown extends TimerTask
    {
        @Override
        public void run()
        {
            endTime = System.nanoTime();
            long finalOutputTime;
            // Nanoseconds since the last Start or Resume.
            outputTime = endTime - startTime;

            // After a resume, the time banked by earlier pauses is added; the total is then
            // divided by 1,000,000 to get milliseconds.
            if (isResume) {
                finalOutputTime = remainingTime + outputTime;
                finalOutputTime = finalOutputTime / 1000000;
            }
            else {
                finalOutputTime = outputTime / 1000000;
            }

            // Splits milliseconds into hours plus the remaining minutes and seconds. Example:
            // 3,725,000 ms gives 1 hour, 62 - 60 = 2 min and 3725 - 3720 = 5 sec, shown as "1 hrs,
            // 2 min, 5 sec".
            displayTime = String.format("%d hrs, %d min, %d sec",
                    TimeUnit.MILLISECONDS.toHours(finalOutputTime),
                    TimeUnit.MILLISECONDS.toMinutes(finalOutputTime) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(finalOutputTime)),
                    TimeUnit.MILLISECONDS.toSeconds(finalOutputTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(finalOutputTime)));

            // Views may only be changed on the main thread, so the text is posted there;
            // displayTime is also what the win dialog shows.
            runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    countDownTime.setText(displayTime);
                }
            });
        }
    }

    /**
     * One instance per drop box. It highlights the box while a drag hovers over it, moves or swaps
     * pieces on drop, keeps count in step, and checks for a win when the drag ends.
     */
    class MyDragListener implements View.OnDragListener
    {
        /**
         * Each instance loads its own highlight and normal backgrounds; ENTERED and EXITED switch
         * between them.
         */
        Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
        // Normal shape for "stop drag".
        Drawable normalShape = getResources().getDrawable(R.drawable.shape);

        @Override
        public boolean onDrag(View v, DragEvent event)
        {
            int action = event.getAction();

            // Handles each of the expected events
            switch (action)
            {
                // Nothing is done here, but the true returned at the end is what signs the box up
                // for the rest of the drag's events.
                case DragEvent.ACTION_DRAG_STARTED:
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    // Applies the light shadow to the View to have the visual highlight that this a potential draggable
                    v.setBackgroundDrawable(enterShape);
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    v.setBackgroundDrawable(normalShape);
                    break;
                case DragEvent.ACTION_DROP:
                    // Move / swap the ImageView from its original position to the newly dropped postion.

                    ImageView dragimage_to_swap = (ImageView) event.getLocalState();
                    LinearLayout layout = (LinearLayout) v;
                    // The local state is the dragged piece set in MyTouchListener, and child 0 is
                    // the piece already in the target box, or null if it is empty. A different
                    // occupant means a swap; an empty box or the piece's own box means a plain
                    // move.
                    ImageView tempotherimage = (ImageView) layout.getChildAt(0);

                    // Check if you are swapping here or just simple drag.
                    if ( (dragimage_to_swap != null) && (tempotherimage != null) && dragimage_to_swap!= tempotherimage) {
                        // Get the ImageView that is being dragged.
                        View view = (View) event.getLocalState();
                        // Get the ViewGroup there it is and remove it.
                        ViewGroup owner = (ViewGroup) view.getParent();
                        // The dragged piece is detached first, so the occupant can be moved into
                        // its old box; then the dragged piece goes into the target.
                        owner.removeView(view);
                        // Get the ImageView currently in the drop target
                        ImageView test = (ImageView) layout.getChildAt(0);
                        // Remove current ImageView
                        layout.removeView(test);
                        // Move the current ImageView into the dragged view's old parent
                        owner.addView(test);
                        // Add the ImageView that is being dragged into the new LinearLayout
                        layout.addView(view);

                        view.setVisibility(View.VISIBLE);
                        // Both pieces slide into place: the dragged one from the drop point, the
                        // displaced one from its own coordinates.
                        animateDragToStart(view, event.getX(), event.getY());
                        animateDragToStart(test, test.getX(), test.getY());
                        sounds.play(drop, 1.0f, 1.0f, 0, 0, 1.5f);

                        // Tags after the swap: view and test are the two pieces; layout is the
                        // target box and owner is the dragged piece's old box.
                        String tagViewDrag = (String) view.getTag();
                        String tagParentDrop =  (String) layout.getTag();
                        String tagParentDrag = (String) owner.getTag();
                        String tagViewDrop = (String) test.getTag();

                        if ((tagViewDrag != null && tagViewDrag.equals(tagParentDrop)) || (tagViewDrop != null &&
                                tagViewDrop.equals(tagParentDrag))) {
                            if ((tagViewDrag != null && tagViewDrag.equals(tagParentDrop)))
                                count++;
                            if ((tagViewDrop != null && tagViewDrop.equals(tagParentDrag)))
                                count++;
                            System.out.println("***************************");
                            System.out.println(tagViewDrag + " And " + tagParentDrop);
                            System.out.println(tagViewDrop + " And " + tagParentDrag);
                            System.out.println(count);
                            System.out.println("***************************");
                        } else {
                            // Neither piece landed on its match. The first case covers a dragged
                            // piece out of place both before and after; the second covers a
                            // dragged piece that just left its matching box. In both, a displaced
                            // occupant that had matched the target box also costs one.
                            if (count != 0 || tagViewDrag.equals(tagParentDrop)) {
                                if ((count > 0) && (!tagViewDrag.equals(tagParentDrag)) && (!tagViewDrag.equals(tagParentDrop))) {
                                    // A count of 12 is cleared here instead of being lowered.
                                    if (count == 12)
                                        count = 0;
                                    else {
                                        if (tagViewDrop.equals(tagParentDrop))
                                            count--;
                                    }
                                } else if ((count > 0) && (tagViewDrag.equals(tagParentDrag)) && (!tagViewDrag.equals(tagParentDrop))) {
                                    // Example: count 5, a piece leaves its matching box for one
                                    // whose occupant had matched that box; two pieces are now out
                                    // of place, so count drops to 3.
                                    count--;
                                    // The displaced piece, if it was in place in the drop slot,
                                    // is out of place now too.
                                    if (tagViewDrop.equals(tagParentDrop))
                                        count--;
                                }
                            }
                            System.out.println("***************************");
                            System.out.println(tagViewDrag + " And " + tagParentDrag + " And " + tagParentDrop);
                            System.out.println(count);
                            System.out.println("***************************");
                        }
                    } else {
                        // Get the ImageView that is being dragged.
                        View view = (View) event.getLocalState();
                        // Get the ViewGroup there it is and remove it.
                        ViewGroup owner = (ViewGroup) view.getParent();
                        // Plain move into an empty box or back into the same box: the piece is
                        // detached from its old box and added to the target.
                        owner.removeView(view);
                        // Get the LinearLayout the ImageView is being dropped into
                        layout.addView(view); // Add the ImageView that is being dragged into the new LinearLayout
                        view.setVisibility(View.VISIBLE);
                        animateDragToStart(view, event.getX(), event.getY());
                        sounds.play(drop, 1.0f, 1.0f, 0, 0, 1.5f);

                        String tagViewDrag = (String) view.getTag();
                        String tagParentDrop =  (String) layout.getTag();
                        String tagParentDrag = (String) owner.getTag();

                        // A drop back on the box the piece came from changes no count.
                        if (tagViewDrag != null && tagViewDrag.equals(tagParentDrop) && owner != layout) {
                            // The owner != layout check means re-dropping a piece on the box it
                            // already matched does not count it twice.
                            count++;
                            System.out.println("***************************");
                            System.out.println(tagViewDrag + " And " + tagParentDrop);
                            System.out.println(count);
                            System.out.println("***************************");
                        } else {
                            // A piece that was in its matching box before the move and is not now
                            // lowers count by one. A piece out of place before and after leaves
                            // count alone, unless count is 12, which clears it to 0.
                            if (count != 0 || tagViewDrag.equals(tagParentDrop)) {
                                if ((count > 0) && (!tagViewDrag.equals(tagParentDrag)) && (!tagViewDrag.equals(tagParentDrop))) {
                                    if (count == 12)
                                        count = 0;
                                } else if ((count > 0) && (tagViewDrag.equals(tagParentDrag)) && (!tagViewDrag.equals(tagParentDrop))) {
                                    count--;
                                }
                            }
                            System.out.println("***************************");
                            System.out.println(tagViewDrag + " And " + tagParentDrag + " And " + tagParentDrop);
                            System.out.println(count);
                            System.out.println("***************************");
                        }
                    }
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    v.setBackgroundDrawable(normalShape);
                    // Every box that returned true for DRAG_STARTED gets ENDED, so all 24 reset
                    // their background. Only the first one to see count at 12 runs the win: it
                    // stops the timer, shows displayTime and the toast, and clears count so the
                    // other boxes skip it.
                    if (count == 12) {
                        startButton.setEnabled(false);
                        pauseButton.setEnabled(false);
                        resumeButton.setEnabled(false);
                        timer.cancel();
                        timer.purge();
                        new SharedPrefDialog(SwapImageDrawMap.this, displayTime).show();
                        toast = Toast.makeText(getApplicationContext(), "You WON!", Toast.LENGTH_SHORT);
                        toast.show();
                        count = 0;
                        System.out.println("***************************");
                        System.out.println("toast " + count);
                        System.out.println("***************************");
                    }
                    break;

                default:
                    break;
            }
            // Returning true for every event, including DRAG_STARTED, keeps this box receiving the
            // drag's later events and marks drops as accepted.
            return true;
        }
    }

    /**
     * Turns a finger-down on a piece into a drag at once, with no long press needed.
     */
    private final class MyTouchListener implements View.OnTouchListener
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                sounds.play(touch, 1.0f, 1.0f, 0, 0, 1.5f);

                // Create a new ClipData.
                ClipData data = ClipData.newPlainText("", "");
                // The shadow is a copy of the piece's own image. The ClipData is empty because the
                // piece itself travels as local state for the drop handler to cast back.
                View.DragShadowBuilder shadow = new View.DragShadowBuilder(v);

                // startDragAndDrop is the call for API 24 and later; startDrag is used on older
                // systems with the same arguments.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                    v.startDragAndDrop(data, shadow, v, 0);
                else
                    v.startDrag(data,  // the data to be dragged
                            shadow,  // the drag shadow builder
                            v,      // the dragged view as local state
                            0);         // flags
                // true consumes the finger-down; other touch actions return false and are left to
                // the view.
                return true;
            } else
                return false;
        }
    }
}
