/*
 * Hosts the Cocos2d-x game as an Android activity, loads the native "game" library and bridges
 * in-app billing and ads to it. onCreate registers a billing observer whose callbacks forward to
 * this activity. Purchase results for three coin packs call native methods. The static fields set
 * in onCreate are shared with the static ad and purchase methods, so those methods need onCreate
 * to have run first. A once-per-second timer refreshes the network flag, and a runnable on the
 * main thread applies isHidden to the ad layout.
 */
package com.weldetra.patinteropt;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.AdType;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.exception.AdReceiveFailed;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

import java.util.Timer;
import java.util.TimerTask;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class PatinteroPT extends Cocos2dxActivity implements AdListenerInterface, InterstitialAdListener, BroadcastListener {

	/*
	 * In App Purchase
	 */
	private static final String TAG = "PatinteroPTInApp";

	/**
	 * Registered in onCreate and unregistered in onDestroy; each callback forwards to this
	 * activity's method of the same name.
	 */
	private AbstractBillingObserver mBillingObserver;

	/**
	 * Passed to showDialog and matched again in onCreateDialog.
	 */
	private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;

	/**
	 * Product ids requested by buyItem1..3 and compared in onPurchaseStateChanged to pick the
	 * native delivery call.
	 */
	private static final String itemPack1 = "patinteropt.coinpack.ppt201";
	private static final String itemPack2 = "patinteropt.coinpack.ppt202";
	private static final String itemPack3 = "patinteropt.coinpack.ppt203";

	/**
	 * Created with the activity on the main thread, so runnables posted here run on the main
	 * looper and may touch views.
	 */
	final Handler myHandler = new Handler();


	/*
	 * Media
	 */
	private Cocos2dxGLSurfaceView mGLView;
	/**
	 * Static so the static ad methods can reach them; they stay null until onCreate assigns them.
	 */
	public static Interstitial interstitial;
	public static RelativeLayout adLayout;
	public static BannerView mBannerView;
	public static Context baseContext;
	/**
	 * Written by displayAds and hideAds and read by myRunnable to choose between GONE and VISIBLE.
	 */
	public static boolean isHidden = false;
	/**
	 * Overwritten on every timer tick; while false, the ad methods and myRunnable do nothing.
	 */
	public static boolean isThereInternet = true;
	/**
	 * Stays null when the GLES 2.0 check fails, which is why onStart and onDestroy test it.
	 */
	PowerManager.WakeLock wl;
	Timer myTimer;

	static {
		// Loads the native library when the class initializes, before any native method here can
		// be called.
		System.loadLibrary("game");
	}

	/**
	 * Builds a warning dialog that cannot be cancelled; its OK button has a null listener and only
	 * dismisses it.
	 */
	private Dialog createDialog(int titleId, int messageId) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(titleId)
				.setIcon(android.R.drawable.stat_sys_warning)
				.setMessage(messageId).setCancelable(false)
				.setPositiveButton(android.R.string.ok, null);
		return dialog.create();
	}

	/**
	 * Reached through the observer after checkBillingSupported; if billing is supported, past
	 * purchases are restored, otherwise the warning dialog is shown.
	 */
	public void onBillingChecked(boolean supported) {
		if (supported) {
			restoreTransactions();
		} else {
			showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in a static field so the static buyItem methods can request purchases without an
		// activity reference.
		baseContext = getBaseContext();

		mBillingObserver = new AbstractBillingObserver(this) {

			@Override
			public void onBillingChecked(boolean supported) {
				PatinteroPT.this.onBillingChecked(supported);
			}

			@Override
			public void onPurchaseStateChanged(String itemId,
					Transaction.PurchaseState state) {
				PatinteroPT.this.onPurchaseStateChanged(itemId, state);
			}

			@Override
			public void onRequestPurchaseResponse(String itemId,
					BillingRequest.ResponseCode response) {
				PatinteroPT.this.onRequestPurchaseResponse(itemId, response);
			}

			@Override
			public void onSubscriptionChecked(boolean supported) {
				PatinteroPT.this.onSubscriptionChecked(supported);
			}

		};
		BillingController.registerObserver(mBillingObserver);
		// Both answers arrive later through mBillingObserver, not as return values.
		BillingController.checkBillingSupported(this);
		BillingController.checkSubscriptionSupported(this);

		// no dimming
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		this.setContentView(R.layout.game_main);

		// Initializing Interstitial
		interstitial = new Interstitial(this);
		interstitial.setInterstitialAdListener(this);

		// If this check fails, the activity finishes and mGLView, wl and myTimer stay null.
		if (detectOpenGLES20()) {
			
			// no dimming
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			this.wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE, getClass().getName());
			// Not reference counted, so one release in onDestroy undoes any number of acquire
			// calls from onStart.
			this.wl.setReferenceCounted(false);

			String packageName = getApplication().getPackageName();
			super.setPackageName(packageName);

			this.setContentView(R.layout.game_main);

			adLayout = findViewById(R.id.adLayout);
			mBannerView = findViewById(R.id.bannerView);

			Cocos2dxEditText editText = findViewById(R.id.textField);
			mGLView = findViewById(R.id.game_gl_surfaceview);
			// Requests a GLES 2 context, matching the version that detectOpenGLES20 checked.
			mGLView.setEGLContextClientVersion(2);
			mGLView.setCocos2dxRenderer(new Cocos2dxRenderer());
			mGLView.setTextField(editText);

			mBannerView.addAdListener(this);
			mBannerView.getAdSettings().setAdDimension(AdDimension.DEFAULT);
			mBannerView.getAdSettings().setAdType(AdType.IMAGE);
			mBannerView.getAdSettings().setPublisherId(923885106);
			mBannerView.getAdSettings().setAdspaceId(65857791);
			// With auto reload off, a new banner loads only when displayAds calls
			// asyncLoadNewBanner.
			mBannerView.setAutoReloadEnabled(false);
			mBannerView.setAutoReloadFrequency(60);
			mBannerView.setLocationUpdateEnabled(false);

			interstitial.getAdSettings().setPublisherId(923885106);
			interstitial.getAdSettings().setAdspaceId(65857802);

			// Starts at once, then repeats every 1000 ms on a timer thread until onDestroy. View
			// changes go through myHandler so they run on the main thread.
			myTimer = new Timer();
			myTimer.schedule(new TimerTask() {
				@Override
				public void run() {

					// Timer-thread work: the flag feeds the static ad methods and the runnable
					// posted next.
					isThereInternet = isNetworkAvailable();
					UpdateGUI();
					// Requests a new interstitial on every tick, whether or not the network flag
					// is true.
					interstitial.asyncLoadNewBanner();

				}

			}, 0L, 1 * 1000);

		} else {

			Log.d("activity", "don't support gles2.0");
			finish();

		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Only the billing id yields a dialog; any other id returns null.
		switch (id) {
		case DIALOG_BILLING_NOT_SUPPORTED_ID:
			dialog = createDialog(R.string.billing_not_supported_title,
					R.string.billing_not_supported_message);
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	public void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state) {
		// Only PURCHASED states with one of the three known ids reach native code; other states,
		// null ids and unknown ids are ignored.
		if (state == Transaction.PurchaseState.PURCHASED && itemId != null) {
			if (itemId.equals(itemPack1)) {
				purchaseResponse1();
			} else if (itemId.equals(itemPack2)) {
				purchaseResponse2();
			} else if (itemId.equals(itemPack3)) {
				purchaseResponse3();
			}
		}
	}

	public void onRequestPurchaseResponse(String itemId,
			BillingRequest.ResponseCode response) {
		// Success does nothing here; delivery waits for onPurchaseStateChanged.
		if (response == BillingRequest.ResponseCode.RESULT_OK) {
			// items are delivered once the purchase state reports them as purchased
		} else if (response == BillingRequest.ResponseCode.RESULT_USER_CANCELED) {

			Toast.makeText(this, "Purchase canceled!", Toast.LENGTH_LONG).show();
			// Cancellation and every other non-OK code both end in purchaseCancel, so native code
			// sees them alike.
			purchaseCancel();
		} else {

			Toast.makeText(this, "Purchase error!", Toast.LENGTH_LONG).show();
			purchaseCancel();
		}
	}

	public void onSubscriptionChecked(boolean success) {}

	private void restoreTransactions() {
		// Skips the request once the observer reports that transactions were already restored.
		if (!mBillingObserver.isTransactionsRestored()) {
			BillingController.restoreTransactions(this);
		}
	}

	/*
	 * JAVA-C++ METHODS DECLARATION
	 */

	private native int purchaseResponse1();

	/**
	 * Like purchaseResponse1, implemented in the native library; callers ignore the int result.
	 */
	private native int purchaseResponse2();

	private native int purchaseResponse3();

	private native int purchaseCancel();

	/*
	 * Ads methods
	 */

	public static void displayAds() {

		if (isThereInternet) {
			Log.e("err", "DISPLAYING");
			mBannerView.asyncLoadNewBanner();
			// The layout becomes visible only on the next timer tick, when myRunnable runs.
			isHidden = false;
		}

	}

	public static void showIntersitial() {

		if (isThereInternet) {
			interstitial.asyncLoadNewBanner();
			interstitial.show();
		}

	}

	public static void hideAds() {

		if (isThereInternet) {
			// Only sets the flag; myRunnable hides the layout within about one tick. While offline
			// the flag is left unchanged.
			isHidden = true;
		}

	}

	public static void buyItem1() {

		// Uses the base context stored in onCreate; the outcome comes back through
		// mBillingObserver.
		BillingController.requestPurchase(baseContext, itemPack1, true, null);

	}

	public static void buyItem2() {

		BillingController.requestPurchase(baseContext, itemPack2, true, null);

	}

	public static void buyItem3() {

		BillingController.requestPurchase(baseContext, itemPack3, true, null);

	}

	public static void playVideoAd() {}

	private void UpdateGUI() {
		// Timer threads must not touch views, so the update is posted to the main thread.
		myHandler.post(myRunnable);
	}

	final Runnable myRunnable = new Runnable() {
		public void run() {

			// While offline, the layout keeps whatever visibility it last had.
			if (isThereInternet) {

				if (isHidden) {
					adLayout.setVisibility(View.GONE);
				} else {
					if (isHidden == false) {
						adLayout.setVisibility(View.VISIBLE);

					}
				}

			}

		}
	};

	protected void onStart() {
		super.onStart();

		if (this.wl != null) {
			this.wl.acquire();
		}
	}

	protected void onDestroy() {
		BillingController.unregisterObserver(mBillingObserver);
		super.onDestroy();
		
		// wl and myTimer are both created only in the GLES 2.0 branch, so this null check guards
		// both.
		if (this.wl != null) {
			myTimer.cancel();
			this.wl.release();
		}
		
	}

	protected void onPause() {
		super.onPause();
		// Pauses the GL view's rendering together with the activity.
		mGLView.onPause();

	}

	protected void onResume() {
		super.onResume();
		mGLView.onResume();
	}

	private boolean detectOpenGLES20() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means 2.0 and a
		// value of 0x30000 also passes. Fingerprints starting with "generic" are also accepted.
		return (info.reqGlEsVersion >= 0x20000)
				|| Build.FINGERPRINT.startsWith("generic");
	}

	// Ads Listener

	public void onFailedToLoadAd() {

		Log.e("SMATE", "FAIL");

	}

	public void onReadyToShow() {

		Log.e("SMATE", "READY");

	}

	public void onReceiveAd(AdDownloaderInterface downloader,
			ReceivedBannerInterface banner) throws AdReceiveFailed {

	}

	public void onWillClose() {
		Log.e("SMATE", "WILLCOLSE");

	}

	public void onWillOpenLandingPage() {}

	public void onWillShow() {
		Log.e("SMATE", "WILLSHOW");

	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo returns null, so this returns false.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * The tower id is ignored.
	 */
	@Override
	public void onBroadcastReceive(int selectedTowerId) {
		
	}
	
}
