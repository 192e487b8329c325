package com.cylalix.hncampuscard.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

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

	private DialogInterface.OnClickListener positiveButtonClickListener;
	private DialogInterface.OnClickListener negativeButtonClickListener;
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
	}

	public void setTitle(String title) {
	}

	/**
	 * Set the positive button resource and its listener
	 */
	public LKAlertDialog setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
		return null;
	}

	/**
	 * Set the positive button text and its listener
	 */
	public LKAlertDialog setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
		return null;
	}

	/**
	 * Set the negative button resource and its listener
	 */
	public LKAlertDialog setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
		return null;
	}

	@SuppressLint("WrongViewCast")
	public LKAlertDialog create(Context mContext) {
		return null;
	}

	/**
	 * Set the negative button text and its listener
	 */
	public LKAlertDialog setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
		return null;
	}

}
