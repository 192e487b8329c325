/*
 * Binds purchase records to rows of consume_record_list_item, one row per list element. Each row
 * shows the pay time, the place, the amount with a '-' prefix and the card balance after a label.
 * Both money values go through DateFormatUtils.moneyFormat. Rows are recycled through a ViewHolder
 * stored in the view tag.
 */
package com.cylalix.hncampuscard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylalix.hncampuscard.R;
import com.cylalix.hncampuscard.model.ConsumeRecordListResponse;
import com.cylalix.hncampuscard.util.DateFormatUtils;

import java.util.List;

public class ConsumeRecordListAdapter extends BaseAdapter {
	private static final String TAG = ConsumeRecordListAdapter.class
			.getSimpleName();
	private List<ConsumeRecordListResponse> mConsumeRecordListResponses;
	private Context context;

	public ConsumeRecordListAdapter(Context context,
			List<ConsumeRecordListResponse> records) {
		this.context = context;
		this.mConsumeRecordListResponses = records;
	}

	/**
	 * Only the list reference is replaced; notifyDataSetChanged must follow before the displayed
	 * rows change.
	 */
	public void setData(List<ConsumeRecordListResponse> records) {
		this.mConsumeRecordListResponses = records;
	}

	@Override
	public int getCount() {
		return mConsumeRecordListResponses.size();
	}

	@Override
	public ConsumeRecordListResponse getItem(int position) {
		return mConsumeRecordListResponses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they shift whenever records are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		ConsumeRecordListResponse consumeRecordListResponse = mConsumeRecordListResponses
				.get(position);
		// With no recycled view, a new row is inflated without being attached to parent, and its
		// four TextViews are cached in a holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.consume_record_list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvConsumeDate = (TextView) convertView
					.findViewById(R.id.tv_consume_date);
			viewHolder.tvConsumePlace = (TextView) convertView
					.findViewById(R.id.tv_consume_place);
			viewHolder.tvConsumeAmount = (TextView) convertView
					.findViewById(R.id.tv_consume_amount);
			viewHolder.tvCardBalance = (TextView) convertView
					.findViewById(R.id.tv_card_balance);
			convertView.setTag(viewHolder); // 不能忘记
		} else {
			// A recycled row reuses its cached holder; all four fields are overwritten below, so
			// no text from the previous record remains.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvConsumeDate.setText(consumeRecordListResponse.getPayTime());
		viewHolder.tvConsumePlace.setText(consumeRecordListResponse
				.getPayAddr());
		viewHolder.tvConsumeAmount.setText("-"
				+ DateFormatUtils.moneyFormat(consumeRecordListResponse
						.getPayAmt()));
		viewHolder.tvCardBalance.setText("卡片余额:"
				+ DateFormatUtils.moneyFormat(consumeRecordListResponse
						.getBalance()));
		return convertView;
	}

	static class ViewHolder {
		TextView tvConsumeDate;
		TextView tvConsumePlace;
		TextView tvConsumeAmount;
		TextView tvCardBalance;
	}
}
