// Stand-in for the billing service's observer: its callbacks, and whether this device restored its transactions.
package net.robotmedia.billing.helper;

import android.app.Activity;
import android.preference.PreferenceManager;
import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.model.Transaction;

public abstract class AbstractBillingObserver {

	private final Activity activity;

	public AbstractBillingObserver(Activity activity) {
		this.activity = activity;
	}

	public boolean isTransactionsRestored() {
		return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(BillingController.TRANSACTIONS_RESTORED, false);
	}

	public abstract void onBillingChecked(boolean supported);

	public abstract void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state);

	public abstract void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response);

	public abstract void onSubscriptionChecked(boolean supported);
}
