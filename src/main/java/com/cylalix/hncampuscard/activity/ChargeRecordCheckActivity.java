/*
 * Lists the bound phone number's recharge records page by page, fetching each page through Volley
 * and showing it in a pull-to-refresh list. pageNumber holds the next page to request. onResume
 * resets it to 1 and loads, and a pull at the list end loads the page it currently holds. A
 * successful non-empty page increments it and copies it into tempPage, so a failed request can
 * roll back to the last good value. The first page replaces the list contents and later pages are
 * appended, with the adapter given the list again after every reply.
 */
package com.cylalix.hncampuscard.activity;

import android.os.Bundle;
import android.os.Message;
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
import com.cylalix.hncampuscard.adapter.ChargeRecordListAdapter;
import com.cylalix.hncampuscard.base.BaseActivity;
import com.cylalix.hncampuscard.model.ChargeRecordListResponse;
import com.cylalix.hncampuscard.model.CommonPageList;
import com.cylalix.hncampuscard.util.Constants;
import com.cylalix.hncampuscard.util.RequestURLs;
import com.cylalix.hncampuscard.util.MyHandler;
import com.cylalix.hncampuscard.volley.VolleyController;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChargeRecordCheckActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{

    private final static String TAG = ChargeRecordCheckActivity.class.getSimpleName(); 

    /**
     * The next page to request, counted from 1 once onResume has run.
     */
    int pageNumber=0;//第几页
    /**
     * pageNumber as it stood after the last non-empty page; it is restored on error or unparsable
     * replies.
     */
    int tempPage=0;//临时存放第几页
    int pageSize=10;//一页多少条内容
    int pageCount=0;//总共多少页
    /**
     * Set from each reply's last-page flag.
     */
    boolean lastPage=false;//是否为最后一页
    TextView tv_title_center;
    ImageView iv_back;
    MyHandler myHandler;
    private PullToRefreshListView refreshListView;
    TextView tv_no_data_show;
    /**
     * Backing list handed to the adapter; it is replaced by a new list when page 1 arrives.
     */
    protected List<ChargeRecordListResponse> mChargeRecordListResponses;
    ChargeRecordListAdapter mChargeRecordListAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_charge_record_check);
        initView();
        initData();
        setListeners();
    }

    @Override
    protected void onResume() {
        // Resetting before the request makes each return to this screen reload from the first
        // page.
        pageNumber=1;
        DoChargeRecordCheck();
        super.onResume();
    }

    public void initView() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.team_list);
        tv_title_center = (TextView) findViewById(R.id.tv_title_center);
        iv_back = (ImageView) findViewById(R.id.back);
        tv_no_data_show =(TextView) findViewById(R.id.tv_no_data_show);
        mChargeRecordListResponses=new ArrayList<>();
        mChargeRecordListAdapter=new  ChargeRecordListAdapter(this,mChargeRecordListResponses);
        refreshListView.setAdapter(mChargeRecordListAdapter);
        // Only the pull-up gesture at the end of the list is enabled, so more pages are loaded by
        // pulling past the last row.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshListView.setOnItemClickListener(this);
        refreshListView.setOnRefreshListener(this);
    }
    private void setListeners() {
        iv_back.setOnClickListener(this);

    }

    public void initData() {
        tv_title_center.setText("充值记录查询");

        myHandler = new MyHandler(this){
            @Override
            public void handleMessage(Message msg) {
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests whatever page pageNumber holds; pageNumber is not changed here.
        DoChargeRecordCheck();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Loads the next page because the last successful reply already advanced pageNumber.
        DoChargeRecordCheck();

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
            default:
                break;
        }

    }
    private void DoChargeRecordCheck() {

        // The overlay is dismissed in the success listener before the reply is handled.
        showDialog(PROGRESS_HUD, "正在获取数据信息,请稍候...");
        Request.Priority priority = Request.Priority.HIGH;

        // The first load sends phoneNo from Constants, pageNumber 1 and pageSize 10 as a JSON
        // body.
        HashMap<String, Object> params=new HashMap<String, Object>();
        params.put("phoneNo", Constants.bindPhoneNo);
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);

        final JsonObjectRequest req = new JsonObjectRequest(RequestURLs.queryChargeRecodeUrl,
                new JSONObject(params),
                new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissDialog();
                progressChargeRecordRequest(response.toString());
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showDialog(MODAL_DIALOG, getResources().getString(R.string.request_error));
                // Rolls pageNumber back to the last good page so the next pull asks for the same
                // page again.
                pageNumber = tempPage;
                // Ends the pull-to-refresh spinner on failure as well.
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
            };
        };

        // Set a retry policy in case of SocketTimeout & ConnectionTimeout Exceptions. 
        // Volley does retry for you if you have specified the policy.  
        req.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        req.setTag("My Tag");
        VolleyController.getInstance(this).addToRequestQueue(req,"My Tag");

    }
    private void progressChargeRecordRequest(String result) {
        CommonPageList<ChargeRecordListResponse> common =parseChargeRecordBean(result);
        setAboutChargeRecordCheck(common);
    }

    private CommonPageList<ChargeRecordListResponse> parseChargeRecordBean(String result) {
        Gson gson = new Gson();
        Type type = new TypeToken<CommonPageList<ChargeRecordListResponse>>(){}.getType();
        return gson.fromJson(result, type);
    }
    /**
     * Trace: page 1 returns 10 rows, so the list is replaced and filled, pageNumber becomes 2 and
     * tempPage 2. If page 2 then comes back empty, pageNumber stays 2 and the next pull asks for
     * page 2 again.
     */
    private void setAboutChargeRecordCheck(CommonPageList<ChargeRecordListResponse> chargeRecordData) {
        if (chargeRecordData != null) {
            CommonPageList<ChargeRecordListResponse> commonPageList = chargeRecordData;
            if (commonPageList!=null) {
                lastPage = commonPageList.getLastPage();
                if(pageNumber==1){
                    // The adapter still refers to the old list until setData below hands it the
                    // new one.
                    mChargeRecordListResponses.clear();//清空list
                    mChargeRecordListResponses = new ArrayList<>();
                }
                List<ChargeRecordListResponse> chargeRecordList = commonPageList.getList();

                if (chargeRecordList!= null && chargeRecordList.size()>0) {
                    tv_no_data_show.setVisibility(View.GONE);
                    pageNumber++;
                    tempPage=pageNumber;//记录当前页码
                    mChargeRecordListResponses.addAll(chargeRecordList);
                }else{
                    // The empty-data label is shown only when the server reports zero pages in
                    // total; an empty later page keeps the rows already shown.
                    if (commonPageList.getTotalPage()==0) {
                        tv_no_data_show.setVisibility(View.VISIBLE);
                    }
                }
                // Passing the list again is required because page 1 swaps in a new ArrayList
                // instance.
                mChargeRecordListAdapter.setData(mChargeRecordListResponses);
                mChargeRecordListAdapter.notifyDataSetChanged();
            }
        }else{

            // A null parse result is handled like a network error, restoring the last good page
            // number.
            pageNumber=tempPage;
            showDialog(MODAL_DIALOG, getResources().getString(R.string.request_error));
        }
        // Every branch ends here, so the refresh spinner always stops once a reply is handled.
        refreshListView.onRefreshComplete();
    }




}
