/*
 * Builds a themed alert dialog from a custom layout. The setters only record the title, message,
 * button texts and listeners. create then inflates the layout, fills the views from those fields
 * and installs it as content, so setters must run before create to take effect. A button click
 * goes through a static nested listener that dismisses the dialog first, then calls the stored
 * DialogInterface listener, if any, with the dialog and the button constant. The negative button
 * is hidden when no negative text was set.
 */
package com.cylalix.hncampuscard.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.edog.ELibrary;
import com.cylalix.hncampuscard.R;

public class LKAlertDialog extends Dialog {
	static {
		ELibrary.getLibrary().i1("NDQx");
	}

	private Context context;
	private String positiveButtonText;
	private String negativeButtonText;
	private View contentView;

	/**
	 * Package-private so the nested listener classes read them at click time; replacing one after
	 * create still changes what a click calls.
	 */
	DialogInterface.OnClickListener positiveButtonClickListener;
	DialogInterface.OnClickListener negativeButtonClickListener;
	private String message;
	private String title;
	private boolean cancelable;

	public LKAlertDialog(Context context) {
		super(context, R.style.Dialog);
		this.context = context;
	}

	public LKAlertDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Takes a String, so setTitle("...") binds here rather than to Dialog's CharSequence version
	 * and only stores the text for create; the window title is not set.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Set the positive button resource and its listener
	 */
	public LKAlertDialog setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
		// Resolves the string resource through the constructor's context before delegating, so the
		// id must exist there.
		return setPositiveButton(context.getString(positiveButtonText), listener);
	}

	/**
	 * Set the positive button text and its listener
	 */
	public LKAlertDialog setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
		this.positiveButtonText = positiveButtonText;
		this.positiveButtonClickListener = listener;
		return this;
	}

	/**
	 * Set the negative button resource and its listener
	 */
	public LKAlertDialog setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
		return setNegativeButton(context.getString(negativeButtonText), listener);
	}

	@SuppressLint("WrongViewCast")
	public LKAlertDialog create(Context mContext) {
		contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_alert_dialog, null);
		((TextView) contentView.findViewById(R.id.title)).setText(title);
		((TextView) contentView.findViewById(R.id.message)).setText(message);
		Button positive = (Button) contentView.findViewById(R.id.positiveButton);
		Button negative = (Button) contentView.findViewById(R.id.negativeButton);
		// The positive button is never hidden; with no text set it shows empty but still dismisses
		// when tapped.
		positive.setText(positiveButtonText);
		positive.setOnClickListener(new PositiveButtonListener(this));
		// Visibility depends on the text alone: passing null text hides the button even if a
		// listener was given.
		if (negativeButtonText == null) {
			negative.setVisibility(View.GONE);
		} else {
			negative.setText(negativeButtonText);
			negative.setOnClickListener(new NegativeButtonListener(this));
		}
		setContentView(contentView);
		return this;
	}

	/**
	 * Set the negative button text and its listener
	 */
	public LKAlertDialog setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
		this.negativeButtonText = negativeButtonText;
		this.negativeButtonClickListener = listener;
		return this;
	}

	/**
	 * Dismisses the dialog, then passes the click on to the positive button's listener.
	 */
	static class PositiveButtonListener implements View.OnClickListener {
		final LKAlertDialog outer;

		static {
			ELibrary.getLibrary().i1("NDM5");
		}

		PositiveButtonListener(LKAlertDialog dialog) {
			this.outer = dialog;
		}

		@Override
		public void onClick(View v) {
			// Dismissal happens even when no listener is set; a listener, if present, is told
			// BUTTON_POSITIVE.
			outer.dismiss();
			if (outer.positiveButtonClickListener != null) {
				outer.positiveButtonClickListener.onClick(outer, DialogInterface.BUTTON_POSITIVE);
			}
		}
	}

	/**
	 * Dismisses the dialog, then passes the click on to the negative button's listener.
	 */
	static class NegativeButtonListener implements View.OnClickListener {
		final LKAlertDialog outer;

		static {
			ELibrary.getLibrary().i1("NDQw");
		}

		NegativeButtonListener(LKAlertDialog dialog) {
			this.outer = dialog;
		}

		@Override
		public void onClick(View v) {
			outer.dismiss();
			if (outer.negativeButtonClickListener != null) {
				outer.negativeButtonClickListener.onClick(outer, DialogInterface.BUTTON_NEGATIVE);
			}
		}
	}

}
