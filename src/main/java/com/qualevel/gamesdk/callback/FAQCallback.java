/*
 * Two hooks, called when a view appears and when it is dismissed.
 */
package com.qualevel.gamesdk.callback;

public interface FAQCallback {
	void onViewShow();

	void onViewDismiss();
}
