/*
 * Progress dialog that, once created, shows only a centered ProgressBar as its content and cannot
 * be cancelled by the user. dismissCPDialog closes it only when it was built with an Activity that
 * is not finishing and the dialog is showing, and otherwise does nothing.
 */
package com.mimetra.sdk.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class CustomProgressDialog extends ProgressDialog {

	private Context mContext;
	private ProgressBar mProgressBar;
	private android.widget.FrameLayout.LayoutParams mLayoutParams;
	
	public CustomProgressDialog(Context context) {
		super(context);
		mContext = context;
	}
	
	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back press and outside touch cannot close the dialog; only code can dismiss it.
		setCancelable(false);
		mProgressBar = new ProgressBar(mContext);
		mProgressBar.setIndeterminate(false);
		mProgressBar.setInterpolator(mContext, android.R.anim.linear_interpolator);
		mLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER);
		setContentView(mProgressBar, mLayoutParams);
	}
	
	public void dismissCPDialog(){
		// A non-Activity context makes this a no-op, so such a dialog has to be closed with
		// dismiss() directly.
		if (mContext instanceof Activity) {
			Activity _act = (Activity) mContext;
			if (_act != null && !_act.isFinishing()) {
				if (this != null && this.isShowing()) {
					this.dismiss();
				}
			}
		}
	}
}
