/*
 * Requests a password reset for a phone number. The user enters a number, and it is posted as
 * phoneNo to forgetPwdUrl. When the reply's retCode is "0", the number is stored, a toast says the
 * new password was sent, and PwdInputActivity opens with the number before this screen closes.
 * Otherwise the server's retMsg is shown, or a generic request error when the reply could not be
 * parsed.
 */
package com.cylalix.hncampuscard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.cylalix.hncampuscard.R;
import com.cylalix.hncampuscard.base.BaseActivity;
import com.cylalix.hncampuscard.model.BaseResponse;
import com.cylalix.hncampuscard.util.SharedPreferenceUtils;
import com.cylalix.hncampuscard.util.RequestURLs;
import com.cylalix.hncampuscard.util.ToastUtils;
import com.cylalix.hncampuscard.volley.VolleyController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 忘记密码
 *
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener{

	private final static String TAG = ForgetPwdActivity.class
			.getSimpleName();
	private Button btnValidate;
	EditText etPhoneNoInput;
	private String phoneNoInput;
	TextView tv_title_center;
	ImageView iv_back;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd_layout);
		initView();
		initData();
	}

	public void initView(){
		btnValidate = (Button) findViewById(R.id.btn_validate);
		etPhoneNoInput = (EditText) findViewById(R.id.etPhoneNoInput);
		tv_title_center = (TextView) findViewById(R.id.tv_title_center);
		iv_back = (ImageView) findViewById(R.id.back);
		btnValidate.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The field is cleared on every resume, so returning to this screen always shows it empty.
		etPhoneNoInput.setText("");
	}
	
	public void initData() {
		tv_title_center.setText("密码重置");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_validate:
			// The input is trimmed first, so a number made only of spaces counts as empty and
			// nothing is sent.
			phoneNoInput = etPhoneNoInput.getText().toString().trim();
			if(TextUtils.isEmpty(phoneNoInput)){
				ToastUtils.toast(ForgetPwdActivity.this, "请输入手机号码");
			}else{
				DoSendPwd(phoneNoInput);
			}
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
	

	private void DoSendPwd(String phoneNo) {
        showDialog(PROGRESS_HUD, "正在获取新密码,请稍候...");
		
		final Request.Priority priority = Request.Priority.HIGH;
		HashMap<String, Object> params = new HashMap<>();

		params.put("phoneNo", phoneNo);

		JsonObjectRequest req = new JsonObjectRequest(RequestURLs.forgetPwdUrl,
				new JSONObject(params), new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.e(TAG, response.toString());
						dismissDialog();
						// If the parse result is null, the else branch shows the generic request
						// error instead of retMsg.
						BaseResponse common = parseJsonResponse(response.toString(),BaseResponse.class);
						if(common != null && common.getRetCode().equals("0")){
							// On success the number is passed to SharedPreferenceUtils with the
							// names "CheckCard" and "bindPhoneNo" before the next screen opens.
							SharedPreferenceUtils.doSharedPreference(
									ForgetPwdActivity.this, "CheckCard", "bindPhoneNo",
									phoneNoInput);
							ToastUtils.toast(ForgetPwdActivity.this, "新密码发送成功，请牢记您的新密码，以防忘记");
							startActivity(new Intent(ForgetPwdActivity.this, PwdInputActivity.class).putExtra("phoneNo", phoneNoInput));
							// Finishing here means that going back from PwdInputActivity does not
							// return to this screen.
							finish();
						}else{
							// 返回失败信息或通用错误提示
							final String msg = common != null ? common.getRetMsg() : getString(R.string.request_error);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.toast(ForgetPwdActivity.this, msg);
								}
							});
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Reached after the retry policy below has been used up, for network
						// errors and timeouts.
						showDialog(MODAL_DIALOG, getResources().getString(R.string.request_error));
					}

				}) {
			@Override
			public Request.Priority getPriority() {
				return priority;
			}
			
			// Returns Volley's default headers unchanged.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return super.getHeaders();
			}
			
			// Leaves Volley's JSON parsing of the raw response unchanged.
			@Override
			protected Response<JSONObject> parseNetworkResponse(
					NetworkResponse response) {
				return super.parseNetworkResponse(response);
			}
		};

		// Sets a 5000 ms timeout with one retry, which may wait up to 10000 ms, as in
		// ConsumeRecordInfoActivity.
		req.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		req.setTag("My Tag");
		
		VolleyController.getInstance(ForgetPwdActivity.this).addToRequestQueue(req,
				"My Tag");
	}
	
}
