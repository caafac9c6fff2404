/*
 * Shows a full-screen request to rate the app, unless the "stars" flag in the private "PREFS"
 * store is already false, in which case the activity finishes at once. Both buttons set that flag
 * to false, so the prompt is shown to a user only until one of them is pressed. "rate" opens the
 * market page for this package, and "dont" simply closes. A scope-less PlusClient is built in
 * onCreate, connected in onStart and disconnected in onStop, while the +1 button is pointed at the
 * market page in onResume. The connection callbacks do nothing.
 */
package com.evroren.xscanner;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusOneButton;

public class GimmeFive extends Activity implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener {
	
	PlusOneButton mPlusOneButton;
	private PlusClient mPlusClient;
	public static final int PLUS_ONE_REQUEST_CODE=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
               WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SharedPreferences sstars = getSharedPreferences("PREFS", MODE_PRIVATE);
		// A missing flag defaults to true, so a first launch shows the prompt.
		boolean stars = sstars.getBoolean("stars", true);
		// When finishing early no layout or client is set up, so mPlusClient and mPlusOneButton
		// stay null; the lifecycle methods below null-check them for this case.
		if(!stars) finish();
		else
		{
		setContentView(R.layout.dajfive);
		mPlusClient = new PlusClient.Builder(this, this, this).clearScopes().build();
		mPlusOneButton = findViewById(R.id.plus_one_button);
        Button stars2 = findViewById(R.id.rate);
        Button dont = findViewById(R.id.dont);
        dont.setOnClickListener(new View.OnClickListener()
        {
        	@Override
        	public void onClick(View v)
        	{
        		SharedPreferences sstars = getSharedPreferences("PREFS", MODE_PRIVATE);
        		SharedPreferences.Editor editor = sstars.edit();
                editor.putBoolean("stars", false);
                // commit writes synchronously, so the flag is stored before the activity closes.
                editor.commit();
        		finish();
        	}
        });
        stars2.setOnClickListener(new View.OnClickListener()
        {
        	@Override
        	public void onClick(View v)
        	{
                String url = "market://details?id=" + getPackageName();
                Log.i("test", "market://details?id=" + getPackageName());
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                SharedPreferences sstars = getSharedPreferences("PREFS", MODE_PRIVATE);
        		SharedPreferences.Editor editor = sstars.edit();
                editor.putBoolean("stars", false);
                // The flag is cleared before the store opens; this activity is not finished here
                // and stays under the store screen.
                editor.commit();
                intent.setData(Uri.parse(url));                
                startActivity(intent);
        	}
        });
		}
	}
    @Override
    public void onConnected(Bundle arg0) {
    }
	@Override
	protected void onStart() {
		super.onStart();
		getSharedPreferences("PREFS", MODE_PRIVATE);
		// Null when onCreate finished early because the flag was false.
		if (mPlusClient != null) {
			mPlusClient.connect();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		getSharedPreferences("PREFS", MODE_PRIVATE);
		if (mPlusClient != null) {
	        mPlusClient.disconnect();
	    }
	}
    @Override
    public void onDisconnected() {
    }
    @Override
    public void onConnectionFailed(ConnectionResult status) {
        
    }
 
    @Override
    protected void onResume() {
    	getSharedPreferences("PREFS", MODE_PRIVATE);
		// Null on the early-finish path, where no layout was inflated.
		if (mPlusOneButton != null) {
	        String URL = "https://market.android.com/details?id=" + getPackageName();
	        Log.i("google plus", URL);
			// PLUS_ONE_REQUEST_CODE (0) is the request code the +1 button uses when it starts its
			// own activity.
			mPlusOneButton.initialize(URL, PLUS_ONE_REQUEST_CODE);
	    }
        super.onResume();
    }
 
}
