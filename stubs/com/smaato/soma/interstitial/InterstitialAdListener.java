// Stand-in for the Smaato ad service's full-screen ad listener.
package com.smaato.soma.interstitial;

public interface InterstitialAdListener {

	void onFailedToLoadAd();

	void onReadyToShow();

	void onWillClose();

	void onWillOpenLandingPage();

	void onWillShow();
}
