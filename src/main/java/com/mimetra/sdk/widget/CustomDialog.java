package com.mimetra.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.Window;

/**
 * A themed dialog showing one layout; the caller wires the views through showWindowDetail and
 * answers every key press through onKeyDown.
 */
public class CustomDialog extends Dialog {

	private ICustomDialog mICustomDialog;

	public interface ICustomDialog {
		void showWindowDetail(Window window);

		boolean onKeyDown(int keyCode, KeyEvent event);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public void showDialog(int layoutId, ICustomDialog customDialog) {
		mICustomDialog = customDialog;
		setContentView(layoutId);
		show();
		// This runs after show, so the content view is attached and its views can be found through
		// the window.
		customDialog.showWindowDetail(getWindow());
	}

	public void dismissDialog() {
		if (isShowing()) {
			dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press, back included, goes to the callback that showDialog stored.
		return mICustomDialog.onKeyDown(keyCode, event);
	}
}
