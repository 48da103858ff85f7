// Stand-in for the Smaato ad service's banner: a loaded ad is a solid placeholder.
package com.smaato.soma;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import com.smaato.soma.exception.AdReceiveFailed;
import java.util.ArrayList;
import java.util.List;

public class BannerView extends RelativeLayout implements AdDownloaderInterface {

	private final List<AdListenerInterface> listeners = new ArrayList<>();
	private final AdSettings adSettings = new AdSettings();

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addAdListener(AdListenerInterface listener) {
		listeners.add(listener);
	}

	public AdSettings getAdSettings() {
		return adSettings;
	}

	// The placeholder neither reloads nor follows the location.
	public void setAutoReloadEnabled(boolean enabled) {}

	public void setAutoReloadFrequency(int seconds) {}

	public void setLocationUpdateEnabled(boolean enabled) {}

	/**
	 * The Smaato SDK downloads an ad in the background; this paints an orange fill and calls each
	 * listener at once, before returning.
	 */
	public void asyncLoadNewBanner() {
		setBackgroundColor(Color.rgb(255, 160, 0));
		for (AdListenerInterface listener : listeners) {
			try {
				listener.onReceiveAd(this, new ReceivedBannerInterface() {});
			} catch (AdReceiveFailed e) {
				setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}
}
