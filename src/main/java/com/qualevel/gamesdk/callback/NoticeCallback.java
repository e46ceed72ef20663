/*
 * Declares no methods, so any class can implement it freely.
 */
package com.qualevel.gamesdk.callback;

public interface NoticeCallback {
}
