/*
 * Stores the title, message and negative button text in fields, and pushes them into
 * layout_progress_dialog only when create runs, so set them before calling create. create also
 * wires the button to call the optional listener with BUTTON_NEGATIVE and then dismiss the dialog.
 */
package com.cylalix.hncampuscard.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylalix.hncampuscard.R;

/**
 * 带标题、提示文字和取消按钮的进度框
 */
public class LKProgressDialog extends Dialog {
	private String message;
	private String title;
	private String negativeButtonText;
	private DialogInterface.OnClickListener negativeButtonClickListener;

	public LKProgressDialog(Context context) {
		super(context, R.style.Dialog);
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns this so the call can be chained before create.
	 */
	public LKProgressDialog setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
		this.negativeButtonText = negativeButtonText;
		this.negativeButtonClickListener = listener;
		return this;
	}

	public Dialog create(Context context) {
		setContentView(R.layout.layout_progress_dialog);
		((TextView) findViewById(R.id.title)).setText(title);
		((TextView) findViewById(R.id.message)).setText(message);
		Button negative = (Button) findViewById(R.id.negativeButton);
		negative.setText(negativeButtonText);
		negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is optional. The dialog is dismissed whether or not one was set.
				if (negativeButtonClickListener != null) {
					negativeButtonClickListener.onClick(LKProgressDialog.this, DialogInterface.BUTTON_NEGATIVE);
				}
				dismiss();
			}
		});
		return this;
	}
}
