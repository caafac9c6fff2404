/*
 * Full-screen menu screen whose five image buttons each open MainActivity with a different
 * drawable id in the "image-id" extra; a sixth opens settings. onCreate prepares MyDialog's exit
 * dialog with this activity as both context and target. The back key shows that dialog instead of
 * closing, so this screen finishes only through the dialog's Exit button. Activity results are
 * passed to MyDialog.handleResult, which serves the +1 button.
 */
package com.evroren.xscanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import promocode.MDialog;

public class SelectpartActivity extends Activity{
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back is consumed and does not finish the activity; every other key goes to the default
		// handling.
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
				MyDialog.showDialog();
				break;
		default: handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
               WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.menu_layout);
        setImageButtons();
        new MDialog(this);
    	// Must run before any back press, because showDialog relies on the statics this call sets.
    	MyDialog.prepareEndDialog(this, this);
	}

    private void setImageButtons()
	{
    	ImageButton b1 = findViewById(R.id.ImageButtonHand);
    	b1.setOnClickListener(new Button.OnClickListener() {
    		public void onClick(View arg0) {
        		Intent i = new Intent(SelectpartActivity.this, MainActivity.class);
        		// The drawable id travels as an int extra; MainActivity falls back to the hand
        		// image if it is absent.
        		i.putExtra("image-id", R.drawable.hand);
        		startActivity(i);
    		}
    	});

    	ImageButton b2 = findViewById(R.id.imageButtonHand2);
    	b2.setOnClickListener(new Button.OnClickListener() {

    		public void onClick(View arg0) {
        		Intent i = new Intent(SelectpartActivity.this, MainActivity.class);
        		i.putExtra("image-id", R.drawable.hand2);
        		startActivity(i);
    		}
    	});	

    	ImageButton b3 = findViewById(R.id.ImageButtonFoot);
    	b3.setOnClickListener(new Button.OnClickListener() {

    		public void onClick(View arg0) {
        		Intent i = new Intent(SelectpartActivity.this, MainActivity.class);
        		i.putExtra("image-id", R.drawable.foot);
        		startActivity(i);
    		}
    	});	

    	ImageButton b4 = findViewById(R.id.ImageButtonFoot2);
    	b4.setOnClickListener(new Button.OnClickListener() {

    		public void onClick(View arg0) {
        		Intent i = new Intent(SelectpartActivity.this, MainActivity.class);
        		i.putExtra("image-id", R.drawable.foot2);
        		startActivity(i);
    		}
    	});	

    	ImageButton b5 = findViewById(R.id.ImageButtonHead);
    	b5.setOnClickListener(new Button.OnClickListener() {

    		public void onClick(View arg0) {
        		Intent i = new Intent(SelectpartActivity.this, MainActivity.class);
        		i.putExtra("image-id", R.drawable.head);
        		startActivity(i);
    		}
    	});	
    	ImageButton bSettings = findViewById(R.id.ImageButtonSettings);
    	bSettings.setOnClickListener(new Button.OnClickListener() {

    		public void onClick(View arg0) {
        		Intent i = new Intent(SelectpartActivity.this, SettingsActivity.class);
        		startActivity(i);
    		}
    	});	
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
    	// Passes every result on; handleResult acts only on request code 0.
    	MyDialog.handleResult(requestCode, resultCode, intent);
    }
    
    @Override 
    protected void onDestroy() {
       super.onDestroy();
    }
}
