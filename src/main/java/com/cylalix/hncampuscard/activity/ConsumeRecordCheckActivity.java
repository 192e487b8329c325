/*
 * Lets the user pick a start and end date for a consumption-record query and passes them to
 * ConsumeRecordInfoActivity. onCreate fills both date labels with defaults of six days ago and
 * today, in yyyy-MM-dd form. Two date-picker dialogs then rewrite the labels through listeners
 * that share the year, month and day fields. The check button compares the two label texts and
 * opens the results screen only when the start is not after the end.
 */
package com.cylalix.hncampuscard.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylalix.hncampuscard.R;
import com.cylalix.hncampuscard.base.BaseActivity;
import com.cylalix.hncampuscard.util.Constants;
import com.cylalix.hncampuscard.util.DateFormatUtils;
import com.cylalix.hncampuscard.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 消费记录查询
 *
 */
public class ConsumeRecordCheckActivity extends BaseActivity implements View.OnClickListener{

    private final static String TAG = ConsumeRecordCheckActivity.class
            .getSimpleName();
    LinearLayout llStartCheckDate;
    LinearLayout llEndCheckDate;
    TextView tvStartCheckDate;
    TextView tvEndCheckDate;
    /**
     * Holds today's date once initNowDate runs; initStartDate clones it so that subtracting six
     * days leaves the end date's source unchanged.
     */
    private Calendar myCalendar;
    /**
     * year, month and day are shared by both pickers. They start as today and then hold whichever
     * date was picked last, so either dialog opens on that date rather than on its own label's
     * date. month is zero-based, as in Calendar.
     */
    private int year;
    private int month;
    private int day;
    private String strStartCheckDate;
    private String strEndCheckDate;
    private Button btnCheck;
    TextView tv_title_center;
	ImageView iv_back;
	TextView tvCardNo;
	
   
    /**
     * Copies the picked date into the shared fields first, because updateStartDate reads those
     * fields rather than the callback arguments.
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear,
                              int dayOfMonth) {
            year = myyear;
            month = monthOfYear;
            day = dayOfMonth;
            updateStartDate();
        }
    };


    private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear,
                              int dayOfMonth) {
            year = myyear;
            month = monthOfYear;
            day = dayOfMonth;
            updateEndDate();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_record_check);

        // Views must be found before the date setup writes to them, and initNowDate must run
        // before initStartDate and initEndDate, which read myCalendar.
        initView();
        initNowDate();
        initStartDate();	//初始化开始日期为六天前
        initEndDate();		//初始化结束日期为今天
        initData();
        setListeners();
    }

    private void initNowDate() {
        myCalendar = Calendar.getInstance(Locale.CHINA);
        Date myDate = new Date();
        myCalendar.setTime(myDate);
        year = myCalendar.get(Calendar.YEAR);
        month = myCalendar.get(Calendar.MONTH);
        day = myCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 查询历史记录，开始时间默认六天前
     */
    private void initStartDate() {
    	Calendar startCalendar = (Calendar) myCalendar.clone();
    	// Calendar.add rolls across month and year borders, so a today early in a month yields a
    	// start date in the previous month.
    	startCalendar.add(Calendar.DAY_OF_MONTH, -6);
    	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    	tvStartCheckDate.setText(df.format(startCalendar.getTime()));
    }
    
