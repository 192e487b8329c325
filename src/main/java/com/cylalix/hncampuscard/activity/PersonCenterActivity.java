/*
 * Shows the logged-in holder's card details and two balances, all read from Intent extras, and
 * offers back, change-password and logout actions. onCreate calls initView, then initData, then
 * setListeners; that order matters because the later two use the view fields the first fills.
 * Logout posts an empty JSON body through the shared Volley queue. Gson parses the reply text into
 * Common<AccountInfoResponse>, and setAboutLogout chooses the next screen from its result code; on
 * success it clears Constants.X_Auth_Token and replaces this screen with LoginActivity.
 */
package com.cylalix.hncampuscard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cylalix.hncampuscard.R;
import com.cylalix.hncampuscard.base.BaseActivity;
import com.cylalix.hncampuscard.model.AccountInfoResponse;
import com.cylalix.hncampuscard.model.Common;
import com.cylalix.hncampuscard.util.Constants;
import com.cylalix.hncampuscard.util.RequestURLs;
import com.cylalix.hncampuscard.util.DateFormatUtils;
import com.cylalix.hncampuscard.volley.VolleyController;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONObject;

public class PersonCenterActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = PersonCenterActivity.class
			.getSimpleName();

	ImageView iv_back;
	LinearLayout llModifyPwd;
	TextView tv_title_center, tvHolderName, tvCardNo, tvBindPhoneNo,
			tvPayAccount, tvPreAccountAmt, tvYktAccountAmt;
	private Button btnLogout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_center_layout);
		initView();
		initData();
		setListeners();
	}

	public void initView() {
		tv_title_center = (TextView) findViewById(R.id.tv_title_center);
		tvCardNo = (TextView) findViewById(R.id.tvCardNo);
		tvHolderName = (TextView) findViewById(R.id.tvHolderName);
		tvPayAccount = (TextView) findViewById(R.id.tvPayAccount);
		tvBindPhoneNo = (TextView) findViewById(R.id.tvBindPhoneNo);
		tvPreAccountAmt = (TextView) findViewById(R.id.tvpreAccountAmt);
		tvYktAccountAmt = (TextView) findViewById(R.id.tvYktAccountAmt);
		iv_back = (ImageView) findViewById(R.id.back);
		llModifyPwd = (LinearLayout) findViewById(R.id.llModifyPwd);
		btnLogout = (Button) findViewById(R.id.btn_logout);
	}

	private void setListeners() {
		iv_back.setOnClickListener(this);
		llModifyPwd.setOnClickListener(this);
		btnLogout.setOnClickListener(this);
	}

	public void initData() {
		tv_title_center.setText("个人中心");
		Intent intent = getIntent();
		// getStringExtra returns null for a missing key, and setText(null) shows an empty field,
		// so an absent extra leaves its row blank.
		tvCardNo.setText(intent.getStringExtra("CardNo"));
		tvHolderName.setText(intent.getStringExtra("HolderName"));
		tvPayAccount.setText(intent.getStringExtra("PayAccount"));
		tvBindPhoneNo.setText(intent.getStringExtra("BindPhoneNo"));
		// getDoubleExtra falls back to 0.00 when the key is missing or is not a double, so such an
		// amount shows as a formatted zero after the ¥ sign.
		tvPreAccountAmt.setText("￥"
				+ DateFormatUtils.moneyFormat(intent.getDoubleExtra(
						"PreAccountAmt", 0.00)));
		tvYktAccountAmt.setText("￥"
				+ DateFormatUtils.moneyFormat(intent.getDoubleExtra(
						"YktAccountAmt", 0.00)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.llModifyPwd:
			startActivity(new Intent(this, ModifyPwdActivity.class));
			break;
		case R.id.btn_logout:
			DoLogout();
			break;

		default:
			break;
		}
	}

	/**
	 * 退出登录请求
	 */
	private void DoLogout() {
		showDialog(PROGRESS_HUD, "正在登出,请稍候...");

		final Request.Priority priority = Request.Priority.HIGH;

		// Because the body is a non-null JSONObject, Volley sends a POST whose body is {}; the
		// success listener closes the progress dialog before passing on the reply text.
		JsonObjectRequest req = new JsonObjectRequest(RequestURLs.logoutUrl,
				new JSONObject(), new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject s) {
						dismissDialog();
						progressLogoutRequest(s.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						showDialog(MODAL_DIALOG, volleyError.getMessage());
					}
				}) {

			@Override
			public Request.Priority getPriority() {
				// HIGH lets the queue dispatch this request ahead of requests left at the default
				// NORMAL priority.
				return priority;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return super.getHeaders();
			}
		};

		// 新建请求任务后3个参数分别为链接超时时间、重试次数，这里设置为5000及1(即只重试一次)
		req.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		// The retry policy's multiplier of 1.0 keeps the single retry at the same 5000 ms timeout,
		// so an unreachable server takes about two 5 s attempts before the error listener runs.
		// The tag lets the queue cancel requests by tag, and PwdInputActivity uses the same
		// string.
		req.setTag("My Tag");
		VolleyController.getInstance(PersonCenterActivity.this).addToRequestQueue(req,
				"My Tag");

	}

	/**
	 * 退出登录结果处理
	 */
	private void progressLogoutRequest(String result) {
		Common<AccountInfoResponse> commonVo = parseLogoutBean(result);
		setAboutLogout(commonVo);
	}

	/**
	 * 解析当返回参数是json的情况
	 * 
	 * @param s
	 * @return
	 */
	private Common<AccountInfoResponse> parseLogoutBean(String s) {
		Gson gson = new Gson();
		// The anonymous TypeToken subclass carries the generic argument AccountInfoResponse, which
		// Common.class alone could not pass to Gson.
		Type type = new TypeToken<Common<AccountInfoResponse>>() {
		}.getType();
		return gson.fromJson(s, type);
	}

	/**
	 * 退出登录后事件处理
	 * 
	 * @param commonVo
	 */
	private void setAboutLogout(Common<AccountInfoResponse> commonVo) {
		if (commonVo != null) {
			String resultCode = commonVo.getCode();
			String msg = commonVo.getMsg();
			// The constant is the receiver of equals(), so a null code matches none of these tests
			// and drops to the last branch.
			if (Constants.Code.RESULT_OK.equals(resultCode)) {
				Constants.X_Auth_Token = null;
				startActivity(new Intent(PersonCenterActivity.this,
						LoginActivity.class));
				finish();
			} else if (Constants.Code.RESULT_2002.equals(resultCode)
					|| Constants.Code.RESULT_2001.equals(resultCode)) {
				showDialog(RELOGIN_DIALOG, msg);
			} else {
				// Any other code shows the server message and also opens LoginActivity, but it
				// neither clears the token nor finishes this screen.
				showDialog(MODAL_DIALOG, commonVo.getMsg());
				startActivity(new Intent(PersonCenterActivity.this,
						LoginActivity.class));
			}
		} else {
			showDialog(MODAL_DIALOG,
					getResources().getString(R.string.request_error));
		}
	}
}
