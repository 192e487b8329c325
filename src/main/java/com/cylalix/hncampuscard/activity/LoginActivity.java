/*
 * Login screen that pre-fills the account from shared storage, checks the account and password,
 * and posts them as JSON to the login URL. Gson turns the reply into an AccountInfoResponse. A
 * reply with a bound phone number stores the phone and card number in Constants, saves the phone
 * under "user_account_key" for the next visit, and opens MainActivity. The progress dialog opened
 * in initView stays up until the update-check callback dismisses it. Touches outside the focused
 * edit text hide the keyboard, and the back key must be pressed twice within two seconds to close.
 */
package com.cylalix.hncampuscard.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cylalix.hncampuscard.R;
import com.cylalix.hncampuscard.base.BaseActivity;
import com.cylalix.hncampuscard.model.AccountInfoResponse;
import com.cylalix.hncampuscard.util.Constants;
import com.cylalix.hncampuscard.util.DateFormatUtils;
import com.cylalix.hncampuscard.util.EncryptionUtil;
import com.cylalix.hncampuscard.util.SharedUtils;
import com.cylalix.hncampuscard.util.StringUtil;
import com.cylalix.hncampuscard.util.RequestURLs;
import com.cylalix.hncampuscard.util.ToastUtils;
import com.cylalix.hncampuscard.views.ClearEditText;
import com.cylalix.hncampuscard.volley.VolleyController;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = LoginActivity.class.getSimpleName();
	private ProgressDialog dialog;
	/**
	 * Time of the last back press that showed the exit prompt; it is 0 until the first press and
	 * is reset to 0 on exit.
	 */
	public long mExitTime;
	private ClearEditText phoneNoEditText, passwordEditText;
	/**
	 * Raw stored account; when it is non-empty, it replaces the account field's text at login.
	 */
	private String accoutStr;
	private Button btn_login, btn_forget_password;

	String phoneNoStr = "";
	String pwdStr = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_layout);
		// initView must run first, because initData writes into phoneNoEditText, which initView
		// looks up.
		initView();
		initData();
	}
	private void initData() {
		accoutStr = SharedUtils.getData(LoginActivity.this, "user_account_key", "").toString();
		if(!StringUtil.isEmpty(accoutStr)){
        	// The field shows the formatted form, while accoutStr keeps the raw value that onClick
        	// sends.
        	phoneNoEditText.setText(DateFormatUtils.phoneNoFormat(this.accoutStr));
        }
	}
	public void initView() {
		dialog = new ProgressDialog(this);
		dialog.setIndeterminate(true);
		dialog.show();
		BDAutoUpdateSDK.uiUpdateAction(this, new MyUICheckUpdateCallback());


		phoneNoEditText = (ClearEditText) findViewById(R.id.edit_account);
		passwordEditText = (ClearEditText) findViewById(R.id.edit_password);
		phoneNoEditText.setShakeAnimation();
		passwordEditText.setShakeAnimation();
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_forget_password = (Button)findViewById(R.id.btn_forget_password);
		btn_login.setOnClickListener(this);
		btn_forget_password.setOnClickListener(this);

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the stored account each time the screen comes back, so an account saved by a
		// successful login is shown and used, and clears the password typed before.
		initData();
		passwordEditText.setText("");
	}
	private class MyUICheckUpdateCallback implements UICheckUpdateCallback {

		@Override
		public void onCheckComplete() {
			dialog.dismiss();
		}

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// A stored account takes priority: text typed into the account field is not used while
			// accoutStr is non-empty.
			if(!StringUtil.isEmpty(accoutStr)){
				phoneNoStr = accoutStr;
			}else{
				phoneNoStr = phoneNoEditText.getText().toString().trim();
			}
			pwdStr = passwordEditText.getText().toString().trim();
			if (validateEdit(phoneNoStr,pwdStr)) {
				View focused = getCurrentFocus();
				hideSoftInput(focused.getWindowToken());
				DoLogin(phoneNoStr, pwdStr);
			}
			break;
		case R.id.btn_forget_password:
			startActivity(new Intent(this, ForgetPwdActivity.class));
			break;
		default:
			break;
		}
	}

	// 点击其他地方时隐藏输入法
	private boolean isShouldHideInput(View v, MotionEvent event) {
		// Returns true only when the focused view is an EditText and the touch lies outside its
		// window bounds. The tests are strict, so a touch exactly on an edge counts as outside:
		// with left 100 and width 200, x = 300 returns true.
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}


	/**
	 * 对数据进行验证
	 */
	private boolean validateEdit(String phoneNo,String passWord) {
		boolean flag = false;
		// The account is checked first, so when both fields are empty only the account prompt
		// appears.
		if (phoneNo.length() == 0) {
			ToastUtils.toast(this, "请输入手机号码");
			return flag;
		}
		if (passWord.length() == 0) {
			ToastUtils.toast(this, "密码不能为空");
			return flag;
		}
		flag = true;
		return flag;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked, and the event always goes on to super, so the touched view
		// still receives it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	private void hideSoftInput(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 登陆接口服务
	 */
	private void DoLogin(String phoneNo,String passWord) {
		// Both the success and the error listener call dismissDialog, so each outcome closes this
		// HUD.
		showDialog(PROGRESS_HUD, "正在登录,请稍候...");
		Request.Priority priority = Request.Priority.HIGH;
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("phoneNo", phoneNo);
		// The password is sent as its MD5 string from EncryptionUtil, not as typed.
		paramsMap.put("password", EncryptionUtil.getMD5Str(passWord));

		JsonObjectRequest myjsonObjectRequest = new JsonObjectRequest(
				RequestURLs.loginUrl, new JSONObject(paramsMap),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.e("Response", response.toString());
						dismissDialog();
						progressLoginRequest(response.toString());
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Any VolleyError, whatever its cause, gets the same connection-timeout prompt.
				dismissDialog();
				ToastUtils.toast(LoginActivity.this,"连接超时,请稍后重试!");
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
			@Override
			protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
				return super.parseNetworkResponse(response);
			}

		};
		// 5000 ms timeout with one retry; Volley adds timeout × multiplier for each retry, so the
		// retry waits 10000 ms.
		myjsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5*1000, 1, 1.0f));
		myjsonObjectRequest.setTag("My Tag");
		VolleyController.getInstance(this).addToRequestQueue(
				myjsonObjectRequest, "My Tag");
	}
	private void progressLoginRequest(String result){
		AccountInfoResponse commonVo = parseLoginBean(result);
		setAboutLogin(commonVo);
	}
	/**
	 * Gson fills AccountInfoResponse from the reply's JSON by field name; fields missing from the
	 * reply stay null.
	 */
	private AccountInfoResponse parseLoginBean(String result) {
		Gson gson = new Gson();
		Type type = new TypeToken<AccountInfoResponse>() {
		}.getType();
		return gson.fromJson(result, type);
	}
	private void setAboutLogin(AccountInfoResponse loginData){
		// 带错误结果码的应答也能解析出对象，但没有账号，不算登录成功
		if (loginData!= null && loginData.getBindPhoneNo() != null) {
			Constants.bindPhoneNo = loginData.getBindPhoneNo();
			Constants.cardNo = loginData.getCardNo();
			// A failed save is only logged: login still opens MainActivity, but the next start
			// will not pre-fill the account.
			try {
				SharedUtils.saveData(this, "user_account_key", loginData.getBindPhoneNo());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// LoginActivity is not finished, so it stays under MainActivity, and onResume runs
			// again if the user comes back to it.
			startActivity(new Intent(this, MainActivity.class));
		 } else {
			ToastUtils.toast(this, getString(R.string.request_error));
		 }
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Example: a first press at time t (mExitTime 0) shows the prompt and records t. A
			// second press at t + 1500 ms is within 2000 ms and finishes the activity, while one
			// at t + 2500 ms only prompts again.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				ToastUtils.toast(this, getResources().getString(R.string.message_click_to_exit_system));
				mExitTime = System.currentTimeMillis();
			} else {
				mExitTime = 0;
				finish();
			}
			// Returning true consumes the back key, so the default close does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
