/*
 * Callback interface that delivers a selected tower id to a receiver.
 */
package com.weldetra.patinteropt;

public interface BroadcastListener {

	public void onBroadcastReceive(int selectedTowerId);
	
}
