/*
 * Feeds the home screen grid with five entries. Each position pairs a label in img_text with an
 * icon in imgs. getView inflates item_grid only when there is no recycled view, then fills in its
 * image and text.
 */
package com.cylalix.hncampuscard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylalix.hncampuscard.R;

/**
 * 首页九宫格
 */
public class MyGridAdapter extends BaseAdapter {
	private Context mContext;

	public String[] img_text = { "消费查询", "充值查询", "校园卡充值", "个人中心", "挂失" };
	/**
	 * Must match img_text in length and order. getCount uses only img_text's length, so a shorter
	 * imgs throws in getView.
	 */
	public int[] imgs = { R.mipmap.app_consume_record_check, R.mipmap.app_charge_record_check, R.mipmap.app_charge,
			R.mipmap.app_mine, R.mipmap.app_loss_registration };

	public MyGridAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return img_text.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not an entry object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.iv_item)).setBackgroundResource(imgs[position]);
		((TextView) convertView.findViewById(R.id.tv_item)).setText(img_text[position]);
		return convertView;
	}
}
