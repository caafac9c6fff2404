/*
 * ImageView that scales its picture to fill w by h and turns a held press into a steady scroll of
 * MainActivity.scView. A press in the lower half of the screen scrolls down and one in the upper
 * half scrolls up, by predkoscSkanowania pixels each repeat. After opoznienieStartowe (390 ms) the
 * repeat runnable starts a looping sound and the LED once, then reposts itself every 10 ms until
 * release; a release before that counts as a click. prefs must be assigned before the first touch,
 * as MainActivity does, because every touch reads it.
 */
package com.evroren.xscanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class MImage extends ImageView {
	/**
	 * Defaults only; MainActivity.getDimensions replaces them with the screen size before layout,
	 * and setFrame scales to them.
	 */
	public int w = 61;
	public int h = 61;
	/**
	 * Pixels scrolled per repeat; the touch position picks the sign.
	 */
	public int predkoscSkanowania = 3;
	public boolean naSpodzie = false;
	
	public Context context;
	public SharedPreferences prefs;
	
	public MImage(Context context, AttributeSet attrs) {
		super(context, attrs); 
		setScaleType(MImage.ScaleType.MATRIX);
		// One stream, so the three sounds share a single playback slot.
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundPoczatek = sp.load(context, R.raw.beginning, 1);
		soundSrodek = sp.load(context, R.raw.scanning, 1);
		soundKoniec = sp.load(context, R.raw.ending, 1);
		superAkcja();
	}
	public MImage(Context context){
		super(context); 
		setScaleType(MImage.ScaleType.MATRIX);

		sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundPoczatek = sp.load(context, R.raw.beginning, 1);
		soundSrodek = sp.load(context, R.raw.scanning, 1);
		soundKoniec = sp.load(context, R.raw.ending, 1);
		superAkcja();
	}
	private void superAkcja()
	{
        setOnTouchListener(new OnTouchListener() {
 
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                if(action == MotionEvent.ACTION_DOWN) {
                	// Reads the "sound" preference on each press, so settings changes apply
                	// without reopening the screen.
                	if(prefs.getBoolean("sound", true))
                	sp.play(soundPoczatek, 0, 1, 1, 0, 1f);
                    // Raw Y is screen-relative, compared against half the stored screen height:
                    // with a height of 800, a touch at 500 picks the downward scroll of +3 per
                    // repeat.
                    if(event.getRawY()>MainActivity.wysokoscEkranu/2) {
                    	// na spodzie
                    	MImage.this.setOnLong(new Runnable() {
                			public void run(){
                				MainActivity.scView.scrollBy(0, predkoscSkanowania);
                			}
                		});
                    } else {
                    	MImage.this.setOnLong(new Runnable() {
                			public void run(){
                				MainActivity.scView.scrollBy(0, -predkoscSkanowania);
                			}
                		});
                    }
                    // Reset on each press so that releasing before the first repeat runs is
                    // treated as a click.
                    isLong = false;
                	// Clears any pending chain so one press never runs two repeat loops.
                	removeCallbacks(repeatClickWhileButtonHeldRunnable);
                    postDelayed(repeatClickWhileButtonHeldRunnable, opoznienieStartowe);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                		if(prefs.getBoolean("flash", true))
                		{
                			Feats.stopLED();
                		}
                		// Reset so the next hold starts the looping sound and LED again.
                		wTrakcieGrania = false;
                		// button was released; a cancelled touch is no click
                		if(!isLong && action == MotionEvent.ACTION_UP)
                		{
                			performClick();
                		}
                    // Ends the repeat chain; without this the scroll would continue after release.
                    removeCallbacks(repeatClickWhileButtonHeldRunnable);
                    if(prefs.getBoolean("sound", true))
                	sp.play(soundKoniec, 0, 1, 1, 0, 1f);
                }
                // tell the system that we handled the event and no further processing is required
                return true; 
            }
        });
   	}
    boolean isLong;
	/**
	 * Replaced on every press with the direction chosen from the touch position.
	 */
	public void setOnLong(Runnable r) {
		onLong = r;
	}
	Runnable onLong;
	protected long przerwaMiedzyPowt = 10;
	protected long opoznienieStartowe = 390;
    /**
     * First runs opoznienieStartowe after the press, then drives each scroll step.
     */
    private Runnable repeatClickWhileButtonHeldRunnable = new Runnable() {
        public void run() {
        	isLong = true;
        	// Guard so the looping sound (loop -1) and LED start only on the first repeat of a
        	// hold, not every 10 ms.
        	if(!wTrakcieGrania)
    		{
    			wTrakcieGrania = true;
    			if(prefs.getBoolean("flash", true))
    			{
    				Feats.startLED();
    			}
    			if(prefs.getBoolean("sound", true))
    			sp.play(soundSrodek, 0, 1, 1, -1, 1f);
    		}
        	if(onLong != null) {
        		post(onLong);
        	}
            // Repeats every przerwaMiedzyPowt (10 ms) until ACTION_UP or ACTION_CANCEL removes the
            // callback, which at 3 px per repeat is about 300 px per second.
            postDelayed(repeatClickWhileButtonHeldRunnable, przerwaMiedzyPowt);
        }
    };
	private boolean wTrakcieGrania = false;
	private int soundPoczatek;
	private int soundSrodek;
	private int soundKoniec;
	private SoundPool sp;
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The sounds are loaded once per view, so they are released with it.
		sp.release();
	}
	@Override
	public boolean setFrame(int l, int t, int r, int b) {
	    final int availableHeight = this.h;
	    final int availableWidth = this.w;
	    final Matrix matrix = getImageMatrix();
	    float scale = 1;
	    int dWidth, dHeight;
	    dWidth = getDrawable().getIntrinsicWidth();
	    dHeight = getDrawable().getIntrinsicHeight();
	    if(dWidth * availableHeight > dHeight * availableWidth) {
	        scale = (float)availableHeight/(float)dHeight;
	    }
	    else {
	        scale = (float)availableWidth/(float)dWidth;
	    }
	    matrix.setScale(scale, scale);
	    setImageMatrix(matrix);
	    return super.setFrame(l, t, r, b);
	}
}
