/*
 * Builds an app-and-device description when the process starts, and installs a crash handler that
 * saves that description and the stack trace to the "ERROR_REPORT" preferences before passing the
 * crash to the previous handler. On the next start, a saved report is posted to a server through
 * Volley, and the stored entries are cleared only once the server replies. The saved report is
 * read and sent before the new handler is installed.
 */
package com.prirotia.weblinks;

import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MyApplication extends MultiDexApplication {

	/**
	 * Loaded from preferences in onCreate and read by getParams when the request is built; null
	 * when nothing was saved.
	 */
	String name = "";
	String error = "";
	public static String appAndDeviceInfo = "";
	/**
	 * The handler in place before this class installed its own; the crash handler hands each crash
	 * on to it.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	@Override
	public void onCreate() {
		super.onCreate();

		// Captured at process start, so a report carries the launch time of the run that crashed,
		// not the moment of the crash.
		SimpleDateFormat sf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		String date = sf.format(new Date());

		appAndDeviceInfo = date + "\n\n"+getPackageName() + "\n App Version Code: " + BuildConfig.VERSION_CODE
		        + "\n App Version Name: " + BuildConfig.VERSION_NAME;

		String deviceManufacturer = Build.MANUFACTURER;
		String deviceModel = Build.MODEL;
		int deviceApiLevel = Build.VERSION.SDK_INT;
		String versionRelease = Build.VERSION.RELEASE;

		appAndDeviceInfo = appAndDeviceInfo + "\n" + 
				"\n Device Manufacturer: " + deviceManufacturer +
				" \n Device Model: " + deviceModel +
				" \n Device API Level: " + deviceApiLevel +
				" \n Device Version Release Number: " + versionRelease;

		Log.i("version", appAndDeviceInfo);

		SharedPreferences sp = getSharedPreferences("ERROR_REPORT", MODE_PRIVATE);
		name = sp.getString("name", null);
		error = sp.getString("error", null);

		// The crash handler writes both keys together, so a report is sent only when both are
		// present.
		if (name != null && error != null) {
			sendErrorReport();
		}

		// Captured before being replaced; otherwise the original handler would be lost and the
		// crash would not be passed on.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(handleCrash);
	}

	private Thread.UncaughtExceptionHandler handleCrash = new Thread.UncaughtExceptionHandler() {
		@Override
		public void uncaughtException(Thread thread, Throwable e) {
			StringWriter stackTrace = new StringWriter();
			e.printStackTrace(new PrintWriter(stackTrace));
			Log.d("error", stackTrace.toString());

			SharedPreferences sp = getSharedPreferences("ERROR_REPORT", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();

			editor.putString("name",  appAndDeviceInfo);
			editor.putString("error", stackTrace.toString());
			// commit writes synchronously, which matters here because the process is about to end
			// and an asynchronous write could be lost.
			editor.commit(); 
			// then the handler that was there before ends the process, as without this one
			if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, e);
			}
		}
	};

	private void sendErrorReport(){

		String errorReportUrl = "http://www.sampledroid.example/Sampledroid_Apps/app_error_report.php";

		//Use a StringRequest so that we can get the reply from the server, which is returned inside the "Response.Listener<String>" part of the Listener.
		StringRequest stringRequest = new SendError_StringRequest(Request.Method.POST, 
				errorReportUrl,
				new Response.Listener<String>() {
					// Add an actionListener to see what the server replies with.
					@Override
					public void onResponse(String response) {
						Log.d("test", response);
						// the report is cleared once the server has it
						getSharedPreferences("ERROR_REPORT", MODE_PRIVATE).edit().clear().commit();
					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}
				);


		RequestQueue requestQueue = Volley.newRequestQueue(this);
		requestQueue.add(stringRequest);
	}

	/**
	 * Overrides getParams so the POST body carries the name and error fields as form parameters,
	 * read from the outer instance when the request is sent.
	 */
	class SendError_StringRequest extends StringRequest{

		public SendError_StringRequest(int method, String url, Response.Listener<String> listener,
				Response.ErrorListener errorListener) {
			super(method, url, listener, errorListener);
		}

		@Override
		protected Map<String,String> getParams(){
			//sending the values of variables to the server using hashmap
			Map<String, String> params = new HashMap<String, String>();
			params.put("name", name);
			params.put("error", error);
			return params;
		}
	}
}
