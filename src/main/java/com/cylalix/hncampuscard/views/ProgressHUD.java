/*
 * Builds a centred progress dialog from the progress_ht layout through the static show method,
 * which returns it without showing it. An empty or null message hides its TextView, and cancelable
 * and the cancel listener are passed straight to the dialog.
 */
package com.cylalix.hncampuscard.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cylalix.hncampuscard.R;

/**
 * 圆圈旋转的进度提示框
 */
public class ProgressHUD extends Dialog {

	public ProgressHUD(Context context, int theme) {
		super(context, theme);
	}

	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		ProgressHUD dialog = new ProgressHUD(context, R.style.ProgressHUD);
		dialog.setContentView(R.layout.progress_ht);
		TextView txt = (TextView) dialog.findViewById(R.id.message);
		// Both null and empty text hide the view, so no blank line is left under the spinner.
		if (message == null || message.length() == 0) {
			txt.setVisibility(View.GONE);
		} else {
			txt.setText(message);
		}
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		// Gravity is set on the window's existing attributes, which places the dialog in the
		// middle of the screen.
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}
}
