/*
 * Shows a weather report for one fixed place, fetched as XML from a public YQL query and drawn
 * into text views and an icon. onCreate styles the views and, only when a network is connected,
 * starts the inner AsyncTask. Its doInBackground reads the whole answer, parses it with DOM and
 * stores each value in fields of the activity. onPostExecute then copies those fields into the
 * views, or shows an apology when the item description fails its check. The progress dialog is
 * created by the task and stored in the activity, so either onPostExecute or onDestroy can dismiss
 * it. The options menu starts other screens by intent action strings.
 */
package com.prirotia.weblinks;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The report fields below are written on the task's background thread and read in onPostExecute,
 * so they hold values only after a download has finished.
 */
public class Weather extends AppCompatActivity {
    private static final String LOG_TAG = "SimpleAdSample";
    public static String apiKey;
    LinearLayout adLayout;
    boolean adSpaceChanged = false;
    /**
     * Values taken from the parsed answer; each stays null when its element or attribute is
     * missing, and temperature and wind get unit text appended after the raw value.
     */
    String cityName, countryName, temperature, condition, date, humidity, wind;
    ImageView image;
    TextView title, dateText, tempText, conditionText, humidityText, windText, forecastTitle, days, footer;
    String getMainTitle;
    ProgressDialog mProgressDialog;
    retrieve_weatherTask myTask;
    /**
     * getUrlText first holds the last item's description and is later cut down to the icon
     * address; getDescriptionData keeps the full description so onPostExecute can repeat the test
     * that decided whether a report was built.
     */
    String url1, getUrlText, getDescriptionData, getDaysText;
    InputStream is;
    /**
     * Reset to null before each parse, so a failed parse skips every extraction step.
     */
    Document dom = null;
    Bitmap icon = null;
    Bitmap yahooLogoURL = null;
    /**
     * Temperature unit from the units element; onPostExecute compares it with "F" and "C" to pick
     * the forecast heading.
     */
    String degreeUnit, dayOne, dayTwo, dayThree, dayFour;
    Random randomGenerator;
    int randomInt;
    boolean closeMainActivity = false;
    /**
     * Set in onCreate and handed to the task, which holds it only through a weak reference.
     */
    Weather activity = null;
    /**
     * Shared with the task so its finally block can close the reader whether or not reading
     * succeeded.
     */
    Reader in = null;
    boolean interstitialAdLoaded = false;
    Typeface font;

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used only for the title text in the action bar's custom view.
        font = Typeface.createFromAsset(getAssets(), "Lobster_1.3.otf");
        setContentView(R.layout.weather);
        Toolbar toolbar = findViewById(R.id.MyToolbar);
        setSupportActionBar(toolbar);
        // The custom action bar title is set up only from API 14 on; older devices keep the
        // toolbar as it is.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            LayoutInflater inflator = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, which is why the lint warning is suppressed;
            // setCustomView attaches it.
            View v = inflator.inflate(R.layout.titleview, null);
            ((TextView) v.findViewById(R.id.title)).setText(getTitle());
            ((TextView) v.findViewById(R.id.title)).setTextSize(24);
            ((TextView) v.findViewById(R.id.title)).setTypeface(font);
            ((TextView) v.findViewById(R.id.title)).setTextColor(Color.WHITE);
            actionBar.setCustomView(v);
        }

        activity = this;
        image = findViewById(R.id.icon);
        title = findViewById(R.id.weather_title);
        dateText = findViewById(R.id.dateText);
        tempText = findViewById(R.id.tempText);
        conditionText = findViewById(R.id.conditionText);
        humidityText = findViewById(R.id.humidityText);
        windText = findViewById(R.id.windText);
        forecastTitle = findViewById(R.id.forecast_title);
        days = findViewById(R.id.day1);
        footer = findViewById(R.id.footer);
        // Every view above must exist in R.layout.weather, or the setTypeface calls below throw.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "PTN57F.ttf");
        Typeface myFooterTypeface = Typeface.createFromAsset(getAssets(), "RobotoCondensed-Italic.ttf");

        tempText.setTypeface(myTypeface);
        conditionText.setTypeface(myTypeface);
        dateText.setTypeface(myTypeface);
        humidityText.setTypeface(myTypeface);
        windText.setTypeface(myTypeface);
        forecastTitle.setTypeface(myTypeface);
        title.setTypeface(myTypeface);
        days.setTypeface(myTypeface);
        footer.setTypeface(myFooterTypeface);
        // Offline, no task or dialog is started and the views keep their layout text.
        if (isDeviceOnline()) {
            myTask = new retrieve_weatherTask(activity);
            // The thread pool executor keeps this download from queueing behind other AsyncTasks
            // on the default serial executor. The query asks for XML for the first place that
            // matches the text.
            myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20weather.forecast%20where%20woeid%20in%20(select%20woeid%20from%20geo.places(1)%20where%20text%3D%22Addis%20Ababa%2C%20Ethiopia%22)&format=xml&u=c&d=7&env=store%3A%2F%2Fdatatables.org%2Falltableswithkeys");
        }


    }

    /**
     * Returns the data of the element's first child only when that child is character data,
     * otherwise an empty string. A null element throws NullPointerException.
     */
    public static String getCharacterDataFromElement(Element e) {
        Node child = e.getFirstChild();
        if (child instanceof CharacterData) {
            CharacterData cd = (CharacterData) child;
            return cd.getData();
        }
        return "";
    }

    /**
     * Blocks on the network, so it is called only from the task's background thread. Any exception
     * is printed and gives null, as does a stream BitmapFactory cannot decode; otherwise the image
     * is scaled with filtering to 120 by 120 pixels.
     */
    private Bitmap getBitmapFromURL(String src) {
        Bitmap myBitmap = null;
        try {
            URL url = new URL(src);
            InputStream input = url.openStream();
            myBitmap = BitmapFactory.decodeStream(input);
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (myBitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(myBitmap, 120, 120, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key finishes the screen with a right push animation and returns true, so the
        // key is not passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            randomGenerator = new Random();
            randomInt = randomGenerator.nextInt(100);
            finish();
            overridePendingTransition(R.anim.right_push_in, R.anim.right_push_out);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        randomGenerator = new Random();
        randomInt = randomGenerator.nextInt(100);
        super.onBackPressed();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        randomGenerator = null;
        // a download still running keeps its dialog up until here, not past the screen
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * True only when an active network exists and reports itself connected; no network gives null
     * and so false.
     */
    private boolean isDeviceOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        // Returning true lets the inflated erimain menu be shown.
        inflater.inflate(R.menu.erimain, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            // The home arrow acts as back; the switch below still runs, but no case matches
            // android.R.id.home, so nothing else happens.
            onBackPressed();
            overridePendingTransition(R.anim.right_push_in, R.anim.right_push_out);
        }
        Intent intent;
        switch (item.getItemId()) {
            case R.id.myweb:
                // Each screen is started by an implicit action string, so a matching intent filter
                // must exist or startActivity throws ActivityNotFoundException.
                intent = new Intent("com.prirotia.weblinks.WEBVIEWFORAPPS");
                // The address is passed under the extra key "name".
                intent.putExtra("name", "http://apps.example/");
                startActivity(intent);
                overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
                break;
            case R.id.applist:
                intent = new Intent("com.prirotia.weblinks.WEBVIEWFORAPPS");
                intent.putExtra("name", "http://www.amazon.com/s/ref=nb_sb_noss?url=search-alias%3Dmobile-apps&field-keywords=Example+Apps");
                startActivity(intent);
                overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
                break;
            case R.id.aboutUs:
                intent = new Intent("com.prirotia.weblinks.ABOUTAPP");
                startActivity(intent);
                break;
            case R.id.eriWeather:
                intent = new Intent("com.prirotia.weblinks.WEATHER");
                startActivity(intent);
                overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
                break;
            case R.id.timeEri:
                intent = new Intent("com.prirotia.weblinks.TIMEERITREA");
                startActivity(intent);
                break;
            case R.id.currencyEri:
                intent = new Intent("com.prirotia.weblinks.ERITREACURRENCY");
                startActivity(intent);
                overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
                break;
            // Finishes only this screen.
            case R.id.exit:
                randomGenerator = new Random();
                randomInt = randomGenerator.nextInt(100);
                finish();
                overridePendingTransition(R.anim.right_push_in, R.anim.right_push_out);
                break;
            default:
                break;
        }
        // Returns false for every item, including those handled above.
        return false;
    }


    /**
     * As an inner class, the task reads and writes the activity's fields and views directly; the
     * weak reference is used only to check that the activity is still live before views are
     * touched.
     */
    protected class retrieve_weatherTask extends
            AsyncTask<String, Void, Void> {
        private final WeakReference<Weather> mainActivityWeakRef;

        public retrieve_weatherTask(Weather activity) {
            mainActivityWeakRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Stored in the activity, so onDestroy can dismiss it if the screen closes before the
            // task ends.
            mProgressDialog = new ProgressDialog(Weather.this, R.style.ProgressDialogTheme);
            mProgressDialog.setTitle("Loading Weather Report... ");
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(String... arg0) {

            // If reading fails, result becomes empty; parsing an empty string throws SAXException,
            // which leaves dom null so nothing is extracted.
            String result;
            try {
                URLConnection urlConnection = new URL(arg0[0]).openConnection();
                BufferedReader inbr = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                in = inbr; // closed in finally
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = inbr.readLine()) != null) {
                    // readLine strips line endings, so a newline is appended again to each line.
                    stringBuilder.append(line + "\n");
                }
                result = stringBuilder.toString();
            } catch (IOException e) {
                e.printStackTrace();
                result = "";
            } finally {
                try {
                    if (in != null)
                        in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            dom = null;
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Coalescing joins CDATA sections with their neighbouring text, so
            // getCharacterDataFromElement sees a whole description as one node.
            factory.setCoalescing(true);
            factory.setExpandEntityReferences(false);
            try {
                DocumentBuilder builder = factory.newDocumentBuilder();
                // Both the reader above and getBytes here use the platform default charset, so the
                // text is re-encoded the same way it was decoded.
                dom = builder.parse(new ByteArrayInputStream(result.getBytes()));
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (dom != null) {
                // Normalizing merges adjacent text nodes before any lookup.
                dom.getDocumentElement().normalize();
                Element results = (Element) dom.getElementsByTagName("results").item(0);
                // An answer without results or a channel, such as an error, has no report.
                if (results != null && results.hasChildNodes()) {
                    Element channel = (Element) results.getElementsByTagName("channel").item(0);
                    if (channel != null && channel.getTagName().equals("channel")) {
                        System.out.println(channel.getTagName());
                        System.out.println(channel.getTagName());
                        // Items are searched across the whole document, not only this channel;
                        // with several items, the loop keeps the last description.
                        NodeList items = dom.getElementsByTagName("item");
                        for (int i = 0; i < items.getLength(); i++) {
                            Element description = (Element) ((Element) items.item(i))
                                    .getElementsByTagName("description").item(0);
                            getUrlText = getCharacterDataFromElement(description);
                        }
                        getDescriptionData = getUrlText;
                        // The forecast text and icon are built only when the description holds
                        // both "<BR />" and "</b>"; onPostExecute applies the same test to choose
                        // between the report and the apology.
                        if (getDescriptionData != null && !getDescriptionData.equals("")
                                && getDescriptionData.contains("<BR />")
                                && getDescriptionData.contains("</b>")) {
                            try {
                                // Example: one forecast with day Mon, high 25, low 12 and text
                                // Sunny gives "\n Mon - High: 25  Low: 12  Sunny\n\n", then two
                                // more newlines at the end. A missing attribute throws inside the
                                // loop and keeps the text built up to that point.
                                getDaysText = "\n";
                                NodeList forecasts = dom.getElementsByTagName("yweather:forecast");
                                for (int i = 0; i < forecasts.getLength(); i++) {
                                    Node forecast = forecasts.item(i);
                                    getDaysText = getDaysText + " "
                                            + forecast.getAttributes().getNamedItem("day").getNodeValue();
                                    getDaysText = getDaysText + " - High: "
                                            + forecast.getAttributes().getNamedItem("high").getNodeValue();
                                    getDaysText = getDaysText + "  Low: "
                                            + forecast.getAttributes().getNamedItem("low").getNodeValue();
                                    getDaysText = getDaysText + "  "
                                            + forecast.getAttributes().getNamedItem("text").getNodeValue();
                                    getDaysText = getDaysText + "\n\n";
                                }
                                getDaysText = getDaysText + "\n\n";
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The icon address sits in the first part of the description, inside an <img src="..."/> tag
                            String[] parts = getUrlText.split("<BR />");
                            getUrlText = parts[0];
                            // Fixed offsets drop the first 19 and the last 4 characters; a first
                            // part of 60 characters becomes substring(19, 56), keeping 37
                            // characters before trimming.
                            getUrlText = getUrlText.substring(19, getUrlText.length() - 4);
                            url1 = getUrlText.trim();
                            // Null on failure, which leaves the image view empty in onPostExecute.
                            icon = getBitmapFromURL(url1);
                        }
                        // Each value is read in its own try, so a missing element or attribute
                        // leaves only that field unset while the others still fill.
                        try {
                            Node location = dom.getElementsByTagName("yweather:location").item(0);
                            cityName = location.getAttributes().getNamedItem("city").getNodeValue();
                            countryName = location.getAttributes().getNamedItem("country").getNodeValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Node conditionNode = dom.getElementsByTagName("yweather:condition").item(0);
                            temperature = conditionNode.getAttributes().getNamedItem("temp").getNodeValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Node units = dom.getElementsByTagName("yweather:units").item(0);
                            degreeUnit = units.getAttributes().getNamedItem("temperature").getNodeValue();
                            // Appends a degree sign and the unit, so 24 and C become "24°C".
                            temperature = temperature + "\u00b0" + degreeUnit;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The first forecast's date is shown as the report date.
                            Node forecast = dom.getElementsByTagName("yweather:forecast").item(0);
                            date = forecast.getAttributes().getNamedItem("date").getNodeValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Node conditionNode = dom.getElementsByTagName("yweather:condition").item(0);
                            condition = conditionNode.getAttributes().getNamedItem("text").getNodeValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Node atmosphere = dom.getElementsByTagName("yweather:atmosphere").item(0);
                            humidity = atmosphere.getAttributes().getNamedItem("humidity").getNodeValue();
                            // A humidity of 65 becomes "65%".
                            humidity = humidity + "%";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Node windNode = dom.getElementsByTagName("yweather:wind").item(0);
                            wind = windNode.getAttributes().getNamedItem("speed").getNodeValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Node units = dom.getElementsByTagName("yweather:units").item(0);
                            // A speed of 11 and a unit text of km/h become "11 km/h".
                            wind = wind + " "
                                    + units.getAttributes().getNamedItem("speed").getNodeValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread. When the activity has been collected or is finishing, no view is
         * touched and the dialog is left to onDestroy.
         */
        protected void onPostExecute(Void unused) {

            if (mainActivityWeakRef.get() != null && !mainActivityWeakRef.get().isFinishing()) {
                // This is the same test doInBackground used, so the apology appears exactly when
                // no report was built.
                if (getDescriptionData == null || getDescriptionData.equals("") || (!getDescriptionData.contains("<BR />")) || (!getDescriptionData.contains("</b>"))) {
                    tempText.setText("Sorry! Weather Data not Available at the moment for the city of Asmara. Please try again later");
                    conditionText.setText("");
                    dateText.setText("");
                    humidityText.setText("");
                    windText.setText("");
                    image.setImageDrawable(null);
                    days.setText("");
                    footer.setText("Source: Yahoo! Weather");
                } else {
                    title.setText("Addis Ababa Weather Report");
                    tempText.setText("Temperature feels like: " + temperature);
                    conditionText.setText("Condition: " + condition);
                    dateText.setText("Date: " + date);
                    humidityText.setText("Humidity: " + humidity);
                    windText.setText("Wind: " + wind);
                    // A null icon clears the image.
                    image.setImageBitmap(icon);

                    days.setText(getDaysText);
                    // Only "F" and "C" set a heading; any other unit keeps the layout's text.
                    if (degreeUnit.equals("F")) {
                        forecastTitle.setText("Forecast in Degree Fahrenheit (°F)");

                    } else if (degreeUnit.equals("C")) {
                        forecastTitle.setText("Forecast in Degree Celsius (°C)");
                    }


                    // Uses the same source line as the apology branch, with blank lines added
                    // below it.
                    footer.setText("Source: Yahoo! Weather" + "\n\n" + "\n\n");
                }


                // Dismiss the progress dialog
                mProgressDialog.dismiss();
            }


        }

    }

}
