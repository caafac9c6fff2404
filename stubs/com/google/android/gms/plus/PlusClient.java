// Stand-in for the Google+ sign-in client, which no registry serves: connect and disconnect only
// set its state and tell the callbacks; it never signs anyone in.
package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesClient;

public class PlusClient {
	private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
	private boolean connected = false;

	private PlusClient(GooglePlayServicesClient.ConnectionCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	public void connect() {
		connected = true;
		callbacks.onConnected(null);
	}

	public void disconnect() {
		connected = false;
		callbacks.onDisconnected();
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return false;
	}

	public static class Builder {
		private final GooglePlayServicesClient.ConnectionCallbacks callbacks;

		public Builder(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
				GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
			this.callbacks = callbacks;
		}

		public Builder clearScopes() {
			return this;
		}

		public PlusClient build() {
			return new PlusClient(callbacks);
		}
	}
}
