/*
 * Fetches consumption records for the date range carried by the intent, one page at a time, and
 * shows them in a pull-to-refresh list. Each onResume restarts at page 1, and a pull-up from the
 * list end requests the next page through the same DoConsumeRecordCheck call. Gson parses each
 * Volley response into a CommonPageList, and its records are appended to the list behind the
 * adapter. pageNumber advances only after a non-empty page, and tempPage keeps that value so that
 * failures can restore it.
 */
package com.cylalix.hncampuscard.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cylalix.hncampuscard.R;
import com.cylalix.hncampuscard.adapter.ConsumeRecordListAdapter;
import com.cylalix.hncampuscard.base.BaseActivity;
import com.cylalix.hncampuscard.model.CommonPageList;
import com.cylalix.hncampuscard.model.ConsumeRecordListResponse;
import com.cylalix.hncampuscard.util.Constants;
import com.cylalix.hncampuscard.util.DateFormatUtils;
import com.cylalix.hncampuscard.util.RequestURLs;
import com.cylalix.hncampuscard.util.MyHandler;
import com.cylalix.hncampuscard.volley.VolleyController;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消费记录
 *
 */
public class ConsumeRecordInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>{

	private final static String TAG = ConsumeRecordInfoActivity.class
			.getSimpleName();
	TextView tv_title_center;
	ImageView iv_back;
	private PullToRefreshListView refreshListView;
	ConsumeRecordListAdapter mConsumeRecordListAdapter;
	private List<ConsumeRecordListResponse> mConsumeRecordListResponses;
	MyHandler myHandler;
	/**
	 * The page to request next, counted from 1: onResume sets it to 1, and the list is cleared
	 * only when the request was for page 1.
	 */
	int pageNumber = 0;
	/**
	 * The page number after the last successful non-empty load; it is copied back into pageNumber
	 * when a request fails or its parse yields null.
	 */
	int tempPage = 0;
	int pageSize = 10;
	int pageCount = 0;
	boolean lastPage = false;
	TextView tv_no_data_show;
	private static final String URL = RequestURLs.queryConsumeRecodeUrl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consume_record_info);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		// Every resume, including a return from another screen, reloads from page 1 and so
		// replaces the list shown.
		pageNumber = 1;
		DoConsumeRecordCheck();
		super.onResume();
	}

	public void initView(){
		refreshListView = (PullToRefreshListView) findViewById(R.id.team_list);
		tv_title_center = (TextView) findViewById(R.id.tv_title_center);
		iv_back = (ImageView) findViewById(R.id.back);
		tv_no_data_show = (TextView) findViewById(R.id.tv_no_data_show);
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mConsumeRecordListResponses = new ArrayList<>();
		mConsumeRecordListAdapter = new ConsumeRecordListAdapter(ConsumeRecordInfoActivity.this, mConsumeRecordListResponses);
		refreshListView.setAdapter(mConsumeRecordListAdapter);
		// Only pull-from-end is enabled, so onPullUpToRefresh drives paging; the pull-down handler
		// would repeat the request for the current pageNumber.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshListView.setOnItemClickListener(this);
		refreshListView.setOnRefreshListener(this);
	}
	
	public void initData(){
		tv_title_center.setText("消费记录查询");
		myHandler = new MyHandler(ConsumeRecordInfoActivity.this) {
			
			@Override
			public void handleMessage(Message msg) {
				
			}
		};
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		DoConsumeRecordCheck();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		DoConsumeRecordCheck();
	}
	
	private void DoConsumeRecordCheck() {
        showDialog(PROGRESS_HUD, "正在获取数据信息,请稍候...");
		
		final Request.Priority priority = Request.Priority.HIGH;
		HashMap<String, Object> params = new HashMap<>();
		// The dates are read from the intent again on every call, so every page uses the range
		// chosen on the previous screen.
		String startCheckDate = getIntent().getStringExtra("startCheckDate");
		String startDateFormat = DateFormatUtils.CheckDateFormat(startCheckDate);
		String endCheckDate = getIntent().getStringExtra("endCheckDate");
		String endDateFormat = DateFormatUtils.CheckDateFormat(endCheckDate);
		
		params.put("startDate", startDateFormat);
		params.put("endDate", endDateFormat);
		params.put("phoneNo", Constants.bindPhoneNo);
		params.put("pageNumber", pageNumber);
		params.put("pageSize", pageSize);
		
		// Because the JSONObject body is non-null, Volley's JsonObjectRequest sends this as a
		// POST.
		JsonObjectRequest req = new JsonObjectRequest(URL,
				new JSONObject(params), new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.e(TAG, response.toString());
						dismissDialog();
						progressConsumeRecordRequest(response.toString());
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						showDialog(MODAL_DIALOG, getResources().getString(R.string.request_error));
						// For example, after pages 1 and 2 have loaded, tempPage is 3; a failure
						// sets pageNumber back to 3, so the next pull-up asks for page 3 again.
						pageNumber = tempPage;
						refreshListView.onRefreshComplete();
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

		// Sets a 5000 ms timeout with one retry. Volley adds timeout times multiplier before
		// retrying, so the retry may wait up to 10000 ms.
		req.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		// ForgetPwdActivity also uses "My Tag", so cancelling requests by this tag matches both
		// screens' requests.
		req.setTag("My Tag");
		
		VolleyController.getInstance(ConsumeRecordInfoActivity.this).addToRequestQueue(req,
				"My Tag");
	}
	
	private void progressConsumeRecordRequest(String result){
		CommonPageList<ConsumeRecordListResponse> common = parseConsumeRecordBean(result);
		setAboutConsumeRecordCheck(common);
	}

	private CommonPageList<ConsumeRecordListResponse> parseConsumeRecordBean(String result){
		Gson gson = new Gson();
		Type type = new TypeToken<CommonPageList<ConsumeRecordListResponse>>(){}.getType();  
		return gson.fromJson(result, type);
	}
	
	private void setAboutConsumeRecordCheck(CommonPageList<ConsumeRecordListResponse> consumeRecordData){
		// A null parse result takes the else branch and is handled like a failed request.
		if (consumeRecordData != null) {
			CommonPageList<ConsumeRecordListResponse> commonPageList = consumeRecordData;
			if (commonPageList != null) {
				lastPage=commonPageList.getLastPage();
				if (pageNumber == 1) {
					// The old list is cleared and then replaced by a new one. The adapter still
					// holds the old reference until setData below passes it the new list.
					mConsumeRecordListResponses.clear();
					mConsumeRecordListResponses = new ArrayList<>();
				}
				List<ConsumeRecordListResponse> consumeRecordList = commonPageList.getList();
				if (consumeRecordList != null && consumeRecordList.size() > 0) {
					tv_no_data_show.setVisibility(View.GONE);
					// For example, when page 1 returns 10 records, pageNumber and tempPage both
					// become 2, and the next pull-up asks for page 2.
					pageNumber = pageNumber + 1;
					tempPage = pageNumber;
					mConsumeRecordListResponses.addAll(consumeRecordList);
				} else {
					// An empty page shows the no-data text only when the server reports zero total
					// pages. An empty page past the end leaves both the list and pageNumber
					// unchanged.
					if (commonPageList.getTotalPage() == 0) {
						tv_no_data_show.setVisibility(View.VISIBLE);
					}
				}
				mConsumeRecordListAdapter.setData(mConsumeRecordListResponses);
				mConsumeRecordListAdapter.notifyDataSetChanged();
			}
		} else {
			pageNumber = tempPage;
			showDialog(MODAL_DIALOG, getResources().getString(R.string.request_error));
		}
		// Runs on every path, so the pull indicator stops after data, an empty page or a null
		// parse.
		refreshListView.onRefreshComplete();
	}
	

	

}
