/*
 * Pair of hooks for a view appearing and being dismissed.
 */
package com.qualevel.gamesdk.callback;

public interface UserCenterCallback {
	void onViewShow();

	void onViewDismiss();
}
