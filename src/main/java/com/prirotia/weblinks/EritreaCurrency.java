/*
 * Shows the exchange rate of the Eritrean Nakfa against six foreign currencies. onCreate styles
 * the action bar and six text views. Only when a network is connected does it start a background
 * task with a query URL naming six currency pairs. The task downloads the response as text, parses
 * it as XML, and fills one display string per matching rate element in activity fields.
 * onPostExecute then copies those fields into the views and dismisses the progress dialog. Errors
 * reach the user through toastOnUiThread, and the options menu and back key leave the screen with
 * slide animations.
 */
package com.prirotia.weblinks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class EritreaCurrency extends Activity {
	/**
	 * eriNakfa is the base-currency label used in every display string; the six strings below
	 * start null and each is set only when its pair appears in the response.
	 */
	String getName, getRate, eriNakfa = "Eritrean Nakfa"; 
	String usDollar, europeEuro, britPound, canadaDollar, 
	japaneseYen, chineseYuan, foreignCurrency = "";

	/**
	 * currencySymbol and foreignCurrency are scratch values that each matched rate element
	 * overwrites; after the loop they hold whatever the last match set.
	 */
	String currencySymbol;
	InputStream is;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute or onDestroy; it stays null when the
	 * device is offline, because no task is started.
	 */
	ProgressDialog mProgressDialog;
	/**
	 * onBackPressed draws a value from 0 to 99 into randomInt, and onDestroy clears the generator.
	 */
	Random randomGenerator ;
	int randomInt;
	boolean closeMainActivity = false;
	TextView usCurrency, euroCurrency, britCurrency, canadaCurrency, japanCurrency, chinaCurrency, currency;
	Typeface font, font2;	
	URL url;
	String urlCurrency, getTime, getDate;
	LinearLayout adLayout;
	private static final String LOG_TAG = "SimpleAdSample";
	boolean interstitialAdLoaded = false, adSpaceChanged = false;
	public static String apiKey;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to run before setContentView further down, or Android throws when the
		// feature is requested.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		font = Typeface.createFromAsset(getAssets(), "Lobster_1.3.otf");
		font2= Typeface.createFromAsset(getAssets(), "PTN57F.ttf");
		// Below API 14 this block is skipped and the action bar keeps its default title instead of
		// the custom view.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			getActionBar().setDisplayShowCustomEnabled(true);
			getActionBar().setDisplayShowTitleEnabled(false);
			LayoutInflater inflator = (LayoutInflater) this .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflator.inflate(R.layout.titleview, null);
			((TextView) v.findViewById(R.id.title)).setText(getTitle());
			((TextView) v.findViewById(R.id.title)).setTypeface(font);
			((TextView) v.findViewById(R.id.title)).setTextSize(18);
			getActionBar().setCustomView(v);	
		}
		setContentView(R.layout.eri_currency);

		usCurrency = (TextView)findViewById(R.id.usCurrency);
		euroCurrency = (TextView)findViewById(R.id.euroCurrency);
		britCurrency = (TextView)findViewById(R.id.britishCurrency);
		canadaCurrency = (TextView)findViewById(R.id.canadaCurrency);
		japanCurrency = (TextView)findViewById(R.id.japaneseCurrency);
		chinaCurrency = (TextView)findViewById(R.id.chineseCurrency);

		usCurrency.setTypeface(font2);
		euroCurrency.setTypeface(font2);
		britCurrency.setTypeface(font2);
		canadaCurrency.setTypeface(font2);
		japanCurrency.setTypeface(font2);
		chinaCurrency.setTypeface(font2);
		
		// The query names six pairs with ERN as the base; each pair comes back as a rate element
		// whose Name child, such as ERN/USD, picks a branch in the parsing loop.
		urlCurrency = "https://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20yahoo.finance.xchange%20where%20pair%20in%20(%22ERNUSD%22%2C%22ERNEUR%22%2C%22ERNGBP%22%2C%22ERNCAD%22%2C%22ERNJPY%22%2C%22ERNCNY%22)&env=store%3A%2F%2Fdatatables.org%2Falltableswithkeys";
		// When offline, no task runs and no dialog appears, so the views keep whatever text the
		// layout gives them.
		if(isDeviceOnline()){			
			new setCurrencyData().execute(urlCurrency);	
		}
	}
	
	/**
	 * Takes the URL string and returns nothing; results reach the UI through activity fields
	 * written in doInBackground and read in onPostExecute, which AsyncTask runs after the
	 * background work finishes.
	 */
	private class setCurrencyData extends AsyncTask<String,Void,Void>{
		@Override
		protected void onPreExecute() {
			Log.i("ImageLoadTask", "Loading image...");
			mProgressDialog = new ProgressDialog(EritreaCurrency.this,R.style.ProgressDialogTheme);
			mProgressDialog.setTitle("Please Wait.... ");
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.show();		
		}
		@Override
		protected Void doInBackground(String... params) {
			
			// Stays empty if the download fails, so the parser then receives no bytes.
			String value= "";
			try{
				try {
					is = new URL(params[0]).openStream();  // throws an IOException
					BufferedReader reader = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));

					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						// readLine strips line terminators, so each line is re-terminated before
						// the text is handed to the parser.
						sb.append(line + "\n");
					}       	
					value =sb.toString();		
				}	 catch (IOException e) {				
					e.printStackTrace();
					toastOnUiThread(e.toString());
				}finally{
					try {
						if (is != null)
							is.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}			
				}
				
				DocumentBuilder db = null;
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// Coalescing turns CDATA into text and merges it with adjacent text, so each
				// getTextContent call below returns one string.
				dbf.setCoalescing(true);
				try {
					db = dbf.newDocumentBuilder();
				} catch (ParserConfigurationException e) {				
					e.printStackTrace();
					toastOnUiThread(e.toString());
				}
				Document doc=null;
				try {
					doc = db.parse(new ByteArrayInputStream(value.getBytes()));
				} catch (SAXException e) {

					e.printStackTrace();
					toastOnUiThread(e.toString());
				} catch (IOException e) {

					e.printStackTrace();
					toastOnUiThread(e.toString());
				}	
				// normalize merges adjacent text nodes across the whole tree before the elements
				// are read.
				doc.getDocumentElement().normalize();
				String  expath = "rate";		
				// getElementsByTagName searches all descendants, so rate elements are visited in
				// document order wherever they sit.
				final NodeList nodes = doc.getElementsByTagName(expath);		
				System.out.println("This is the length of the node: "+nodes.getLength());
				for (int i = 0; i < nodes.getLength(); i++) {			
					Element element = (Element) nodes.item(i);    	
					// Each rate element is read through the first Name, Rate, Date and Time
					// element found beneath it.
					NodeList name = element.getElementsByTagName("Name");
					Element line = (Element) name.item(0);
					getName=line.getTextContent();

					NodeList rate = element.getElementsByTagName("Rate");
					line = (Element) rate.item(0);
					getRate=line.getTextContent();

					NodeList date = element.getElementsByTagName("Date");
					line = (Element) date.item(0);
					getDate =line.getTextContent();

					NodeList time = element.getElementsByTagName("Time");
					line = (Element) time.item(0);
					getTime =line.getTextContent();

					// For example, a Name of ERN/USD with Rate 0.0667 gives "1.00 Eritrean Nakfa =
					// $0.0667 US Dollar", followed by a newline, the time and the date. A name
					// matching no branch leaves all six strings unchanged.
					if(getName.contentEquals("ERN/USD")){			  
						foreignCurrency = "US Dollar";
						currencySymbol = "$";
						usDollar = "1.00 "+eriNakfa +" = "+currencySymbol+getRate +" "+foreignCurrency
								+"\n           at "+getTime +",  "+getDate; 
					}
					else if (getName.contentEquals("ERN/EUR")){
						foreignCurrency = "Euro";
						currencySymbol = "";
						europeEuro = "1.00 "+eriNakfa +" = "+currencySymbol +getRate +" "+foreignCurrency
								+"\n           at "+getTime +",  "+getDate;
					}
					else if (getName.contentEquals("ERN/GBP")){
						foreignCurrency = "British Pound";
						currencySymbol = "\u00a3";
						britPound = "1.00 "+eriNakfa +" = "+currencySymbol +getRate +" "+foreignCurrency
								+"\n           at "+getTime +",  "+getDate;
					}
					else if(getName.contentEquals("ERN/CAD")){
						foreignCurrency = "Canadian Dollar";
						currencySymbol = "C$";
						canadaDollar = "1.00 "+eriNakfa +" = "+currencySymbol +getRate +" "+foreignCurrency
								+"\n           at "+getTime +",  "+getDate;
					}
					else if (getName.contentEquals("ERN/JPY")){
						foreignCurrency = "Japanese Yen";
						currencySymbol = "\u00a5";
						japaneseYen = "1.00 "+eriNakfa +" = "+currencySymbol +getRate +" "+foreignCurrency
								+"\n           at "+getTime +",  "+getDate;
					}
					else if (getName.contentEquals("ERN/CNY")){
						foreignCurrency = "Chinese Yuan";
						currencySymbol = "\u00a5";
						chineseYuan = "1.00 "+eriNakfa +" = "+currencySymbol +getRate +" "+foreignCurrency
								+"\n           at "+getTime +",  "+getDate;

					}		  
					System.out.println("This is node: "+ currencySymbol+foreignCurrency);
				}
			}
			catch(Exception e){
				// Catches anything thrown during parsing and extraction, including runtime
				// exceptions, and only prints it. doInBackground then returns normally, so
				// onPostExecute still runs with whichever strings were set.
				System.out.println("XML Pasing Excpetion = " + e);
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread once doInBackground has returned, so all field writes from the
			// loop are finished.
			usCurrency.setText(usDollar);
			euroCurrency.setText(europeEuro);
			britCurrency.setText(britPound);
			canadaCurrency.setText(canadaDollar);
			japanCurrency.setText(japaneseYen);
			chinaCurrency.setText(chineseYuan);
			// The dialog stays up until the task returns, or until the screen is destroyed.
			mProgressDialog.dismiss();

		}
	}

	//--------------------- for Back button ---------//
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Handling back here lets the right-push transition play; returning true consumes the key
		// so super never sees it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			onBackPressed();
			// Called after onBackPressed has started finishing the activity, so it sets the exit
			// animation.
			overridePendingTransition(R.anim.right_push_in, R.anim.right_push_out);	
			return true;
		}

		//make sure that the event propagates so that the call to super reaches it.
		return super.onKeyDown(keyCode, event );
	}

	@Override
	public void onBackPressed() {		
		// A new generator is made on every back press, whether it comes from the key or the home
		// button.
		randomGenerator = new Random();
		randomInt = randomGenerator.nextInt(100);
		
		super.onBackPressed();

	}	
	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
    protected void onPause() {
		
        super.onPause();
    }

    @Override
    public void onDestroy() {       
        super.onDestroy();
		// The generator is cleared after super.onDestroy.
		randomGenerator = null;
		// a fetch still running keeps its dialog up until here, not past the screen
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}

    }
	/** The fetch runs on a worker thread, and a toast can only be made on the UI thread. */
	private void toastOnUiThread(final String message) {
		// Posts to the main thread's queue, so the toast appears some time later while the worker
		// keeps running.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(EritreaCurrency.this, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	private boolean isDeviceOnline() {
		ConnectivityManager connMgr = (ConnectivityManager) 
				getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, so both the null
		// check and isConnected are needed.
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		else {
			return false;
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) { 
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		// The inflated items are handled by id in onOptionsItemSelected.
		inflater.inflate(R.menu.erimain, menu);		
		return true;
	}
	/* Handle menu. */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i;
		// After the home case runs, control still reaches the switch, where android.R.id.home
		// matches no case.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			overridePendingTransition(R.anim.right_push_in, R.anim.right_push_out);
		}
		// Each case starts an activity by an action string; if no activity's intent filter
		// matches, startActivity throws ActivityNotFoundException.
		switch (item.getItemId()) { 
		case R.id.eriWeather:
			i = new Intent("com.prirotia.weblinks.WEATHER");
			startActivity(i);
			overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
			break;

		case R.id.currencyEri:
			i = new Intent("com.prirotia.weblinks.ERITREACURRENCY");
			startActivity(i);	
			overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
			break;

		case R.id.timeEri:
			i = new Intent("com.prirotia.weblinks.TIMEERITREA");
			startActivity(i);
			break;
		case R.id.applist:
			// Both web entries pass a URL under the extra key "name" to the same action.
			i = new Intent("com.prirotia.weblinks.WEBVIEWFORAPPS");
			i.putExtra("name", "http://www.amazon.com/s/ref=nb_sb_noss?url=search-alias%3Dmobile-apps&field-keywords=Example+Apps");
			startActivity(i);
			overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);			
			break;
		case R.id.myweb:
			i = new Intent("com.prirotia.weblinks.WEBVIEWFORAPPS");
			i.putExtra("name", "http://developer.example/");
			startActivity(i);
			overridePendingTransition(R.anim.left_push_in, R.anim.left_push_out);
			break;			

		case R.id.aboutUs:
			i = new Intent("com.prirotia.weblinks.ABOUTAPP");
			startActivity(i);
			break;
		// finish closes only this activity; the right-push transition then plays as it leaves.
		case R.id.exit:
			finish();
			overridePendingTransition(R.anim.right_push_in, R.anim.right_push_out);
			break;
		}
		// Returns false for every item, handled or not.
		return false;
	}
}
