/*
 * Shows a campus card's number, holder name and status, all taken from the launching Intent, and
 * sends a request to report the card lost once the user types the code drawn in an on-screen
 * image. onCreate binds the views, fills them from the Intent and then attaches the click
 * listeners. The status label saved in cardStatusStr decides whether a request may be sent: only a
 * card labelled "正常" can be submitted. The typed code is compared, ignoring case, with realCode,
 * which is replaced whenever the image is tapped. The reply travels through the shared Volley
 * queue, is parsed by Gson into Common<AccountInfoResponse>, and its result code picks the next
 * screen or dialog.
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
import com.cylalix.hncampuscard.util.ToastUtils;
import com.cylalix.hncampuscard.util.ValidateCodeUtil;
import com.cylalix.hncampuscard.volley.VolleyController;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONObject;

public class CardLossActivity extends BaseActivity implements View.OnClickListener{

    private final static String TAG = CardLossActivity.class.getSimpleName(); 

    TextView tv_title_center;
    TextView tvCardNo;
    TextView tvHolderName;
    ImageView iv_back;
    TextView tvCardStatus;
    private Button btnCardLoss;
    private EditText etCodesInput;//验证码
    /**
     * Trimmed text from the code field, read again on every press of the loss button.
     */
    private String codesInputStr;
    private ImageView iv_showCode;//显示验证码
     /**
      * Must always be the code of the bitmap currently shown, so it is read from ValidateCodeUtil
      * right after each createBitmap call.
      */
     private String realCode;//设置显示的验证码   
     /**
      * Chinese label of the card status; it stays null when the Intent flag matches no case, and a
      * null label fails the "正常" check on submit.
      */
     private String cardStatusStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_card_loss);
        initView();
        initData();
        setListeners();
    }

    public void initView() {
        tv_title_center = (TextView) findViewById(R.id.tv_title_center);
        tvCardNo =(TextView) findViewById(R.id.tvCardNo);
        etCodesInput = (EditText) findViewById(R.id.et_phoneCodes);
        iv_showCode = (ImageView) findViewById(R.id.iv_showCode);
        // initView runs before initData in onCreate, so this image is drawn before initData reads
        // its code into realCode.
        iv_showCode.setImageBitmap(ValidateCodeUtil.getInstance().createBitmap());
        tvHolderName=(TextView) findViewById(R.id.tvHolderName);
        iv_back=(ImageView) findViewById(R.id.back);
        btnCardLoss=(Button) findViewById(R.id.btn_card_loss);
        tvCardStatus=(TextView) findViewById(R.id.tvCardStatus);

    }
    private void setListeners() {
        iv_back.setOnClickListener(this);
        btnCardLoss.setOnClickListener(this);
        iv_showCode.setOnClickListener(this);

    }

    public void initData() {
        tv_title_center.setText("挂失");
        realCode = ValidateCodeUtil.getInstance().getCode();//初始化获取验证码
        //设置显示的用户数据

        Intent intent=getIntent();
        tvCardNo.setText(intent.getStringExtra("CardNo"));
        tvHolderName.setText(intent.getStringExtra("HolderName"));
        // Maps the one-letter flag to a label and copies the label into cardStatusStr. For
        // example, "Y" shows 临时挂失, which is not 正常, so pressing the button only shows a toast
        // naming that status. An unmatched flag leaves the label as it is and cardStatusStr null.
        switch (intent.getStringExtra("CardStatFlag")) {
            case "A":
                tvCardStatus.setText("正常");
                cardStatusStr=tvCardStatus.getText().toString().trim();
                break;
            case "P":
                tvCardStatus.setText("预销卡");
                cardStatusStr=tvCardStatus.getText().toString().trim();
                break;
            case "D":
                tvCardStatus.setText("销卡");
                cardStatusStr=tvCardStatus.getText().toString().trim();
                break;
            case "Y":
                tvCardStatus.setText("临时挂失");
                cardStatusStr=tvCardStatus.getText().toString().trim();
                break;
            case "L":
                tvCardStatus.setText("书面挂失");
                cardStatusStr=tvCardStatus.getText().toString().trim();
                break;
            case "B":
                tvCardStatus.setText("卡密同时挂失");
                cardStatusStr=tvCardStatus.getText().toString().trim();
                break;
            case "T":
                tvCardStatus.setText("取款密码挂失");
                cardStatusStr=tvCardStatus.getText().toString().trim();
                break;
            case "I":
                tvCardStatus.setText("查询密码挂失");
                cardStatusStr=tvCardStatus.getText().toString().trim();
                break;
            case "F":
                tvCardStatus.setText("冻结");
                cardStatusStr=tvCardStatus.getText().toString().trim();
                break;
            case "H":
                tvCardStatus.setText("止付");
                cardStatusStr=tvCardStatus.getText().toString().trim();
                break;
            case "V":
                tvCardStatus.setText("CVN锁定");
                cardStatusStr=tvCardStatus.getText().toString().trim();
                break;
            case "X":
                tvCardStatus.setText("取款密码锁定");
                cardStatusStr=tvCardStatus.getText().toString().trim();
                break;
            case "O":
                tvCardStatus.setText("查询密码锁定");
                cardStatusStr=tvCardStatus.getText().toString().trim();
                break;
            case "S":
                tvCardStatus.setText("欠费");
                cardStatusStr=tvCardStatus.getText().toString().trim();
                break;
            case "C":
                tvCardStatus.setText("未激活");
                cardStatusStr=tvCardStatus.getText().toString().trim();
                break;
            case "U":
                tvCardStatus.setText("未知状态");
                cardStatusStr=tvCardStatus.getText().toString().trim();
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_showCode:
                // A new image is drawn first and its code read afterwards; in the other order
                // realCode would still hold the old image's code.
                iv_showCode.setImageBitmap(ValidateCodeUtil.getInstance().createBitmap());
                realCode = ValidateCodeUtil.getInstance().getCode();
                break;
            case R.id.btn_card_loss:
                // The status gate comes first; the typed code is checked only for a card labelled
                // 正常.
                if ("正常".equals(cardStatusStr)) {
                    codesInputStr = etCodesInput.getText().toString().trim();
                    if (TextUtils.isEmpty(codesInputStr)) {
                        ToastUtils.toast(CardLossActivity.this, "请输入验证码");
                    } else if (!equals(codesInputStr,realCode)) {
                        ToastUtils.toast(CardLossActivity.this, "验证码输入不正确");
                    }else{
                        DoCardLoss();
                    }
                }else{
                    ToastUtils.toast(CardLossActivity.this, "当前卡状态为"+cardStatusStr+"状态不能进行挂失操作");

                }
                break;
            case R.id.back:
                finish();
            default:
                break;
        }

    }
    /**
     * 忽略大小写匹配
     * @param actual 实际值
     * @param expected 期望值
     * @return
     */
    public static boolean equals(String actual, String expected) {
        // When actual is null the result is true only if expected is also null; otherwise
        // equalsIgnoreCase returns false for a null expected.
        return actual == null ? expected == null :actual.equalsIgnoreCase(expected);
    }
    private void DoCardLoss() {

        // The progress overlay stays up until the success listener dismisses it.
        showDialog(PROGRESS_HUD, "正在挂失,请稍候...");
        Request.Priority priority = Request.Priority.HIGH;

        // The request body is an empty JSON object built inline.
        final JsonObjectRequest req = new JsonObjectRequest(RequestURLs.cardLossUrl,
                new JSONObject(),
                new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissDialog();
                progressCardLossRequest(response.toString());
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showDialog(MODAL_DIALOG, getResources().getString(R.string.request_error));
            }
        }) {

            // Reports HIGH priority to the Volley queue, captured from the local variable above.
            @Override
            public Request.Priority getPriority() {
                return priority;
            }

            // Adds no headers of its own and returns the default header map.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            };
        };

        // Set a retry policy in case of SocketTimeout & ConnectionTimeout Exceptions. 
        // Volley does retry for you if you have specified the policy.  
        req.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The same tag string is set on the request and passed to the controller with it.
        req.setTag("My Tag");
        VolleyController.getInstance(this).addToRequestQueue(req,"My Tag");

    }
    private void progressCardLossRequest(String result) {
       
        // Parsing and handling are split so that setAboutCardLoss only ever sees the typed result.
        Common<AccountInfoResponse> commonVo =parseCardLossBean(result);
        setAboutCardLoss(commonVo);
    }

    private Common<AccountInfoResponse> parseCardLossBean(String result) {
        Gson gson = new Gson();
        Type type = new TypeToken<Common<AccountInfoResponse>>(){}.getType();
        return gson.fromJson(result, type);
    }
    /**
     * The server result code chooses the outcome; a null parse result is handled as a request
     * error.
     */
    private void setAboutCardLoss(Common<AccountInfoResponse> commonVo) {
        if (commonVo != null) {
            String resultCode = commonVo.getCode();
            String msg = commonVo.getMsg();
            if (Constants.Code.RESULT_OK.equals(resultCode)){
                // On success the app opens LoginActivity and finishes this screen, so Back does
                // not return to the loss form.
                startActivity(new Intent(CardLossActivity.this,LoginActivity.class));
                finish();
            }else if (Constants.Code.RESULT_2002.equals(resultCode) || Constants.Code.RESULT_2001.equals(resultCode)){
                showDialog(RELOGIN_DIALOG, msg);
            }else{
                // Any other code shows the server's message in a plain modal dialog.
                showDialog(MODAL_DIALOG, commonVo.getMsg());
            }
        }else{
            // Reached only when Gson produced null from the reply text.
            showDialog(MODAL_DIALOG, getResources().getString(R.string.request_error));
        }
    }
}
