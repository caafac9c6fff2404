// Stand-in for the Google +1 button, which no registry serves: a plain "+1" button whose click
// hands an ACTION_VIEW intent of its URL to its listener, or starts it for result from its activity.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class PlusOneButton extends Button {
	public interface OnPlusOneClickListener {
		void onPlusOneClick(Intent intent);
	}

	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("+1");
	}

	public void initialize(String url, final OnPlusOneClickListener listener) {
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onPlusOneClick(intent);
			}
		});
	}

	public void initialize(String url, final int requestCode) {
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).startActivityForResult(intent, requestCode);
			}
		});
	}
}
