/*
 * Static holder for the exit dialog that SelectpartActivity shows on the back key.
 * prepareEndDialog must run first, since showDialog and handleResult use the context, dialog,
 * client and button it stores. The dialog holds a +1 button and Exit, More apps and RATE buttons;
 * any dismissal loads an interstitial and disconnects the PlusClient, and showDialog reconnects
 * it. The +1 click listener connects the client or starts the +1 intent with request code 0, and
 * handleResult re-initializes the button when that result returns.
 */
package com.evroren.xscanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusOneButton;

public class MyDialog {
	/**
	 * Holds the activity from the latest prepareEndDialog call, and is used by every later
	 * callback.
	 */
	private static Context context;
	private static AlertDialog alertDialog;
	public static void prepareEndDialog(Context newContext, final Activity activity)
	{
		context = newContext;
		GooglePlayServicesClient.ConnectionCallbacks cCallback = new GooglePlayServicesClient.ConnectionCallbacks() {

		    @Override public void onDisconnected() {}

		    @Override public void onConnected(Bundle connectionHint) {}
		};
		GooglePlayServicesClient.OnConnectionFailedListener onFailedListener = new GooglePlayServicesClient.OnConnectionFailedListener(){
			@Override
			public void onConnectionFailed(ConnectionResult result) {
	            Toast.makeText(context, "Connecting failed", Toast.LENGTH_SHORT).show();
				
			}
		};
		alertDialog = new AlertDialog.Builder(context).create();  
		
		View v = alertDialog.getLayoutInflater().inflate(R.layout.plusdialog, null);
		alertDialog.setView(v);
		// A client from an earlier call is disconnected before it is replaced.
		if (mPlusClient != null) {
			mPlusClient.disconnect();
		}
		// clearScopes builds the client with no requested scopes.
		mPlusClient = new PlusClient.Builder(context, cCallback, onFailedListener).clearScopes().build(); 
		mPlusOneButton = v.findViewById(R.id.plus_one_button);
		if (mPlusClient != null) {
			mPlusClient.connect();
	    }
		// Clicking any of the three buttons closes the dialog, so each also runs the dismiss
		// listener below.
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Exit", new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog, int id) {  
				activity.finish();
			} 
		});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "More apps", new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog, int id) {
                String url = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
        		context.startActivity(i);
			} 
		});
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "RATE", new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog, int id) {
                String url = "market://details?id=" + context.getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
        		context.startActivity(i);
			} 
		});
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// A new interstitial is requested on every dismissal.
				MyDialog.startInt(context);
        		if (mPlusClient != null) {
        	        mPlusClient.disconnect();
        	    }
				
			}
		});
        if (mPlusOneButton != null) {
            String URL = "https://market.android.com/details?id=" + context.getPackageName();
    		onClickListener = new PlusOneButton.OnPlusOneClickListener() {  
    			public void onPlusOneClick(Intent intent) {
    				// While the client is connecting, a click that carries an intent is ignored.
    				// Otherwise a disconnected client is connected first, and only a connected one
    				// with a non-null intent starts the +1 activity.
    				if (intent == null || !mPlusClient.isConnecting())
    				{
    					if (!mPlusClient.isConnected())
    					{
    						mPlusClient.connect();
    					}
    					else if (intent != null)
    					{
    						activity.startActivityForResult(intent, PLUS_ONE_REQUEST_CODE);
    					}  
    				}
    			} 
    		};
		    mPlusOneButton.initialize(URL, onClickListener);
		}
		if(isOnline(context)) new MyDialog();
		
		}
    public static final int PLUS_ONE_REQUEST_CODE=0;
	private static PlusClient mPlusClient;
	private static PlusOneButton.OnPlusOneClickListener onClickListener;
	private static PlusOneButton mPlusOneButton;
	
	public static void showDialog()
	{
		// The client was disconnected on the previous dismissal, so it is reconnected before each
		// showing.
		if (!mPlusClient.isConnected())
		{
			mPlusClient.connect();
		}
		// Throws if prepareEndDialog has not run, since alertDialog is still null.
		alertDialog.show();
		if(isOnline(context)) new MyDialog();
	}
	private static String URL;
	public static void handleResult(int requestCode, int resultCode, Intent intent)
    {
    	if (requestCode == PLUS_ONE_REQUEST_CODE)
    	{
    		switch(resultCode){
    	    // OK and cancel both fall through to re-initialize the button with the same listener;
    	    // other result codes leave it as is.
    	    case Activity.RESULT_OK:
    	    case Activity.RESULT_CANCELED:
                URL = "https://market.android.com/details?id=" + context.getPackageName();
    		    mPlusOneButton.initialize(URL, onClickListener);
    	    }
    	}
    }
	/**
	 * Builds a fresh interstitial each call and shows it as soon as it loads.
	 */
	private static void startInt(Context context)
	{
        final InterstitialAd inter = new InterstitialAd(context);
        inter.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdListener listener = new AdListener() {
        	@Override
        	public void onAdLoaded() {
        		super.onAdLoaded();
        		if (inter.isLoaded()) {
        			inter.show();
        		}
        	}
        };
        inter.setAdListener(listener);

        AdRequest interstitialRequest = new AdRequest.Builder().build();
        inter.loadAd(interstitialRequest);
	}
	private static boolean isOnline(Context context) {
	    ConnectivityManager cm =
	        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // Counts a network that is still connecting as online.
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
}
