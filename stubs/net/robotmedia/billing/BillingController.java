// Stand-in for the app store's billing service: it finds the store on the device and answers unpaid.
package net.robotmedia.billing;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.robotmedia.billing.helper.AbstractBillingObserver;

public class BillingController {

	public static final String TRANSACTIONS_RESTORED = "transactionsRestored";

	private static final List<AbstractBillingObserver> observers = new CopyOnWriteArrayList<>();

	public static void registerObserver(AbstractBillingObserver observer) {
		observers.add(observer);
	}

	public static void unregisterObserver(AbstractBillingObserver observer) {
		observers.remove(observer);
	}

	private static boolean hasStore(Context context) {
		return !context.getPackageManager().queryIntentServices(new Intent("com.android.vending.billing.MarketBillingService.BIND"), 0).isEmpty();
	}

	public static void checkBillingSupported(Context context) {
		boolean supported = hasStore(context);
		for (AbstractBillingObserver observer : observers) {
			observer.onBillingChecked(supported);
		}
	}

	public static void checkSubscriptionSupported(Context context) {
		boolean supported = hasStore(context);
		for (AbstractBillingObserver observer : observers) {
			observer.onSubscriptionChecked(supported);
		}
	}

	// The store has no purchase to report, so restoring only marks it done.
	public static void restoreTransactions(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(TRANSACTIONS_RESTORED, true).apply();
	}

	/**
	 * The billing library opens the store's purchase flow; this answers each observer at once
	 * instead, with user-canceled when a store resolves and billing-unavailable otherwise.
	 */
	public static void requestPurchase(Context context, String itemId, boolean confirm, String payload) {
		BillingRequest.ResponseCode response = hasStore(context) ? BillingRequest.ResponseCode.RESULT_USER_CANCELED
				: BillingRequest.ResponseCode.RESULT_BILLING_UNAVAILABLE;
		for (AbstractBillingObserver observer : observers) {
			observer.onRequestPurchaseResponse(itemId, response);
		}
	}
}
