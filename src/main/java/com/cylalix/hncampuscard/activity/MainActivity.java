/*
 * Home screen built around a grid whose tapped position picks the next screen. Positions 0 and 1
 * open the consume-record and charge-record screens directly. Positions 3 and 4 first request
 * account info from the server, and the position is carried through the request callback. When the
 * reply arrives, that position decides whether PersonCenterActivity or CardLossActivity opens,
 * with account fields passed as intent extras. The back arrow asks for confirmation through a
 * base-class dialog, and the back key needs two presses within two seconds to close.
 */
package com.cylalix.hncampuscard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.cylalix.hncampuscard.adapter.MyGridAdapter;
import com.cylalix.hncampuscard.base.BaseActivity;
import com.cylalix.hncampuscard.model.AccountInfoResponse;
import com.cylalix.hncampuscard.util.RequestURLs;
import com.cylalix.hncampuscard.util.ToastUtils;
import com.cylalix.hncampuscard.views.LKAlertDialog;
import com.cylalix.hncampuscard.views.MyGridView;
import com.cylalix.hncampuscard.volley.VolleyController;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	private static LKAlertDialog alertDialog = null;
	private MyGridView mMyGridView;
	public long mExitTime;
	TextView tv_title_center;
	ImageView iv_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// initView runs first, because initData and setListeners use the title and back views that
		// it looks up.
		initView();
		initData();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initView() {
		mMyGridView = (MyGridView) findViewById(R.id.gridview);
		tv_title_center = (TextView) findViewById(R.id.tv_title_center);
		iv_back = (ImageView) findViewById(R.id.back);
		mMyGridView.setAdapter(new MyGridAdapter(this));
		mMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions not listed, such as 2, do nothing when tapped.
				switch (position) {
					case 0:
						startOtherAct(ConsumeRecordCheckActivity.class);
						break;
					case 1:
						startOtherAct(ChargeRecordCheckActivity.class);
						break;
					case 3:
						// Cases 3 and 4 send the same request; the position handed in selects the
						// destination once the reply arrives.
						DoGetAccountInfo(position);
						break;
					case 4:
						DoGetAccountInfo(position);
						break;
					default:
						break;
				}
			}
		});
	}
	public void initData(){
		tv_title_center.setText("示例学院校园一卡通");
	}

	private void setListeners(){
		iv_back.setOnClickListener(this);
	}
	/**
	 * Activity 跳转
	 *
	 * @param targetActivity
	 *              目标Activity
	 */
	private void startOtherAct(Class<? extends Activity> targetActivity) {
		// Explicit intent from this activity to the target class, with no extras.
		Intent intent = new Intent();
		intent.setClass(MainActivity.this, targetActivity);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// A second press within 2000 ms of the prompt calls finish; a later press only shows
			// the prompt again.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				ToastUtils.toast(this, getResources().getString(R.string.message_click_to_exit_system));
				mExitTime = System.currentTimeMillis();
			} else {
				mExitTime = 0;
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				// Only raises the confirmation; what happens on confirm is left to the base-class
				// dialog.
				showDialog(BUTTON_DIALOG, "确定要退出应用吗？");
				break;
			default:
				break;
		}
	}


	/**
	 * 获取账户接口服务
	 */
	private void DoGetAccountInfo(final int position) {
		// position is final so that the response listener can capture it and pass it to
		// progressGetAccountInfoRequest.
		showDialog(PROGRESS_HUD, "正在加载,请稍候...");
		Request.Priority priority = Request.Priority.HIGH;

		// The body is an empty JSON object; the timeout and single retry match the login request.
		JsonObjectRequest myjsonObjectRequest = new JsonObjectRequest(
				RequestURLs.getAccountInfoUrl, new JSONObject(), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.e("Response", response.toString());

				dismissDialog();
				progressGetAccountInfoRequest(position, response.toString());
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
				// On any error no screen opens, and only the timeout prompt is shown.
				ToastUtils.toast(MainActivity.this, "连接超时,请稍后重试!");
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
		myjsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
		myjsonObjectRequest.setTag("My Tag");
		VolleyController.getInstance(this).addToRequestQueue(myjsonObjectRequest, "My Tag");

	}

	private void progressGetAccountInfoRequest(int position, String result) {
		AccountInfoResponse commonVo = parseGetAccountInfoBean(result);
		setAboutAccountInfo(position, commonVo);
	}

	private AccountInfoResponse parseGetAccountInfoBean(String result) {
		Gson gson = new Gson();
		Type type = new TypeToken<AccountInfoResponse>() {
		}.getType();
		return gson.fromJson(result, type);
	}

	private void setAboutAccountInfo(int position, AccountInfoResponse accountInfo) {
		// A null result opens nothing and shows no message. An object whose fields are unset still
		// opens the target screen.
		if (accountInfo != null) {
			// Only 3 and 4 can reach here, since they are the only positions that call
			// DoGetAccountInfo; each case sends its own subset of account fields.
			switch (position) {
				case 3:
					Intent intentMy = new Intent();
					intentMy.putExtra("CardNo", accountInfo.getCardNo());
					intentMy.putExtra("HolderName", accountInfo.getHolderName());
					intentMy.putExtra("PayAccount", accountInfo.getPayAccount());
					intentMy.putExtra("BindPhoneNo", accountInfo.getBindPhoneNo());
					intentMy.putExtra("PreAccountAmt", accountInfo.getPreAccountAmt());
					intentMy.putExtra("YktAccountAmt", accountInfo.getYktAccountAmt());
					intentMy.setClass(this, PersonCenterActivity.class);
					startActivity(intentMy);
					break;
				case 4:
					Intent intentCardlLoss = new Intent();
					intentCardlLoss.putExtra("CardNo", accountInfo.getCardNo());
					intentCardlLoss.putExtra("HolderName", accountInfo.getHolderName());
					intentCardlLoss.putExtra("CardStatFlag", accountInfo.getCardStatFlag());
					intentCardlLoss.setClass(this, CardLossActivity.class);
					startActivity(intentCardlLoss);
					break;
			}
		}
	}
}
