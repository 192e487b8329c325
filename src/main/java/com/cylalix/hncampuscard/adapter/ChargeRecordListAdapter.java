/*
 * Binds a list of top-up records to rows of charge_record_list_item, one row per list element in
 * list order. getView reuses recycled rows through a ViewHolder kept in each row's tag. It fills
 * in the pay time, the formatted amount with a '+' prefix, and the transaction name of each
 * record.
 */
package com.cylalix.hncampuscard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylalix.hncampuscard.R;
import com.cylalix.hncampuscard.model.ChargeRecordListResponse;
import com.cylalix.hncampuscard.util.DateFormatUtils;

import java.util.List;

public class ChargeRecordListAdapter extends BaseAdapter {
	private static final String TAG = ChargeRecordListAdapter.class
			.getSimpleName();
	private List<ChargeRecordListResponse> mChargeRecordListResponses;
	LayoutInflater mInflater;
	private Context context;

	public ChargeRecordListAdapter(Context context,
			List<ChargeRecordListResponse> records) {
		this.context = context;
		this.mChargeRecordListResponses = records;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Only the list reference is swapped; the caller must call notifyDataSetChanged before the
	 * view redraws, even though getCount already reports the new size.
	 */
	public void setData(List<ChargeRecordListResponse> records) {
		this.mChargeRecordListResponses = records;
	}

	@Override
	public int getCount() {
		return mChargeRecordListResponses.size();
	}

	@Override
	public ChargeRecordListResponse getItem(int position) {
		return mChargeRecordListResponses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position also serves as the id, so an id does not stay with its record across
		// setData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		ChargeRecordListResponse chargeRecordListResponse = mChargeRecordListResponses
				.get(position);
		// A null convertView means there is no recycled row, so one is inflated with parent for
		// layout params and attachToRoot false, because the AdapterView attaches the row itself.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.charge_record_list_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvChargeDate = (TextView) convertView
					.findViewById(R.id.tv_charge_date);
			viewHolder.tvChargeAmount = (TextView) convertView
					.findViewById(R.id.tv_charge_amount);
			viewHolder.tvCardBalance = (TextView) convertView
					.findViewById(R.id.tv_card_balance);
			viewHolder.tvTxnName = (TextView) convertView
					.findViewById(R.id.tv_txnName);
			convertView.setTag(viewHolder); // 不能忘记
		} else {
			// A recycled row already carries its holder, so the findViewById lookups are skipped.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvChargeDate.setText(chargeRecordListResponse.getPayTime());
		viewHolder.tvChargeAmount.setText("+"
				+ DateFormatUtils.moneyFormat(chargeRecordListResponse
						.getPayAmt()));
		viewHolder.tvTxnName.setText(chargeRecordListResponse.getTxnName());
		return convertView;
	}

	static class ViewHolder {
		TextView tvChargeDate;
		TextView tvChargeAmount;
		TextView tvCardBalance;
		TextView tvTxnName;
	}

}
