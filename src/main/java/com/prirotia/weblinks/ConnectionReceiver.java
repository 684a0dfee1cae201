/*
 * Reacts to connectivity broadcasts. When no network is active it marks the link as lost and shows
 * a modal alert whose OK button opens system settings; when a network is back after such a loss it
 * restarts the app at FirstSplashLayout in a fresh task and shows a toast. The static
 * connectivityStatusChanged flag carries the lost state between broadcasts, so a reconnect is
 * acted on only once per loss.
 */
package com.prirotia.weblinks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

public class ConnectionReceiver extends BroadcastReceiver
{
    /**
     * Static so the lost state outlives the receiver instance that saw the disconnect.
     */
    public static boolean connectivityStatusChanged;
    Typeface font, font2;
     @Override
	    public void onReceive(final Context context, Intent intent){
        font=Typeface.createFromAsset(context.getAssets(), "open_sans_bold.ttf");
        font2=Typeface.createFromAsset(context.getAssets(), "open_sans_regular.ttf");
 	   ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
 		NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        // No active network means disconnected; a network still connecting already counts as
        // connected.
        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
    	if(isConnected==true){
    		if(connectivityStatusChanged){
                // Cleared before the restart so later connected broadcasts do not restart the app
                // again.
                connectivityStatusChanged=false;
                Intent i=new Intent(context,FirstSplashLayout.class);
                // NEW_TASK is needed to start an activity from a receiver context, and CLEAR_TASK
                // drops the existing activities so the app starts over at the splash screen.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(i);

                try {
                    Toast.makeText(context, "Network is connected", Toast.LENGTH_LONG).show();
                } catch(Exception e) {
                    e.printStackTrace();
                }


            }
    	} else {
            // Set on every disconnected broadcast, and each such broadcast shows another alert.
            connectivityStatusChanged=true;
            showDialog(context);

        }
     }
    public void showDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Cancelable is off, so back or an outside touch cannot dismiss it and only OK closes it.
        builder.setTitle(Html.fromHtml("<font color='#FFFFFF'>Alert</font>"))
                .setMessage("Oops!!  Network is disconnected. Please make sure you have a network connection.")
                .setIcon(R.drawable.prirotia_link_icon)
                .setCancelable(false).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Open the system settings so the user can enable a network
                        Intent intent= new Intent(android.provider.Settings.ACTION_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        // Styling comes after show() because the dialog's buttons and message view are only
        // available once it has been shown.
        alert.show();
        alert.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_bg_connection);

        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(20);
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(20);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.WHITE);
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.WHITE);
        TextView messageText = (TextView)alert.findViewById(android.R.id.message);
        // The message uses the regular font loaded at the start of onReceive.
        messageText.setTypeface(font2);
        messageText.setTextSize(18);
        messageText.setTextColor(Color.WHITE);
    }

 }