    /**
     * 查询历史记录，结束时间默认今天
     */
	private void initEndDate() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
		tvEndCheckDate.setText(df.format(myCalendar.getTime()));
	}

    public void initView() {
    	tv_title_center = (TextView) findViewById(R.id.tv_title_center);
    	tvCardNo = (TextView) findViewById(R.id.tvCardNo);
    	iv_back = (ImageView) findViewById(R.id.back);
    	llStartCheckDate = (LinearLayout) findViewById(R.id.llStartDate);
        llEndCheckDate = (LinearLayout) findViewById(R.id.llEndDate);
        tvStartCheckDate = (TextView) findViewById(R.id.tvCheckDateStart);
        tvEndCheckDate = (TextView) findViewById(R.id.tvCheckDateEnd);
        btnCheck = (Button) findViewById(R.id.btn_check);
    }

    private void setListeners() {
    	iv_back.setOnClickListener(this);
        btnCheck.setOnClickListener(this);
        llStartCheckDate.setOnClickListener(this);
        llEndCheckDate.setOnClickListener(this);
    }

    public void initData() {
    	tv_title_center.setText("消费记录");
    	tvCardNo.setText(Constants.cardNo);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.llStartDate:
            DatePickerDialog dpdStart = new DatePickerDialog(this, startDateListener, year, month, day);
            DatePicker dpStart = dpdStart.getDatePicker();
            dpStart.setMaxDate(new Date().getTime());
        	// 30 * 24 * 3600 is computed as an int (2,592,000) and only then multiplied by 1000L,
        	// giving 2,592,000,000 ms, which is 30 days as a long. The start date can therefore
        	// only be picked within the last 30 days.
        	dpStart.setMinDate(new Date().getTime() - 30 * 24 * 3600 * 1000L);
            dpdStart.show();
            break;
        case R.id.llEndDate:
            DatePickerDialog dpdEnd = new DatePickerDialog(this, endDateListener, year, month, day);
            DatePicker dpEnd = dpdEnd.getDatePicker();
            // The end date has an upper bound of now and no lower bound.
            dpEnd.setMaxDate(new Date().getTime());
            dpdEnd.show();
            break;
        case R.id.btn_check:
            strStartCheckDate = tvStartCheckDate.getText().toString();
            strEndCheckDate = tvEndCheckDate.getText().toString();
			// Both labels hold yyyy-MM-dd text. The comparison needs CheckDateFormat to return a
			// digits-only string whose numeric order matches date order; a non-numeric result
			// throws NumberFormatException. Equal dates pass.
			if(Integer.parseInt(DateFormatUtils.CheckDateFormat(strStartCheckDate)) > Integer.parseInt(DateFormatUtils.CheckDateFormat(strEndCheckDate))){
				ToastUtils.toast(this, "查询起始日期不能大于终止日期");
			}else{
	            Intent intent = new Intent();
	            // ConsumeRecordInfoActivity reads these two keys back from its intent on every
	            // page request.
	            intent.putExtra("startCheckDate", strStartCheckDate);
	            intent.putExtra("endCheckDate", strEndCheckDate);
	            intent.setClass(this, ConsumeRecordInfoActivity.class);
	            startActivity(intent);
			}
            break;
        case R.id.back:
        	finish();
        	break;
        default:
            break;
        }
    }
    
    
    private void updateStartDate() {
    	// month is zero-based, so month < 9 means months 1 to 9, which need a leading zero; day <
    	// 10 also needs one. For month 2 and day 5 the text becomes year-03-05. The four branches
    	// cover every case, so the label always keeps the yyyy-MM-dd shape.
    	if(month < 9 && day < 10){
        	tvStartCheckDate.setText(year + "-0" + (month + 1) + "-0" + day);
    	}else if(month < 9 && day >= 10){
        	tvStartCheckDate.setText(year + "-0" + (month + 1) + "-" + day);
    	}else if(month >= 9 && day < 10){
        	tvStartCheckDate.setText(year + "-" + (month + 1) + "-0" + day);
    	}else if(month >= 9 && day >= 10){
    		tvStartCheckDate.setText(year + "-" + (month + 1) + "-" + day);
    	}
    }
    
    
    private void updateEndDate() {
    	// Uses the same padding rules as updateStartDate, but writes to the end label; month 10
    	// and day 30 give year-11-30.
    	if(month < 9 && day < 10){
    		tvEndCheckDate.setText(year + "-0" + (month + 1) + "-0" + day);
    	}else if(month < 9 && day >= 10){
    		tvEndCheckDate.setText(year + "-0" + (month + 1) + "-" + day);
    	}else if(month >= 9 && day < 10){
    		tvEndCheckDate.setText(year + "-" + (month + 1) + "-0" + day);
    	}else if(month >= 9 && day >= 10){
    		tvEndCheckDate.setText(year + "-" + (month + 1) + "-" + day);
    	}
    }
    
    
}
