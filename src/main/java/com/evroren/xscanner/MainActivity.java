/*
 * Full-screen scanner screen that shows the drawable passed as the "image-id" extra (hand by
 * default) in an MImage inside a ScrollView. The ScrollView swallows its own touches, so only
 * MImage's press-and-hold scrolls it, through the static scView; the static screen size is also
 * read by MImage. onCreate loads a banner and an interstitial that is shown as soon as it loads.
 * The volume keys drive the music stream the scanner sounds use, any menu item opens settings, and
 * destroying the screen launches the rating prompt.
 */
package com.evroren.xscanner;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {
	/**
	 * Static so MImage's repeat runnables can reach it; it holds the view from the most recent
	 * onCreate.
	 */
	public static ScrollView scView;
	private AudioManager audioManager;
	MImage image;
	
	InterstitialAd inter;
	
	/** Loudness volume up/down */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event){
		// Volume keys always adjust STREAM_MUSIC, the stream MImage's SoundPool plays on, whatever
		// stream is active.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			return true;
			
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
               WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.scanner_layout);
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        scView = findViewById(R.id.scrollView1);
        // Returning true consumes every touch, so the user cannot fling the view; it moves only
        // through MImage's scrollBy calls.
        scView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
        image = findViewById(R.id.scan);
        image.context = this;
        // Must follow findViewById for image, since it writes image.w and image.h, which setFrame
        // needs at layout.
        getDimensions();
        Feats.sprawdzLED(this);
        int id = getIntent().getIntExtra("image-id", R.drawable.hand);
        image.setImageResource(id);
        
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
            .build();
        mAdView.loadAd(adRequest);
        
        final InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The interstitial is shown the moment it finishes loading, with no other trigger.
        AdListener listener = new AdListener() {
        	@Override
        	public void onAdLoaded() {
        		super.onAdLoaded();
        		if (interstitial.isLoaded()) {
        			interstitial.show();
        		}
        	}
        };
        interstitial.setAdListener(listener);

        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitial.loadAd(interstitialRequest);
        // The default preferences store, separate from the "PREFS" file GimmeFive uses. It is
        // assigned before onCreate returns, so it is set before MImage can receive a touch.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if(image != null)
        {
            image.prefs = prefs;
        }
    }
    SharedPreferences prefs;
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void getDimensions() {
        Point size = new Point();
		WindowManager w = getWindowManager();
		// Display.getSize needs API 13; older devices fall back to getWidth and getHeight.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			w.getDefaultDisplay().getSize(size);
			szerokoscEkranu = size.x;
			wysokoscEkranu = size.y;
		}
		else
		{
			Display d = w.getDefaultDisplay();
    	    szerokoscEkranu = d.getWidth();
    	    wysokoscEkranu = d.getHeight();
		}
		image.w = szerokoscEkranu;
		image.h = wysokoscEkranu;
	}
	/**
	 * Static so MImage can split the screen at half the height.
	 */
	public static int szerokoscEkranu;
	public static int wysokoscEkranu;
	
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Every menu item opens settings, whichever was chosen.
    	startActivity(new Intent(this, SettingsActivity.class));
    	return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy() {
    	// Leaving the scanner asks for a rating. GimmeFive closes at once once the user has answered.
    	startActivity(new Intent(this, GimmeFive.class));
    	super.onDestroy();
    }


}
