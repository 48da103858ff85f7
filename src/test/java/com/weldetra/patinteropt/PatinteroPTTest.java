/*
 * Drives the game activity under Robolectric on a faked device, choosing its OpenGL ES version,
 * whether a billing store service resolves, and whether a network is active. It checks screen
 * wiring, lifecycle, billing answers and ad behaviour. launch only sets the GL version and runs
 * create, so each test chains the lifecycle steps it needs and ends with destroy. Results are read
 * from log tags, toasts, dialogs, shared preferences, private view fields through reflection, and
 * static fields of PatinteroPT. Timer-driven work shows only after tick.
 */
package com.weldetra.patinteropt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import java.util.List;
import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest.ResponseCode;
import net.robotmedia.billing.model.Transaction.PurchaseState;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PatinteroPTTest {

	/**
	 * reqGlEsVersion holds the major version in the upper 16 bits and the minor in the lower, so
	 * 0x20000 is 2.0 and 0x10000 is 1.0. Call it before create so the activity sees it.
	 */
	static void device(int glEsVersion) {
		ConfigurationInfo info = new ConfigurationInfo();
		info.reqGlEsVersion = glEsVersion;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
	}

	private static ActivityController<PatinteroPT> launch(int glEsVersion) {
		device(glEsVersion);
		return Robolectric.buildActivity(PatinteroPT.class).create();
	}

	/**
	 * The billing stub's hasStore queries services for this intent on every call, so a store added
	 * mid-test counts from then on.
	 */
	private static void addStore() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent("com.android.vending.billing.MarketBillingService.BIND"), new ResolveInfo());
	}

	private static List<String> log(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).toList();
	}

	// One tick of the activity's timer, then what it posted to the main thread.
	private static void tick() throws InterruptedException {
		// The sleep lets wall-clock time pass for the timer; idle() then runs on the test thread
		// what reached the main looper.
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startOnGles2DeviceWiresTheScreen() {
		var controller = launch(0x20000).start();
		var activity = controller.get();
		View glView = activity.findViewById(R.id.game_gl_surfaceview);
		// These are private GLSurfaceView fields. A value of 2 means setEGLContextClientVersion(2)
		// ran, and mRenderer is filled by the stub's setCocos2dxRenderer through setRenderer.
		assertEquals(2, (int) ReflectionHelpers.getField(glView, "mEGLContextClientVersion"));
		assertTrue(ReflectionHelpers.getField(glView, "mRenderer") instanceof Cocos2dxRenderer);
		assertSame(activity.findViewById(R.id.textField), ReflectionHelpers.getField(glView, "textField"));
		assertSame(activity.findViewById(R.id.bannerView), PatinteroPT.mBannerView);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.destroy();
	}

	@Test
	public void startWithoutGles2Finishes() {
		// Only create runs here; at 1.0 the activity is expected to finish within it and log under
		// the tag activity.
		var controller = launch(0x10000);
		assertTrue(controller.get().isFinishing());
		assertTrue(log("activity").contains("don't support gles2.0"));
		controller.destroy();
	}

	@Test
	public void lifecycleReachesGlViewAndDestroyLetsGo() throws InterruptedException {
		launch(0x20000).start().resume().pause().resume().pause().stop().restart().stop().destroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// While online, which is Robolectric's default, a tick sets this flag to true. If it stays
		// false, the timer stopped with destroy.
		PatinteroPT.isThereInternet = false;
		tick();
		assertFalse(PatinteroPT.isThereInternet);
		// A purchase after destroy must show no toast and log nothing under game.
		PatinteroPT.buyItem1();
		assertNull(ShadowToast.getLatestToast());
		assertTrue(log("game").isEmpty());
	}

	@Test
	public void startWithoutStoreShowsBillingDialog() {
		var controller = launch(0x20000).start();
		assertEquals(controller.get().getString(R.string.billing_not_supported_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		controller.destroy();
	}

	@Test
	public void startWithStoreRestoresTransactions() {
		addStore();
		var controller = launch(0x20000).start();
		assertNull(ShadowDialog.getLatestDialog());
		// Only the billing stub's restoreTransactions sets this flag, so true means the activity
		// asked for a restore.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(controller.get()).getBoolean(BillingController.TRANSACTIONS_RESTORED, false));
		controller.destroy();
	}

	@Test
	public void buyWithAndWithoutStoreCancels() {
		var controller = launch(0x20000).start();
		// With no store, the stub answers RESULT_BILLING_UNAVAILABLE, which is shown as an error
		// toast.
		PatinteroPT.buyItem2();
		assertEquals("Purchase error!", ShadowToast.getTextOfLatestToast());
		addStore();
		// With a store, the stub answers RESULT_USER_CANCELED instead.
		PatinteroPT.buyItem3();
		assertEquals("Purchase canceled!", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("purchaseCancel", "purchaseCancel"), log("game"));
		controller.destroy();
	}

	@Test
	public void paidPurchaseCreditsItsPackOnly() {
		var controller = launch(0x20000).start();
		var activity = controller.get();
		for (int pack = 1; pack <= 3; pack++) {
			String id = "patinteropt.coinpack.ppt20" + pack;
			// Packs ppt201 to ppt203 each get a request answer and then a purchase, and should log
			// purchaseResponse1 to 3 in that order.
			activity.onRequestPurchaseResponse(id, ResponseCode.RESULT_OK);
			activity.onPurchaseStateChanged(id, PurchaseState.PURCHASED);
		}
		// An unknown pack, a null id and a cancellation must credit nothing, throw nothing and
		// show no toast.
		activity.onPurchaseStateChanged("patinteropt.coinpack.ppt204", PurchaseState.PURCHASED);
		activity.onPurchaseStateChanged(null, PurchaseState.PURCHASED);
		activity.onPurchaseStateChanged("patinteropt.coinpack.ppt201", PurchaseState.CANCELLED);
		assertNull(ShadowToast.getLatestToast());
		assertEquals(List.of("purchaseResponse1", "purchaseResponse2", "purchaseResponse3"), log("game"));
		controller.destroy();
	}

	@Test
	public void adsFollowTheNetwork() throws InterruptedException {
		var controller = launch(0x20000).start();
		ConnectivityManager network = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored near the end.
		NetworkInfo online = network.getActiveNetworkInfo();
		PatinteroPT.hideAds();
		tick();
		assertEquals(View.GONE, PatinteroPT.adLayout.getVisibility());
		PatinteroPT.displayAds();
		tick();
		assertEquals(View.VISIBLE, PatinteroPT.adLayout.getVisibility());
		// Online, the interstitial stub reaches onReadyToShow, onWillShow and onWillClose,
		// expected in the log as READY, WILLSHOW and WILLCOLSE.
		PatinteroPT.showIntersitial();
		assertTrue(log("SMATE").containsAll(List.of("READY", "WILLSHOW", "WILLCOLSE")));

		shadowOf(network).setActiveNetworkInfo(null);
		// Cleared so the offline checks see only new SMATE lines.
		ShadowLog.clear();
		tick();
		assertFalse(PatinteroPT.isThereInternet);
		// Offline, hiding must not take effect, and the interstitial stub reaches only
		// onFailedToLoadAd.
		PatinteroPT.hideAds();
		PatinteroPT.showIntersitial();
		tick();
		assertFalse(PatinteroPT.isHidden);
		assertEquals(View.VISIBLE, PatinteroPT.adLayout.getVisibility());
		assertTrue(log("SMATE").contains("FAIL"));
		assertFalse(log("SMATE").contains("WILLSHOW"));

		shadowOf(network).setActiveNetworkInfo(online);
		tick();
		assertTrue(PatinteroPT.isThereInternet);
		controller.destroy();
	}
}
