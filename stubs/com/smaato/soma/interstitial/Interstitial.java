// Stand-in for the Smaato ad service's full-screen ad: it loads while online and shows nothing.
package com.smaato.soma.interstitial;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.smaato.soma.AdSettings;

public class Interstitial {

	private final Context context;
	private final AdSettings adSettings = new AdSettings();
	private InterstitialAdListener listener;

	public Interstitial(Context context) {
		this.context = context;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public AdSettings getAdSettings() {
		return adSettings;
	}

	public void asyncLoadNewBanner() {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (network != null && network.isConnected()) {
			listener.onReadyToShow();
		} else {
			listener.onFailedToLoadAd();
		}
	}

	/**
	 * Unlike the SDK, which displays a full-screen ad, this only calls onWillShow and then
	 * onWillClose.
	 */
	public void show() {
		listener.onWillShow();
		listener.onWillClose();
	}
}
