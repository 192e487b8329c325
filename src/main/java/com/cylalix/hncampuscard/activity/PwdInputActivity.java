/*
 * Second step of a phone-number login: it shows the phone number passed in the phoneNo extra,
 * takes the password the user typed and posts both to the login URL. The password goes through
 * EncryptionUtil.getMD5Str before it is put in the JSON body. Gson maps the reply text straight
 * onto AccountInfoResponse. If the reply carries a bind phone number, the phone and card numbers
 * are stored in static Constants fields and MainActivity replaces this screen.
 */
package com.cylalix.hncampuscard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cylalix.hncampuscard.R;
import com.cylalix.hncampuscard.base.BaseActivity;
import com.cylalix.hncampuscard.model.AccountInfoResponse;
import com.cylalix.hncampuscard.util.Constants;
import com.cylalix.hncampuscard.util.EncryptionUtil;
import com.cylalix.hncampuscard.util.RequestURLs;
import com.cylalix.hncampuscard.util.ToastUtils;
import com.cylalix.hncampuscard.volley.VolleyController;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PwdInputActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = PwdInputActivity.class.getSimpleName();
	private Button btnLogin;

	TextView tvBindPhoneNo;
	EditText etPwdInput;
	String pwdInput;
	ImageView iv_back;
	TextView tv_title_center;
	private String phoneNo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_pwd_layout);
		initView();
		initData();
	}

	public void initView() {
		btnLogin = (Button) findViewById(R.id.btn_login);
		tvBindPhoneNo = (TextView) findViewById(R.id.tvBindPhoneNo);
		etPwdInput = (EditText) findViewById(R.id.etPwdInput);
		tv_title_center = (TextView) findViewById(R.id.tv_title_center);
		iv_back = (ImageView) findViewById(R.id.back);
		btnLogin.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The field is cleared on every resume, not only on first start, so the password box is
		// empty whenever the screen returns to the foreground.
		etPwdInput.setText("");
	}

	public void initData() {
		tv_title_center.setText("填写新密码");
		// It is kept in a field because onClick later passes it to DoLogin; a missing extra leaves
		// it null.
		phoneNo = getIntent().getStringExtra("phoneNo");
		tvBindPhoneNo.setText(phoneNo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			pwdInput = etPwdInput.getText().toString();
			// Only an empty entry is rejected; no length or format check runs before the request.
			if (TextUtils.isEmpty(pwdInput)) {
				ToastUtils.toast(this, "请输入获取到的新密码!");
				return;
			}
			DoLogin(phoneNo, pwdInput);
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 登录请求
	 */
	private void DoLogin(String phoneNo, String passWord) {
		showDialog(PROGRESS_HUD, "正在登录,请稍候...");

		final Request.Priority priority = Request.Priority.HIGH;

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("phoneNo", phoneNo);
		params.put("password", EncryptionUtil.getMD5Str(passWord));// 用MD5加密

		// Because the built JSONObject is passed as the body, Volley sends a POST; the success
		// listener closes the progress dialog before parsing.
		JsonObjectRequest req = new JsonObjectRequest(RequestURLs.loginUrl,
				new JSONObject(params), new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject s) {
						dismissDialog();
						progressLoginRequest(s.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						showDialog(MODAL_DIALOG, volleyError.getMessage());
					}
				}) {

			@Override
			public Request.Priority getPriority() {
				return priority;
			}

			// Both overrides just delegate to the superclass, so Volley's default headers and its
			// default JSON response parsing apply.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return super.getHeaders();
			}

			@Override
			protected Response<JSONObject> parseNetworkResponse(
					NetworkResponse response) {
				return super.parseNetworkResponse(response);
			}

		};

		// 新建请求任务后3个参数分别为链接超时时间、重试次数，这里设置为5000及1(即只重试一次)
		req.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		// The timeout rule matches the logout request: 5000 ms, one retry and multiplier 1.0, so
		// at most about two 5 s attempts. The tag is the same string PersonCenterActivity uses.
		req.setTag("My Tag");
		VolleyController.getInstance(PwdInputActivity.this).addToRequestQueue(
				req, "My Tag");

	}

	/**
	 * 登录结果处理
	 */
	private void progressLoginRequest(String result) {
		AccountInfoResponse commonVo = parseLoginBean(result);
		setAboutLogin(commonVo);
	}

	/**
	 * 解析当返回参数是json的情况
	 * 
	 * @param s
	 * @return
	 */
	private AccountInfoResponse parseLoginBean(String s) {
		Gson gson = new Gson();
		// Unlike the logout reply, this one is mapped directly onto AccountInfoResponse without
		// the Common wrapper.
		Type type = new TypeToken<AccountInfoResponse>() {
		}.getType();
		return gson.fromJson(s, type);
	}

	/**
	 * 成功登录后事件处理
	 * 
	 * @param loginData
	 */
	private void setAboutLogin(AccountInfoResponse loginData) {
		// 带错误结果码的应答也能解析出对象，但没有账号，不算登录成功
		if (loginData != null && loginData.getBindPhoneNo() != null) {
			// The account is stored in static Constants fields before MainActivity is started, so
			// they are already set when it runs; finish() then removes this screen from the back
			// stack.
			Constants.bindPhoneNo = loginData.getBindPhoneNo();
			Constants.cardNo = loginData.getCardNo();
			startActivity(new Intent(PwdInputActivity.this, MainActivity.class));
			finish();
		} else {
			showDialog(MODAL_DIALOG, getResources().getString(R.string.request_error));
		}
	}
}
