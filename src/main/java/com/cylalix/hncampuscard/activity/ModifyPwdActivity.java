/*
 * Change-password screen: the user enters the old password, a new one and a repeat. On submit the
 * inputs are checked in order and then sent as MD5 strings to the set-password URL. The server's
 * message field is shown as a toast through ToastRunnable, and the screen stays open after any
 * reply; only the back arrow closes it. onResume empties all three fields every time the screen is
 * shown.
 */
package com.cylalix.hncampuscard.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cylalix.hncampuscard.R;
import com.cylalix.hncampuscard.base.BaseActivity;
import com.cylalix.hncampuscard.util.EncryptionUtil;
import com.cylalix.hncampuscard.util.RequestURLs;
import com.cylalix.hncampuscard.util.ToastUtils;
import com.cylalix.hncampuscard.views.ClearEditText;
import com.cylalix.hncampuscard.volley.VolleyController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *  修改密码
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = ModifyPwdActivity.class.getSimpleName();
	private ClearEditText oldPwd, newPwd, repeatPwd;
	private Button btnSubmit;
	/**
	 * Trimmed values captured at submit time.
	 */
	private String oldPwdStr, newPwdStr;
	TextView tv_title_center;
	ImageView iv_back;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd_layout);
		initView();
		initData();
	}

	public void initView() {
		newPwd = (ClearEditText) findViewById(R.id.edt_pwd_new);
		oldPwd = (ClearEditText) findViewById(R.id.edt_pwd_old);
		repeatPwd = (ClearEditText) findViewById(R.id.edt_pwd_repeat);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		tv_title_center = (TextView) findViewById(R.id.tv_title_center);
		iv_back = (ImageView) findViewById(R.id.back);


		btnSubmit.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		oldPwd.setText("");
		newPwd.setText("");
		repeatPwd.setText("");
	}
	public void initData() {
		tv_title_center.setText("修改密码");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			oldPwdStr = oldPwd.getText().toString().trim();
			newPwdStr = newPwd.getText().toString().trim();
			// Checks run in order (old, then new, then repeat) and stop at the first failure with
			// a single prompt. An empty repeat with a non-empty new password fails the match
			// check.
			if (TextUtils.isEmpty(oldPwdStr)) {
				ToastUtils.toast(this, "请输入原始密码");
				return;
			}
			if (TextUtils.isEmpty(newPwdStr)) {
				ToastUtils.toast(this, "请输入新登录密码");
				return;
			}
			// Both sides are trimmed before comparing, so "abc " and "abc" match, and the value
			// sent is "abc".
			if (!ModifyPwdActivity.equals(newPwdStr, repeatPwd.getText().toString().trim())) {
				ToastUtils.toast(this, "新密码输入不一致");
				return;
			}
				DoSetPwd(oldPwdStr, newPwdStr);
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Null-safe comparison of two strings: two nulls are equal, and a null against a non-null is
	 * not. As a static two-argument method, it is unrelated to Object.equals(Object).
	 */
	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * 设置密码接口服务
	 */
	private void DoSetPwd(String oldPwd,String newPwd) {
		// Inside this method, oldPwd and newPwd are the strings passed in; they shadow the
		// edit-text fields of the same names.
		showDialog(PROGRESS_HUD, "正在修改密码,请稍候...");
		Request.Priority priority = Request.Priority.HIGH;
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// Both passwords are sent as MD5 strings from EncryptionUtil, the same form the login
		// request uses for its password.
		paramsMap.put("oldPwd", EncryptionUtil.getMD5Str(oldPwd));
		paramsMap.put("newPwd", EncryptionUtil.getMD5Str(newPwd));

		JsonObjectRequest myjsonObjectRequest = new JsonObjectRequest(
				RequestURLs.setPwdUrl, new JSONObject(paramsMap),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.e("Response", response.toString());

						// The reply is not checked for success: its message key is shown whatever
						// it says, and optString yields an empty string when that key is missing.
						dismissDialog();
						// 在界面线程中提示服务器返回的消息
						runOnUiThread(new ToastRunnable(ModifyPwdActivity.this, response.optString("message")));


					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
				ToastUtils.toast(ModifyPwdActivity.this, "连接超时,请稍后重试!");

			}
		}) {
			@Override
			public Request.Priority getPriority() {
				return priority;
			}
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return super.getHeaders();
			}

		};
		// 5000 ms timeout with one retry, the same as the other requests.
		myjsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5*1000, 1, 1.0f));
		myjsonObjectRequest.setTag("My Tag");
		VolleyController.getInstance(this).addToRequestQueue(
				myjsonObjectRequest, "My Tag");

	}

}
