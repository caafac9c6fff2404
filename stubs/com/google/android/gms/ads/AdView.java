// Stand-in for Google Mobile Ads, which no registry serves: the banner is a plain placeholder
// view that the layout styles; loadAd only logs the request and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "banner ad requested");
	}
}
